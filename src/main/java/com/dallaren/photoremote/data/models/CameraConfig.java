/*
 * Holds the flash modes and capture sizes a camera offers, plus whether it has a flash. By default
 * the flash modes are "off" and "on" and there are no sizes.
 */
package com.dallaren.photoremote.data.models;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CameraConfig
{
  private List<String> flash;
  private boolean isFlashSupported;
  private List<SmartSize> resolution;

  public CameraConfig()
  {
    // Neither default list accepts added elements, so to extend either one, pass a new list to its
    // setter.
    this.flash = CollectionsKt.listOf(new String[] { "off", "on" });
    this.resolution = CollectionsKt.emptyList();
  }

  public final List<String> getFlash()
  {
    return this.flash;
  }

  public final List<SmartSize> getResolution()
  {
    return this.resolution;
  }

  public final boolean isFlashSupported()
  {
    return this.isFlashSupported;
  }

  public final void setFlash(List<String> flash)
  {
    this.flash = flash;
  }

  public final void setFlashSupported(boolean isFlashSupported)
  {
    this.isFlashSupported = isFlashSupported;
  }

  public final void setResolution(List<SmartSize> resolution)
  {
    this.resolution = resolution;
  }
}
