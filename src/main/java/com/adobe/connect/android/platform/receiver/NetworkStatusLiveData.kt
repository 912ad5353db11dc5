package com.adobe.connect.android.platform.receiver

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

/**
 * This class observes the network status. Provides notifications on any change
 * in network state. User has to initialise the class and observe the change.
 */
object NetworkStatusLiveData : LiveData<Boolean>() {

    private var isActive = false
    private lateinit var networkRequest: NetworkRequest

    /**
     * Builds the network request and registers the network callback
     * @param application Application object
     */
    fun init(application: Application) {

        // A network matches if it has either transport, cellular or Wi-Fi.
        networkRequest =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(
                NetworkCapabilities.TRANSPORT_WIFI
            ).build()

        val cm =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // This reads networkRequest, so the request has to be assigned first. Each init call
        // registers one more callback.
        registerNetworkCallback(cm)
    }

    /**
     * Invoked when the number of active observers change from 0 to 1.
     */
    override fun onActive() {
        super.onActive()
        // Updates are only posted while at least one observer is active. Changes that happen while
        // no observer is active are dropped, so the last value can be stale when an observer
        // returns.
        isActive = true
    }

    /**
     * Invoked when the number of active observers change from 1 to 0
     */
    override fun onInactive() {
        super.onInactive()
        isActive = false
    }

    /**
     * Registers a network callback which posts network availability while active
     * @param cm ConnectivityManager
     */
    private fun registerNetworkCallback(cm: ConnectivityManager) {
        // Callbacks arrive off the main thread, which is why they use postValue rather than
        // setValue.
        cm.registerNetworkCallback(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                // The matching networks that are up
                private val networks = mutableSetOf<Network>()

                /**
                 * Triggered when the network is available
                 * @param network Network object
                 */
                override fun onAvailable(network: Network) {
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.APPLICATION,
                            javaClass.simpleName,
                            "Network is available"
                        )
                    )
                    super.onAvailable(network)
                    networks.add(network)
                    if (isActive) {
                        postValue(true)
                    }
                }

                /**
                 * Triggered when the network is unavailable
                 */
                override fun onUnavailable() {
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.APPLICATION,
                            "NetworkStatusLiveData",
                            "Network is not available"
                        )
                    )
                    super.onUnavailable()
                    if (isActive) {
                        postValue(false)
                    }
                }

                /**
                 * Triggered when the network is Lost
                 */
                override fun onLost(network: Network) {
                    KMPLogger.i(
                        LogMessage.instance(
                            LogCategory.APPLICATION,
                            javaClass.simpleName,
                            "Network on lost"
                        )
                    )
                    super.onLost(network)
                    networks.remove(network)
                    if (isActive && networks.isEmpty()) {
                        // False is posted only once no matching network is left up.
                        postValue(false)
                    }
                }
            })
    }
}
