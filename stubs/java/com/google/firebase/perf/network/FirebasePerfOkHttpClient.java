package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for Firebase Performance's FirebasePerfOkHttpClient (com.google.firebase:firebase-perf,
 * not served): runs the call; there is no backend to send its timing to.
 */
public class FirebasePerfOkHttpClient {

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
