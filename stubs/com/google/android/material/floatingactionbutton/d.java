/*
 * Stand-in for Material's FloatingActionButton base delegate (its internals here go by names
 * the served Material library doesn't have). r is the button, s its shadow delegate, b whether
 * the minimum touch target is ensured, l the last rotation seen, w the interpolator, and x to C
 * the state sets of pressed, hovered-focused, focused, hovered, enabled and any other state.
 */
package com.google.android.material.floatingactionbutton;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

public abstract class d {
    public final FloatingActionButton r;
    public final FloatingActionButton.b_2 s;
    public boolean b;
    public float l;
    public final TimeInterpolator w = new AccelerateInterpolator();
    public final int[] x = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public final int[] y = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public final int[] z = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public final int[] A = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public final int[] B = {android.R.attr.state_enabled};
    public final int[] C = {};

    public d(FloatingActionButton view, FloatingActionButton.b_2 shadowDelegate) {
        r = view;
        s = shadowDelegate;
    }

    /** The elevation. */
    public abstract float c();

    /** The base padding: room for the shadow on each side. */
    public void d(Rect rect) {
        int shadow = (int) Math.ceil(c());
        rect.set(shadow, shadow, shadow, shadow);
    }

    /** Jumps the drawables to their current state. */
    public abstract void e();

    /** The compat padding changed. */
    public abstract void f();

    /** The drawable state changed. */
    public abstract void g(int[] state);

    /** Sets the resting, hovered-focused and pressed elevations. */
    public abstract void h(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ);

    public abstract void j();

    /** The rotation changed. */
    public abstract void k();

    /** Applies the padding that d(Rect) gives to the button. */
    public final void l() {
        Rect rect = new Rect();
        d(rect);
        r.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }
}
