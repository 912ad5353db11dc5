/*
 * Two status strings telling whether the user is logged in or out.
 */
package com.adobe.connect.common.constants;

public final class LogoutStatus {
  private LogoutStatus() {}

  public static final String STATUS_LOGGED_IN = "logged in";
  public static final String STATUS_LOGGED_OUT = "logged out";
}
