package com.adobe.connect.android.platform;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.adobe.connect.android.platform";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_MODE = false;
}
