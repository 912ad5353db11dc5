package com.adobe.connect.android.webrtcImpl;

/**
 * The one acoustic echo canceller shared by the local and remote media of the app.
 */
public class AecContext extends fm.liveswitch.AecContext {

    private static AecContext instance;

    private AecContext() {
    }

    public static synchronized AecContext getInstance() {
        if (instance == null) {
            instance = new AecContext();
        }
        return instance;
    }
}
