package com.dallaren.photoremote.data.models;

import android.util.Size;

/**
 * A picture size as the watch sends and receives it in JSON: {"width": 1920, "height": 1080}.
 */
public final class SmartSize
{
  private int width;
  private int height;

  public SmartSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public final int getWidth()
  {
    return this.width;
  }

  public final int getHeight()
  {
    return this.height;
  }

  /**
   * The result sizes the photo reader, so width and height must each be at least 1.
   */
  public final Size toSize()
  {
    return new Size(this.width, this.height);
  }
}
