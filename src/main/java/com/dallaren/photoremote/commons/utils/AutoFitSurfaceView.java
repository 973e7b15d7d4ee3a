/*
 * A SurfaceView that always takes exactly the width and height sizes carried by its parent's
 * measure specs, whatever their modes.
 */
package com.dallaren.photoremote.commons.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public final class AutoFitSurfaceView extends SurfaceView
{
  public AutoFitSurfaceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet, 0);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Replaces whatever size super chose, so an UNSPECIFIED spec that carries 0 gives a zero-sized
    // view.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }
}
