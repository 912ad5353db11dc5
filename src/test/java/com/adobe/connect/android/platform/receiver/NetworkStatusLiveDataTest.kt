/*
 * Drives NetworkStatusLiveData through the one network callback that its init registers with
 * Robolectric's ConnectivityManager. The test reports two networks as available, then loses one of
 * them. It checks the last value a forever observer received.
 */
package com.adobe.connect.android.platform.receiver

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

/**
 * The device's network status as the app's screens observe it, from the system's callbacks for Wi-Fi and cellular networks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkStatusLiveDataTest {

    @Test
    fun losingWifiWhileCellularIsStillUpLeavesTheNetworkAvailable() {
        val app = RuntimeEnvironment.getApplication()
        NetworkStatusLiveData.init(app)
        val seen = mutableListOf<Boolean>()
        val observer = Observer<Boolean> { seen += it }
        NetworkStatusLiveData.observeForever(observer)
        // single() also fails the test unless init registered exactly one callback.
        val system = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
        // Two networks with distinct ids, both reported available before either is lost.
        val wifi = ShadowNetwork.newInstance(1)
        val cellular = ShadowNetwork.newInstance(2)
        system.onAvailable(wifi)
        system.onAvailable(cellular)
        // Idling the main looper delivers the posted values to the observer before the next step.
        shadowOf(Looper.getMainLooper()).idle()
        system.onLost(wifi)
        shadowOf(Looper.getMainLooper()).idle()
        // Removed so that the forever observer does not outlive the test.
        NetworkStatusLiveData.removeObserver(observer)
        assertEquals(true, seen.last())
    }
}
