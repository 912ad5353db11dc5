package com.adobe.connect.manager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.adobe.connect.manager";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_MODE = Boolean.parseBoolean("false");
}
