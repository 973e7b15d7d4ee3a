/*
 * Stand-in for Material's FloatingActionButton (its internals here go by names the served
 * Material library doesn't have): an ImageButton that makes its delegate a FabLollipopDelegate
 * and calls it as Material's base would.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.fab.impl.FabLollipopDelegate;
import app.fab.impl.FabPreDrawListener;

public class FloatingActionButton extends ImageButton {
    /** The shadow delegate: its this$0 is the button. */
    public static final class b_2 {
        public final FloatingActionButton this$0;

        b_2(FloatingActionButton button) {
            this$0 = button;
        }
    }

    /** Compat padding. */
    public boolean i;
    private int sizeDimension;
    private final d impl;
    private final FabPreDrawListener preDrawListener;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizeDimension = Math.round(56 * context.getResources().getDisplayMetrics().density);
        impl = new FabLollipopDelegate(this, new b_2(this));
        preDrawListener = new FabPreDrawListener(impl);
        float elevation = 6 * context.getResources().getDisplayMetrics().density;
        impl.h(elevation, elevation * 1.5f, elevation * 2);
        impl.l();
    }

    public d getImpl() {
        return impl;
    }

    public int getSizeDimension() {
        return sizeDimension;
    }

    public void setCustomSize(int size) {
        sizeDimension = size;
        impl.l();
    }

    public void setUseCompatPadding(boolean useCompatPadding) {
        i = useCompatPadding;
        impl.f();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        impl.g(getDrawableState());
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        impl.e();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }
}
