/*
 * Write-once static holder for the app version name: the first set call wins and later ones are
 * ignored. Reads before that first call return null.
 */
package com.adobe.connect.common.constants;

public final class AppVersionsInfo {
  private static String APP_VERSION_NAME;
  private static boolean initialized = false;

  public static void setAppVersionName(String versionNameTobeSet) {
    if (!initialized) {
      APP_VERSION_NAME = versionNameTobeSet;
      initialized = true;
    }
  }

  public static String getAppVersionName() {
    return APP_VERSION_NAME;
  }
}
