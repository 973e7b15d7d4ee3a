package app.fab.impl;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final  FloatingActionButtonImpl helper;
    @Override public final boolean onPreDraw() {

        // Only a change from the last stored rotation updates helper.rotation and calls
        // helper.updateFromViewRotation(), so redraws at the same angle do nothing extra.
        float rotation = helper.view.getRotation();
        if (helper.rotation != rotation) {
            helper.rotation = rotation;
            helper.updateFromViewRotation();
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }
    public FabPreDrawListener(FloatingActionButtonImpl helper) {
        this.helper = helper;
    }
}
