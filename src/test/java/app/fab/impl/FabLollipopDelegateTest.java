/*
 * Checks, inside one Robolectric activity, how the floating action button's delegate shapes the
 * button. It expects a state list animator and no padding at first. Once a minimum touch target is
 * enforced, the padding must depend on the custom size. Compat padding must appear after the
 * elevations change. The delegate's rotation field must follow the view's rotation on every
 * pre-draw pass.
 */
package app.fab.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FabLollipopDelegateTest {
    @Test
    public void theButtonGetsItsAnimatorPaddingAndRotation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingActionButton fab = new FloatingActionButton(activity);
        activity.setContentView(fab);
        // The cast only works if the button's impl is this delegate type; otherwise the test fails
        // here with a ClassCastException.
        FabLollipopDelegate delegate = (FabLollipopDelegate) fab.getImpl();
        assertNotNull(fab.getStateListAnimator());
        assertEquals(0, fab.getPaddingLeft());

        // The field is set before the custom sizes change, so the padding asserted after each
        // change reflects the touch target rule.
        delegate.ensureMinTouchTargetSize = true;
        fab.setCustomSize(-49);
        assertEquals(24, fab.getPaddingTop());
        fab.setCustomSize(48);
        assertEquals(0, fab.getPaddingTop());

        fab.setElevation(6.5f);
        fab.setUseCompatPadding(true);
        delegate.onElevationsChanged(6.5f, 9.75f, 13f);
        assertEquals(7, fab.getPaddingRight());

        fab.setRotation(45f);
        fab.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(45f, delegate.rotation, 0f);
        // Overwriting the field and dispatching another pre-draw shows that the value is read
        // again from the view, not kept.
        delegate.rotation = 10f;
        fab.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(45f, delegate.rotation, 0f);
    }
}
