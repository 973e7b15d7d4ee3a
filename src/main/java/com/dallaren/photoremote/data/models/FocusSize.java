package com.dallaren.photoremote.data.models;

/**
 * A tap point on the watch's 360-unit preview, as the watch sends it in JSON: {"x": 180, "y": 90}.
 */
public final class FocusSize
{
  /**
   * No constructor or setter: both stay 0 unless filled from the JSON.
   */
  private int x;
  private int y;

  public final int getX()
  {
    return this.x;
  }

  public final int getY()
  {
    return this.y;
  }
}
