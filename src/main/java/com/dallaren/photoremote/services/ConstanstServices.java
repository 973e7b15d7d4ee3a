/*
 * Defines the integer codes and two string keys shared by the remote-control messaging, as static
 * finals with static getters. Every int is distinct and together they fill 0 through 17, so each
 * code names one case. New codes should keep that property. INSTANCE is the only object, and it
 * holds no state of its own.
 */
package com.dallaren.photoremote.services;

public final class ConstanstServices
{
  /**
   * The sole instance; the private constructor stops others from being made, and every member is
   * reachable statically anyway.
   */
  public static final ConstanstServices INSTANCE;

  public static final int CAPTURE_PHOTO;
  /**
   * CAPTURE_PHOTO_DONE is 15, not 6. Values come only from the static block, so read the block,
   * not this declaration order, before picking a new code.
   */
  public static final int CAPTURE_PHOTO_DONE;
  public static final int CHANGE_PREVIEW;
  public static final int CHANGE_RESOLUTION;
  public static final int CHANGE_SETTING_DONE;
  public static final int EVENT_BUS_SEND_DATA;
  public static final int EVENT_CONNECT_ERROR;
  public static final int EVENT_CONNECT_LOST;
  public static final int EVENT_CONNECT_SUCCESS;
  /**
   * Codes 0 through 4 go with the EVENT_ send and connection outcomes; camera actions and their
   * completions use 5 and up.
   */
  public static final int EVENT_SEND_ERROR;
  public static final int EVENT_SEND_SUCCESS;
  public static final String EVENT_SUCCESS;
  public static final int FOCUS;
  public static final int RECORD_VIDEO;
  public static final int SWITCH_CAMERA;
  public static final int SWITCH_CAMERA_DONE;
  public static final int SWITCH_FLASH;
  public static final String TYPE_SETTING;
  public static final int VIDEO_CONTROL;
  public static final int ZOOM;

  static {
    // Values are assigned in this static block rather than at the declarations, so they are not
    // compile-time constants. Callers read them at run time, and they cannot be used as switch
    // case labels.
    EVENT_SEND_ERROR = 0;
    INSTANCE = new ConstanstServices();
    // TYPE_SETTING and EVENT_SUCCESS are the only string keys; the rest are ints.
    TYPE_SETTING = "settings";
    EVENT_SUCCESS = "success";
    EVENT_SEND_SUCCESS = 1;
    EVENT_CONNECT_SUCCESS = 2;
    EVENT_CONNECT_LOST = 3;
    EVENT_CONNECT_ERROR = 4;
    CAPTURE_PHOTO = 5;
    CAPTURE_PHOTO_DONE = 15;
    RECORD_VIDEO = 6;
    SWITCH_CAMERA = 7;
    SWITCH_FLASH = 8;
    SWITCH_CAMERA_DONE = 9;
    CHANGE_PREVIEW = 10;
    CHANGE_SETTING_DONE = 11;
    CHANGE_RESOLUTION = 12;
    FOCUS = 13;
    ZOOM = 14;
    EVENT_BUS_SEND_DATA = 16;
    // 17 is the highest code in use, so the next free value is 18.
    VIDEO_CONTROL = 17;
  }

  private ConstanstServices()
  {
  }

  /**
   * Each static getter returns its field unchanged. Each matching $annotations method has an empty
   * body and does nothing when called.
   */
  public static final int getCAPTURE_PHOTO()
  {
    return CAPTURE_PHOTO;
  }

  public static void getCAPTURE_PHOTO$annotations()
  {
  }

  public static final int getCAPTURE_PHOTO_DONE()
  {
    return CAPTURE_PHOTO_DONE;
  }

  public static void getCAPTURE_PHOTO_DONE$annotations()
  {
  }

  public static final int getCHANGE_PREVIEW()
  {
    return CHANGE_PREVIEW;
  }

  public static void getCHANGE_PREVIEW$annotations()
  {
  }

  public static final int getCHANGE_RESOLUTION()
  {
    return CHANGE_RESOLUTION;
  }

  public static void getCHANGE_RESOLUTION$annotations()
  {
  }

  public static final int getCHANGE_SETTING_DONE()
  {
    return CHANGE_SETTING_DONE;
  }

  public static void getCHANGE_SETTING_DONE$annotations()
  {
  }

  public static final int getEVENT_BUS_SEND_DATA()
  {
    return EVENT_BUS_SEND_DATA;
  }

  public static void getEVENT_BUS_SEND_DATA$annotations()
  {
  }

  public static final int getEVENT_CONNECT_ERROR()
  {
    return EVENT_CONNECT_ERROR;
  }

  public static void getEVENT_CONNECT_ERROR$annotations()
  {
  }

  public static final int getEVENT_CONNECT_LOST()
  {
    return EVENT_CONNECT_LOST;
  }

  public static void getEVENT_CONNECT_LOST$annotations()
  {
  }

  public static final int getEVENT_CONNECT_SUCCESS()
  {
    return EVENT_CONNECT_SUCCESS;
  }

  public static void getEVENT_CONNECT_SUCCESS$annotations()
  {
  }

  public static final int getEVENT_SEND_ERROR()
  {
    return EVENT_SEND_ERROR;
  }

  public static void getEVENT_SEND_ERROR$annotations()
  {
  }

  public static final int getEVENT_SEND_SUCCESS()
  {
    return EVENT_SEND_SUCCESS;
  }

  public static void getEVENT_SEND_SUCCESS$annotations()
  {
  }

  public static final String getEVENT_SUCCESS()
  {
    return EVENT_SUCCESS;
  }

  public static void getEVENT_SUCCESS$annotations()
  {
  }

  public static final int getFOCUS()
  {
    return FOCUS;
  }

  public static void getFOCUS$annotations()
  {
  }

  public static final int getRECORD_VIDEO()
  {
    return RECORD_VIDEO;
  }

  public static void getRECORD_VIDEO$annotations()
  {
  }

  public static final int getSWITCH_CAMERA()
  {
    return SWITCH_CAMERA;
  }

  public static void getSWITCH_CAMERA$annotations()
  {
  }

  public static final int getSWITCH_CAMERA_DONE()
  {
    return SWITCH_CAMERA_DONE;
  }

  public static void getSWITCH_CAMERA_DONE$annotations()
  {
  }

  public static final int getSWITCH_FLASH()
  {
    return SWITCH_FLASH;
  }

  public static void getSWITCH_FLASH$annotations()
  {
  }

  public static final String getTYPE_SETTING()
  {
    return TYPE_SETTING;
  }

  public static void getTYPE_SETTING$annotations()
  {
  }

  public static final int getVIDEO_CONTROL()
  {
    return VIDEO_CONTROL;
  }

  public static void getVIDEO_CONTROL$annotations()
  {
  }

  public static final int getZOOM()
  {
    return ZOOM;
  }

  public static void getZOOM$annotations()
  {
  }
}
