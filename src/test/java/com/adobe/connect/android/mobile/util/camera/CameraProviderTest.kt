package com.adobe.connect.android.mobile.util.camera

import android.app.Application
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.DeviceCameras
import java.time.Duration
import java.util.concurrent.Future

/**
 * The meeting's camera for publishing video: CameraX binds the asked lens to the screen's lifecycle.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraProviderTest {
    private val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun stopCameraX() = await(ProcessCameraProvider.shutdown())

    @Test
    fun aLensThatThePhoneLacksLeavesTheCameraUnbound() {
        // A phone with its back camera only; with no lens chosen in a video pod, the front one is asked for.
        DeviceCameras.install(screen)
        shadowOf(screen.getSystemService(CameraManager::class.java)).removeCamera("1")
        await(ProcessCameraProvider.shutdown())
        val provider = CameraProvider(screen, screen)
        provider.bindCamera()
        await(ProcessCameraProvider.getInstance(screen))
        assertFalse(provider.isCameraBound)
    }

    /** Runs the main looper until [future] is done, and then what it posted. */
    private fun await(future: Future<*>) {
        val end = System.currentTimeMillis() + 20_000
        while (!future.isDone && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
