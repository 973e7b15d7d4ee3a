/*
 * Stand-in for Material's FloatingActionButton base delegate (Material keeps it
 * package-private). view is the button, shadowViewDelegate its shadow delegate,
 * ensureMinTouchTargetSize whether the minimum touch target is ensured, and rotation the last
 * rotation seen.
 */
package com.google.android.material.floatingactionbutton;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

public abstract class FloatingActionButtonImpl {
    public static final TimeInterpolator ELEVATION_ANIM_INTERPOLATOR = new AccelerateInterpolator();
    public static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] HOVERED_FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] HOVERED_ENABLED_STATE_SET = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public static final int[] ENABLED_STATE_SET = {android.R.attr.state_enabled};
    public static final int[] EMPTY_STATE_SET = {};

    public final FloatingActionButton view;
    public final FloatingActionButton.ShadowDelegateImpl shadowViewDelegate;
    public boolean ensureMinTouchTargetSize;
    public float rotation;

    public FloatingActionButtonImpl(FloatingActionButton view, FloatingActionButton.ShadowDelegateImpl shadowViewDelegate) {
        this.view = view;
        this.shadowViewDelegate = shadowViewDelegate;
    }

    public abstract float getElevation();

    /** The base padding: room for the shadow on each side. */
    public void getPadding(Rect rect) {
        int shadow = (int) Math.ceil(getElevation());
        rect.set(shadow, shadow, shadow, shadow);
    }

    public abstract void jumpDrawableToCurrentState();

    public abstract void onCompatShadowChanged();

    public abstract void onDrawableStateChanged(int[] state);

    /** Sets the resting, hovered-focused and pressed elevations. */
    public abstract void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ);

    public abstract void j();

    public abstract void updateFromViewRotation();

    /** Applies the padding that getPadding gives to the button. */
    public final void updatePadding() {
        Rect rect = new Rect();
        getPadding(rect);
        view.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }
}
