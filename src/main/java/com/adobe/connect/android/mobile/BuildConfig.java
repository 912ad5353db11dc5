package com.adobe.connect.android.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.adobe.connect.android.mobile";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 251112006;
  public static final String VERSION_NAME = "4.2";
  public static final Boolean IS_INTERNAL_TESTING_BUILD = false;
  public static final String GIT_BRANCH = "main_4.0";
  public static final String GIT_COMMIT_HASH = "f3cf5a4e5";
  public static final String CONNECT_BUILD_ID = "2025.11.12.6";
  public static final boolean ENABLE_ANALYTICS = true;
  public static final boolean ENABLE_CRASHLYTICS = true;
  public static final boolean DEBUG_MODE = false;
}
