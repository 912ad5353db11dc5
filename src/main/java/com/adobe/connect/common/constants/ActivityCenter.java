package com.adobe.connect.common.constants;

/**
 * Contains the constants related to activity center.
 */
public class ActivityCenter {
  /**
   * Activity values run from 0 to 100; the negative sentinels below lie outside that range, so
   * they cannot be mistaken for a real value.
   */
  public static final int MIN_ACTIVITY = 0;
  public static final int MAX_ACTIVITY = 100;
  public static final int OPT_OUT_ACTIVITY = -1;
  public static final int INVALID_ACTIVITY = -2;

  /**
   * Contains different type of activities that can be performed by user.
   */
  public enum ACTIVITY {
    HAS_BROWSER_FOCUS,
    NO_BROWSER_FOCUS,
    HAS_ADDIN_FOCUS,
    NO_ADDIN_FOCUS,
    ADDIN_MAXIMIZED,
    ADDIN_MINIMIZED,
    MOUSE_CLICK,
    SHARING_SCREEN,
    FILE_DOWNLOAD_ACTIVITY,
    STATUS_UPDATE_ACTIVITY,
    CHAT_ACTIVITY,
    QNA_ACTIVITY,
    POLL_ACTIVITY,
    NOTES_ACTIVITY,
    MIC_ACTIVITY,
    PHONE_ACTIVITY,
    SURVEY_ACTIVITY
  }
}
