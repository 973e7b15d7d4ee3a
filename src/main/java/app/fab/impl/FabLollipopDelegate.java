package app.fab.impl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d;

import java.util.ArrayList;

public final class FabLollipopDelegate extends d {
    @Override
    public final void d(Rect rect) {
        // When the shadow delegate's outer flag i is set, the base class supplies the padding.
        if (((FloatingActionButton.b_2) s).this$0.i) {
            super.d(rect);
        } else if (b && r.getSizeDimension() < 0) {
            // A negative size dimension is split into equal padding on each side, e.g. -48 gives
            // 24. Integer division drops the remainder, so -49 also gives 24.
            int sizeDimension = (0 - r.getSizeDimension()) / 2;
            rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
        } else {
            // In every other case the padding is zero.
            rect.set(0, 0, 0, 0);
        }
    }
    /**
     * True exactly when d(Rect) does not zero the rect. Keep the two conditions in step with the
     * branches of d(Rect).
     */
    public final boolean isPaddingDisabled() {
        return ((FloatingActionButton.b_2) s).this$0.i
                || (b && r.getSizeDimension() < 0);
    }
    @Override
    public final float c() {
        return r.getElevation();
    }
    public FabLollipopDelegate(FloatingActionButton view, FloatingActionButton.b_2 shadowDelegate) {
        super(view, shadowDelegate);
    }
    @Override
    public final void e() {
    }
    @Override
    public final void f() {
        l();
    }

    @Override
    public final void g(int[] iArr) {
    }

    @Override
    public final void h(float f, float f2, float f3) {
        // A StateListAnimator uses the first state that matches, so x is checked before y, z and
        // A, and B and C come last.
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(x, createAnimator(f, f3));
        stateListAnimator.addState(y, createAnimator(f, f2));
        stateListAnimator.addState(z, createAnimator(f, f2));
        stateListAnimator.addState(A, createAnimator(f, f2));
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        // Elevation jumps to f at once (duration 0), then the translationZ steps play one after
        // another.
        arrayList.add(ObjectAnimator.ofFloat(r, "elevation", new float[]{f}).setDuration(0));
        // On API 24 and below, an extra 100 ms step that holds translationZ at its current value
        // runs before the drop to zero. This state then lasts 200 ms there and 100 ms on newer
        // versions.
        if (Build.VERSION.SDK_INT <= 24) {
            View view = r;
            arrayList.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{view.getTranslationZ()}).setDuration(100));
        }
        arrayList.add(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, new float[]{(float) 0}).setDuration(100));
        animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
        animatorSet.setInterpolator(w);
        stateListAnimator.addState(B, animatorSet);
        stateListAnimator.addState(C, createAnimator((float) 0, (float) 0));
        r.setStateListAnimator(stateListAnimator);
        if (isPaddingDisabled()) {
            l();
        }
    }

    @Override
    public final void j() {
    }

    @Override
    public final void k() {
    }
    /**
     * Sets elevation at once and, starting at the same time, eases translationZ to the target over
     * 100 ms with interpolator w.
     */
    public final AnimatorSet createAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(r, "elevation", new float[]{elevation}).setDuration(0)).with(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100));
        animatorSet.setInterpolator(w);
        return animatorSet;
    }

}
