package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics is
 * served, but Firebase starts from a manifest content provider that Robolectric does not run before
 * the application, so the real one can't start here). It writes each event with its parameters to
 * the device log; there is no backend.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Parameter names of Firebase's predefined events. */
    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "Logging event: name=" + name + ", params=" + params);
    }
}
