/*
 * Status strings for a login attempt, compared as plain lowercase, spaced or hyphenated text.
 */
package com.adobe.connect.common.constants;

public final class LoginStatus {

  /**
   * The private constructor keeps the class from being instantiated; only its static fields are
   * used.
   */
  private LoginStatus() {}

  public static final String STATUS_OK = "ok";
  public static final String STATUS_INVALID_CREDENTIALS = "invalid credentials";
  public static final String STATUS_IN_PROGRESS = "in progress";
  public static final String STATUS_FAILED = "failed";
  public static final String STATUS_WEBRTC_MEETING = "webrtc-meeting";
  public static final String STATUS_INVALID_PASSCODE =  "invalid-passcode";
  public static final String STATUS_GUESTS_NO_LONGER_ALLOWED = "guests_no_longer_allowed";
}
