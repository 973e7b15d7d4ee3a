package app.fab.impl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;

public final class FabLollipopDelegate extends FloatingActionButtonImpl {
    @Override
    public final void getPadding(Rect rect) {
        // When the button's compat padding is on, the base class supplies the padding.
        if (shadowViewDelegate.button.compatPadding) {
            super.getPadding(rect);
        } else if (ensureMinTouchTargetSize && view.getSizeDimension() < 0) {
            // A negative size dimension is split into equal padding on each side, e.g. -48 gives
            // 24. Integer division drops the remainder, so -49 also gives 24.
            int sizeDimension = (0 - view.getSizeDimension()) / 2;
            rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
        } else {
            // In every other case the padding is zero.
            rect.set(0, 0, 0, 0);
        }
    }
    /**
     * True exactly when getPadding(Rect) does not zero the rect. Keep the two conditions in step
     * with the branches of getPadding(Rect).
     */
    public final boolean shouldAddPadding() {
        return shadowViewDelegate.button.compatPadding
                || (ensureMinTouchTargetSize && view.getSizeDimension() < 0);
    }
    @Override
    public final float getElevation() {
        return view.getElevation();
    }
    public FabLollipopDelegate(FloatingActionButton view, FloatingActionButton.ShadowDelegateImpl shadowDelegate) {
        super(view, shadowDelegate);
    }
    @Override
    public final void jumpDrawableToCurrentState() {
    }
    @Override
    public final void onCompatShadowChanged() {
        updatePadding();
    }

    @Override
    public final void onDrawableStateChanged(int[] state) {
    }

    @Override
    public final void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        // A StateListAnimator uses the first state that matches, so pressed is checked before
        // hovered-focused, focused and hovered, and enabled and empty come last.
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(PRESSED_ENABLED_STATE_SET, createAnimator(elevation, pressedTranslationZ));
        stateListAnimator.addState(HOVERED_FOCUSED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(HOVERED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> arrayList = new ArrayList<>();
        // Elevation jumps to its resting value at once (duration 0), then the translationZ steps
        // play one after another.
        arrayList.add(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));
        // On API 24 and below, an extra 100 ms step that holds translationZ at its current value
        // runs before the drop to zero. This state then lasts 200 ms there and 100 ms on newer
        // versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            arrayList.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ()).setDuration(100));
        }
        arrayList.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(100));
        animatorSet.playSequentially(arrayList.toArray(new Animator[0]));
        animatorSet.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        stateListAnimator.addState(ENABLED_STATE_SET, animatorSet);
        stateListAnimator.addState(EMPTY_STATE_SET, createAnimator(0f, 0f));
        view.setStateListAnimator(stateListAnimator);
        if (shouldAddPadding()) {
            updatePadding();
        }
    }

    @Override
    public final void j() {
    }

    @Override
    public final void updateFromViewRotation() {
    }
    /**
     * Sets elevation at once and, starting at the same time, eases translationZ to the target over
     * 100 ms with the elevation interpolator.
     */
    public final AnimatorSet createAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0)).with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(100));
        animatorSet.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        return animatorSet;
    }

}
