/*
 * Carries one camera's chosen settings: flash mode, timer, front and back resolutions and video
 * qualities, which facing is active, and several display flags, with an optional CameraConfig of
 * what the camera offers. Both constructors apply the same defaults. The six-argument one then
 * overwrites timer, flash, both resolutions, facing and preview. Every accessor is a plain get or
 * set with no checks, so any string, size or null is stored as given.
 */
package com.dallaren.photoremote.data.models;

import android.os.Build;

public final class CameraSetting
{
  private String cameraId;
  /**
   * Stays null after either constructor until setConfig is called.
   */
  private CameraConfig config;
  private boolean isBack;
  private boolean isPremium;
  private boolean isPreview;
  private boolean isPreviewPhone;
  private boolean isShowVideo;
  private String flash;
  private int qualityVideoBack;
  private int qualityVideoFont;
  /**
   * Both resolutions are null after the no-argument constructor and are filled only by the
   * six-argument constructor or the setters.
   */
  private SmartSize resolutionBack;
  private SmartSize resolutionFront;
  private boolean showPauseVideo;
  /**
   * Starts at 0 in the no-argument constructor.
   */
  private int timer;

  public CameraSetting()
  {
    this.flash = "off";
    this.isPreview = true;
    // Both video qualities start at 4. These defaults are repeated in the other constructor, so a
    // change must be made in both places.
    this.qualityVideoFont = 4;
    this.qualityVideoBack = 4;
    this.isShowVideo = true;
    // True only on API 24 (Android N) or later, read from the running device at construction time.
    this.showPauseVideo = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
  }

  public CameraSetting(int timer, String flash, SmartSize resolutionFront, SmartSize resolutionBack, boolean isBack, boolean isPreview)
  {
    // Defaults come first so that the fields missing from the argument list (qualities,
    // show-video, pause flag) end up as in the no-argument constructor. Flash and preview are then
    // overwritten below.
    this.flash = "off";
    this.isPreview = true;
    this.qualityVideoFont = 4;
    this.qualityVideoBack = 4;
    this.isShowVideo = true;
    this.showPauseVideo = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);

    this.timer = timer;
    // A null flash passed in replaces the "off" default, so getFlash can then return null.
    this.flash = flash;
    this.resolutionFront = resolutionFront;
    this.resolutionBack = resolutionBack;
    this.isBack = isBack;
    this.isPreview = isPreview;
  }

  public final String getCameraId()
  {
    return this.cameraId;
  }

  public final CameraConfig getConfig()
  {
    return this.config;
  }

  public final String getFlash()
  {
    return this.flash;
  }

  public final int getQualityVideoBack()
  {
    return this.qualityVideoBack;
  }

  public final int getQualityVideoFont()
  {
    return this.qualityVideoFont;
  }

  public final SmartSize getResolutionBack()
  {
    return this.resolutionBack;
  }

  public final SmartSize getResolutionFront()
  {
    return this.resolutionFront;
  }

  public final boolean getShowPauseVideo()
  {
    return this.showPauseVideo;
  }

  public final int getTimer()
  {
    return this.timer;
  }

  public final boolean isBack()
  {
    return this.isBack;
  }

  public final boolean isPremium()
  {
    return this.isPremium;
  }

  public final boolean isPreview()
  {
    return this.isPreview;
  }

  public final boolean isPreviewPhone()
  {
    return this.isPreviewPhone;
  }

  public final boolean isShowVideo()
  {
    return this.isShowVideo;
  }

  public final void setBack(boolean isBack)
  {
    this.isBack = isBack;
  }

  public final void setCameraId(String cameraId)
  {
    this.cameraId = cameraId;
  }

  public final void setConfig(CameraConfig config)
  {
    this.config = config;
  }

  public final void setFlash(String flash)
  {
    this.flash = flash;
  }

  public final void setPremium(boolean isPremium)
  {
    this.isPremium = isPremium;
  }

  public final void setPreview(boolean isPreview)
  {
    this.isPreview = isPreview;
  }

  public final void setPreviewPhone(boolean isPreviewPhone)
  {
    this.isPreviewPhone = isPreviewPhone;
  }

  public final void setQualityVideoBack(int qualityVideoBack)
  {
    this.qualityVideoBack = qualityVideoBack;
  }

  public final void setQualityVideoFont(int qualityVideoFont)
  {
    this.qualityVideoFont = qualityVideoFont;
  }

  public final void setResolutionBack(SmartSize resolutionBack)
  {
    this.resolutionBack = resolutionBack;
  }

  public final void setResolutionFront(SmartSize resolutionFront)
  {
    this.resolutionFront = resolutionFront;
  }

  public final void setShowPauseVideo(boolean showPauseVideo)
  {
    this.showPauseVideo = showPauseVideo;
  }

  public final void setShowVideo(boolean isShowVideo)
  {
    this.isShowVideo = isShowVideo;
  }

  public final void setTimer(int timer)
  {
    this.timer = timer;
  }
}
