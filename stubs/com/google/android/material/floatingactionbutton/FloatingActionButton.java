/*
 * Stand-in for Material's FloatingActionButton, whose delegate base Material keeps
 * package-private: an ImageButton that makes its delegate a FabLollipopDelegate and calls it as
 * Material's base would.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.fab.impl.FabLollipopDelegate;
import app.fab.impl.FabPreDrawListener;

public class FloatingActionButton extends ImageButton {
    /** The shadow delegate of a button. */
    public static final class ShadowDelegateImpl {
        public final FloatingActionButton button;

        ShadowDelegateImpl(FloatingActionButton button) {
            this.button = button;
        }
    }

    public boolean compatPadding;
    private int sizeDimension;
    private final FloatingActionButtonImpl impl;
    private final FabPreDrawListener preDrawListener;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In this stub the size is always 56dp, and attrs are never read for it. Material instead
        // takes the size from the fabSize and fabCustomSize attributes.
        sizeDimension = Math.round(56 * context.getResources().getDisplayMetrics().density);
        impl = new FabLollipopDelegate(this, new ShadowDelegateImpl(this));
        preDrawListener = new FabPreDrawListener(impl);
        float elevation = 6 * context.getResources().getDisplayMetrics().density;
        impl.onElevationsChanged(elevation, elevation * 1.5f, elevation * 2);
        impl.updatePadding();
    }

    public FloatingActionButtonImpl getImpl() {
        return impl;
    }

    public int getSizeDimension() {
        return sizeDimension;
    }

    public void setCustomSize(int size) {
        sizeDimension = size;
        impl.updatePadding();
    }

    public void setUseCompatPadding(boolean useCompatPadding) {
        compatPadding = useCompatPadding;
        impl.onCompatShadowChanged();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        impl.onDrawableStateChanged(getDrawableState());
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        impl.jumpDrawableToCurrentState();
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
