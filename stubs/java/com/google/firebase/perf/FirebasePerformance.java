package com.google.firebase.perf;

/**
 * Stand-in for Firebase Performance's FirebasePerformance (com.google.firebase:firebase-perf, not
 * served): holds whether performance collection is enabled. There is no backend to send traces to.
 */
public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean performanceCollectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public boolean isPerformanceCollectionEnabled() {
        return performanceCollectionEnabled;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        performanceCollectionEnabled = enabled;
    }
}
