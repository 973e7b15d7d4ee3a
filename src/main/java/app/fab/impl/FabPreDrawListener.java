package app.fab.impl;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final  d helper;
    @Override public final boolean onPreDraw() {

        // Only a change from the last stored rotation updates helper.l and calls helper.k(), so
        // redraws at the same angle do nothing extra.
        float rotation = helper.r.getRotation();
        if (helper.l != rotation) {
            helper.l = rotation;
            helper.k();
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }
    public FabPreDrawListener(d helper) {
        this.helper = helper;
    }
}
