package com.adobe.connect.android.webrtcImpl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_MODE = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.adobe.connect.android.webrtcImpl";
    public static final String BUILD_TYPE = "release";
}
