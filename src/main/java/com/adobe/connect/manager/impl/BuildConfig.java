package com.adobe.connect.manager.impl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.adobe.connect.manager.impl";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_MODE = false;
}
