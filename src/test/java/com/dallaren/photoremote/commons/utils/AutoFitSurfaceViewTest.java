/*
 * Checks that a newly built surface view measures to the full size of each spec: 300 from an
 * AT_MOST width and 500 from an EXACTLY height.
 */
package com.dallaren.photoremote.commons.utils;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoFitSurfaceViewTest {
    @Test
    public void takesTheSizesOfBothSpecs() {
        AutoFitSurfaceView view = new AutoFitSurfaceView(RuntimeEnvironment.getApplication(), null);
        // With AT_MOST the view could choose any width up to 300, so the assertion below shows it
        // takes the whole bound.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(500, view.getMeasuredHeight());
    }
}
