package com.adobe.connect.android.platform.util;

/**
 * UsedForProfiling :
 * Marker annotation for code that is of interest when profiling the app.
 */
public @interface UsedForProfiling {
}
