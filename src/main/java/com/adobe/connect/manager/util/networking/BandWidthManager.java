/*
 * Estimates download speed by timing a periodic fetch of a small remote file and keeps the latest
 * result in a static field. startBWCalculator schedules ConnectionQuality on a one-thread
 * scheduler. Each run records a start time and sends the request through the XMLService from
 * RetrofitClientFactory. On a successful response it divides the body length by the elapsed
 * seconds and stores the result. getBW returns that value, which stays at its starting 50 until a
 * measurement succeeds.
 */
package com.adobe.connect.manager.util.networking;

import com.adobe.connect.common.util.TimberJ;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BandWidthManager {

    private XMLService client;
    private boolean initThread;
    private static BandWidthManager bandWidthManager;
    /**
     * Bytes per second from the last stored measurement; it is static, so every instance and getBW
     * share it.
     */
    private static float BW = 50f;
    /**
     * Seconds between measurements.
     */
    private static int TIMER = 60;

    public BandWidthManager() {
        this.client = RetrofitClientFactory.prepareClient();
        this.initThread = false;
    }

    public static BandWidthManager getInstance() {
        return bandWidthManager == null ? bandWidthManager = new BandWidthManager() : bandWidthManager;
    }

    public void startBWCalculator() {
        // The per-instance flag lets repeated calls on one instance schedule a single task; a
        // separately constructed BandWidthManager would start its own scheduler.
        if (!initThread) {
            ScheduledExecutorService s = Executors.newScheduledThreadPool(1);
            // An initial delay of 0 runs the first measurement at once, then every TIMER seconds.
            s.scheduleAtFixedRate(new ConnectionQuality(), 0, TIMER, TimeUnit.SECONDS);
            initThread = true;
        }
    }

    public static float getBW() {
        return BW;
    }

    private void setBW(float BW) {
        this.BW = BW;
    }

    class ConnectionQuality implements Runnable {

        private final String TAG = this.getClass().getSimpleName();

        private long startTime;
        private long endTime;

        private final static String URL = "https://my.adobeconnect.com/version.txt";

        BandWidthManager bandWidthManager = getInstance();

        @Override
        public void run() {
            // Kept in a field because the response callback runs later, on another thread, and
            // reads it to compute elapsed time.
            startTime = System.currentTimeMillis();
            client.getPresenterMobileFile(URL).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    //Populate the response callback to calculate download speed.
                    if (response.isSuccessful() && response.body() != null) {
                        TimberJ.i(TAG, "Detect BW call success");
                        endTime = System.currentTimeMillis();
                        long contentLength = response.body().contentLength(); //in bytes
                        // The 1 ms floor keeps the divisor above zero when start and end fall in
                        // the same millisecond.
                        long elapsedMs = Math.max(1L, endTime - startTime);
                        // Bytes per second: for example, 2000 bytes over 500 ms gives 2000 / 0.5 =
                        // 4000.
                        float speed = contentLength / (elapsedMs / 1000f);
                        //Save the speed into singleton class
                        if (contentLength >= 0) {
                            // OkHttp reports a content length of -1 when it is unknown, which
                            // would give a negative speed, so such results are not stored.
                            bandWidthManager.setBW(speed);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    TimberJ.i(TAG, "Detect BW call failed");
                }
            });
        }
    }
}
