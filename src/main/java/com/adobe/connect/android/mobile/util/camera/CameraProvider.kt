/*
 * Binds a CameraX ImageAnalysis use case to the given lifecycle owner, with lens and aspect ratio
 * taken from the video model's saved preferences, and feeds frames to VideoAnalyser on a shared
 * analyser executor. bindCamera only schedules the real binding on the main executor and returns
 * at once with isCameraBound set to true; a failed bind later resets it to false. An orientation
 * listener keeps the analysis target rotation in step with the device, and only the listener from
 * the latest bind is kept, so each new bind or unbind disables the previous one. unbindCamera
 * always does its work on the main thread.
 */
package com.adobe.connect.android.mobile.util.camera

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.Surface
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.media.camera.VideoAnalyser
import com.adobe.connect.common.concurrency.PerformanceManager
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import java.util.concurrent.ScheduledExecutorService
import timber.log.Timber

class CameraProvider(
    private val context: Context, private val owner: LifecycleOwner
) {
    /**
     * Created once per instance and reused by every bind as the executor that runs VideoAnalyser.
     */
    val executor: ScheduledExecutorService =
        PerformanceManager.getInstance().createCameraAnalyserExecutorService()
    /**
     * Becomes true when a bind is requested, before CameraX has bound anything; it goes back to
     * false on a failed bind or an unbind.
     */
    var isCameraBound = false
    /**
     * Held so the next bind or an unbind can disable it; without this, listeners from earlier
     * binds would keep setting rotation.
     */
    private var activeOrientationListener: OrientationEventListener? = null

    fun unbindCamera() {
        // Off the main thread the same steps are posted to the main looper, so isCameraBound stays
        // true until that post runs.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // get() blocks until the provider future has completed.
            ProcessCameraProvider.getInstance(context).get().unbindAll()
            activeOrientationListener?.disable()
            isCameraBound = false
            KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "Called unbindCamera - publishing stopped"))
        } else {
            Handler(Looper.getMainLooper()).post {
                ProcessCameraProvider.getInstance(context).get().unbindAll()
                activeOrientationListener?.disable()
                isCameraBound = false
                KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "Called unbindCamera - publishing stopped"))
            }
        }
    }

    /**
     * Lens and ratio are read again on each call, so a change in the video model takes effect on
     * the next bind.
     */
    fun bindCamera(): Boolean {
        return bindCamera(getLens(), getAspectRatio())
    }

    private fun getLens(): Int {
        // The back lens is chosen only when a video model exists and its saved lens is BACK_LENS;
        // a null model or any other value gives the front lens.
        if (ModelFactory.getInstance().getVideoModel() != null && ModelFactory.getInstance().getVideoModel()
                .lastLensState == CameraPreferenceConstant.BACK_LENS
        ) return CameraSelector.LENS_FACING_BACK
        return CameraSelector.LENS_FACING_FRONT
    }


    private fun getAspectRatio(): Int {
        // 16:9 is chosen only for a saved STANDARD_16_9; a null model or any other value gives
        // 4:3.
        if (ModelFactory.getInstance().getVideoModel() != null && ModelFactory.getInstance().getVideoModel()
                .aspectRatio == CameraPreferenceConstant.STANDARD_16_9
        ) return AspectRatio.RATIO_16_9
        return AspectRatio.RATIO_4_3
    }


    private fun bindCamera(lens: Int, aspectRatio: Int): Boolean {

        // A bind that is asked for counts as bound; the listener clears isCameraBound if it fails
        val isBound = true
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // This runs on the main thread once the provider future completes, normally after
        // bindCamera has already returned.
        cameraProviderFuture.addListener(Runnable {
            val cameraProvider = cameraProviderFuture.get()

            // 1. Setup the Selector for a specific lens (Front/Back)
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lens)
                .build()

            // 2. Setup the Analysis with the requested aspect ratio
            val imageAnalysis = ImageAnalysis.Builder().setTargetAspectRatio(aspectRatio)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            val orientationEventListener = object : OrientationEventListener(
                context
            ) {
                // Example: 90 degrees gives ROTATION_270 and 180 gives ROTATION_180, while 0 to
                // 44, 315 to 359 or ORIENTATION_UNKNOWN (-1) give ROTATION_0 in portrait and
                // ROTATION_90 otherwise.
                override fun onOrientationChanged(orientation: Int) {
                    // Monitors orientation values to determine the target rotation value
                    val rotation: Int = when (orientation) {
                        in 45..134 -> Surface.ROTATION_270
                        in 135..224 -> Surface.ROTATION_180
                        in 225..314 -> Surface.ROTATION_90
                        else -> if (!context.isPort()) Surface.ROTATION_90 else Surface.ROTATION_0
                    }
                    imageAnalysis.targetRotation = rotation
                }
            }
            // The previous bind's listener is disabled before being replaced, so only one listener
            // writes rotation.
            activeOrientationListener?.disable()
            activeOrientationListener = orientationEventListener
            orientationEventListener.enable()

            // 3. Link your Analyzer
            imageAnalysis.setAnalyzer(
                executor, VideoAnalyser(context)
            )

            // 4. Bind to Lifecycle
            try {

                // Always unbind before binding
                cameraProvider.unbindAll()
                // Tying the use case to the owner's lifecycle lets CameraX start and stop analysis
                // with it.
                cameraProvider.bindToLifecycle(
                    owner, cameraSelector, imageAnalysis
                )
            } catch (e: Exception) {
                Timber.e(e, "Failed to bind to ProcessCameraProvider!")
                // This overrides the true that bindCamera has already returned and logged.
                isCameraBound = false
                orientationEventListener.disable()
            }
        }, ContextCompat.getMainExecutor(context))
        // The listener runs later via the main executor; a failed bind sets isCameraBound back to
        // false when it runs.
        isCameraBound = isBound
        // The logged and returned value reflect the request, not a confirmed bind.
        KMPLogger.d(LogMessage.instance(LogCategory.MEETING, TAG, "Called bindCamera - publishing started: $isCameraBound"))
        return isCameraBound
    }
}
