/*
 * Fixed integer constants for staggering connections: bucket count, minimum and maximum time, and
 * rate.
 */
package com.adobe.connect.android.webrtcImpl;

public class StaggerConnectionParams {

    public static final int BUCKETS = 10;
    public static final int MAX_TIME = 400;
    public static final int MIN_TIME = 100;
    public static final int CONNECTION_RATE = 400;
    
}
