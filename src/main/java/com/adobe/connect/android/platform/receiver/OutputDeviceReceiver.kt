package com.adobe.connect.android.platform.receiver

import android.app.ActivityManager
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.receiver.OutputDevice.BLUETOOTH
import com.adobe.connect.android.platform.receiver.OutputDevice.NONE
import com.adobe.connect.android.platform.receiver.OutputDevice.SPEAKERS
import com.adobe.connect.android.platform.receiver.OutputDevice.WIRED
import com.adobe.connect.common.util.TimberJ
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import timber.log.Timber

/**
 * Broadcast receiver for listening to audio output devices events reported by system.
 */
class OutputDeviceReceiver : BroadcastReceiver() {


    private val filter: IntentFilter by lazy {
        IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        }
    }

    // Routes audio output to the given device
    private fun onOutputDeviceChanged(device: OutputDevice) {
        // NONE is logged but changes no routing.
        Timber.d("Audio output on: $device")
        when (device) {
            SPEAKERS -> {
                PlatformCore.setAudioToSpeakers()
            }

            BLUETOOTH -> {
                PlatformCore.setAudioToBluetooth()
            }

            WIRED -> {
                PlatformCore.setAudioToHeadset()
            }

            else -> Unit
        }

    }

    override fun onReceive(context: Context, intent: Intent) {

        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = javaClass.simpleName,
                message = "Broadcast receiver onReceive called with intent: "+ intent.action
            )
        )
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        // Any importance other than FOREGROUND, including merely visible, counts as background
        // here.
        val isInBackground = appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND


        val state = when (intent.action) {
            Intent.ACTION_HEADSET_PLUG -> {
                // A missing extra reads as 0, which is treated as unplugged.
                val isPlugged = intent.getIntExtra(EXTRA_HEADSET_PLUG, 0) > 0
                when {
                    isPlugged -> WIRED                      // Wired headset plugged in
                    // On unplug, a connected A2DP headset is preferred over the speakers.
                    hasBluetoothHeadset(context) -> BLUETOOTH  // Bluetooth headset connected
                    else -> SPEAKERS                        // Internal speakers as fallback
                }
            }

            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // A missing extra reads as -1 and yields null, so the current state is kept.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    // Turning Bluetooth off falls back to wired if present, otherwise to speakers.
                    BluetoothAdapter.STATE_OFF -> if (hasWiredHeadset(context)) WIRED else SPEAKERS
                    else -> null  // No other Bluetooth states are handled
                }
            }

            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                val connectedDevice: BluetoothDevice? =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                bluetoothDeviceName = connectedDevice?.name
                Timber.i("Bluetooth device name when ACL connected is %s", bluetoothDeviceName)
                // Any ACL connection maps to BLUETOOTH, whatever the device type. The name is null
                // when the extra is absent.
                BLUETOOTH
            }

            BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)) {
                    BluetoothAdapter.STATE_CONNECTED -> BLUETOOTH
                    // On disconnect the fallback is wired, then speakers, without checking for
                    // other Bluetooth connections.
                    BluetoothAdapter.STATE_DISCONNECTED -> if (hasWiredHeadset(context)) WIRED else SPEAKERS
                    else -> null  // Other connection states are not handled
                }
            }

            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                bluetoothDeviceName = null
                // The remembered name is dropped before the fallback is chosen.
                if (hasBluetoothHeadset(context)) BLUETOOTH else if (hasWiredHeadset(context)) WIRED else SPEAKERS
            }


            else -> null
        }

        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = javaClass.simpleName,
                message = "Audio device change detected: isInBackground: " + isInBackground + ", state: " + state
            )
        )

        // Any non-null result, including SPEAKERS, replaces the shared state. A null result (an
        // unhandled action or extra) leaves the previous device in place.
        if (state != null && state !=SPEAKERS) {
            currentDeviceState = state
        } else if (state != null && state ==SPEAKERS) {
            currentDeviceState = state

        }

        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = javaClass.simpleName,
                message = "Receiver " + "Current device state: " + currentDeviceState
            )
        )

        // For an SCO update, routing happens only in the foreground and only once SCO reports
        // CONNECTED. In the background, or for any other action, the delayed path below is taken.
        if (!isInBackground && intent.action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {

            val audioScoState =
                intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
                    -1)
            if (audioScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                // Set audio routing based on the detected device state
                if (state != null) {
                    onOutputDeviceChanged(state)
                }
            }
        } else {
            // This runs only when the app is in the background or the action is not an SCO update.
            // goAsync keeps the broadcast pending until finish() is called in the posted block, so
            // routing happens on the main thread 1000 ms later and finish() follows it.
            if (state != null) {
                val pendingResult: PendingResult = goAsync()

                // Use a handler to post delayed action
                val mainThreadHandler = Handler(Looper.getMainLooper())

                mainThreadHandler.postDelayed({
                    onOutputDeviceChanged(state)
                    pendingResult.finish()
                }, 1000) // Delay in milliseconds

            }
        }

        // Refresh the list of available audio devices for handled actions
        if (intent.action?.let { filter.hasAction(it) } == true) {
            getAudioDevicesList(context)
        }
    }

    /**
     * This method provides a list of currently available audio output devices
     * by querying the system's AudioManager. It also notifies any observers
     * if the list of audio devices has changed.
     */
    private fun getAudioDevicesList(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.let {
            val devices = it.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            val deviceList = devices.toList()

            // Check if the device list has changed before notifying observers
            if (isDeviceListChanged(deviceList)) {
                // Setting value must happen on the main thread. onReceive runs there for a
                // receiver registered without a handler.
                _deviceListLiveData.value = deviceList
            }
        }
    }
    /**
     * Only the sets of device ids are compared, so order and duplicate ids don't count. An unset
     * LiveData value counts as empty, so a first query that finds no outputs posts nothing, while
     * [2, 5] against [5, 2] is unchanged.
     */
    private fun isDeviceListChanged(newDeviceList: List<AudioDeviceInfo>): Boolean {
        val currentDeviceList = _deviceListLiveData.value ?: emptyList()
        return currentDeviceList.map { it.id }.toSet() != newDeviceList.map { it.id }.toSet()
    }

    companion object {
        // State shared by all receiver instances
        var isOutputDeviceReceiverRegistered: Boolean = false
        /**
         * getOutputDevice(context) reads this directly and throws if neither initOutputDevice nor
         * a handled broadcast has set it yet.
         */
        lateinit var currentDeviceState: OutputDevice
        var bluetoothDeviceName: String? = null
        const val SPEAKER_DEVICE_ID = 0
        const val WIRED_DEVICE_ID = 1
        const val BLUETOOTH_DEVICE_ID = 2
        // Private mutable LiveData for internal updates to the list of devices
        private var _deviceListLiveData: MutableLiveData<List<AudioDeviceInfo>> = MutableLiveData()

        // Public LiveData to expose the list of available audio devices
        var deviceListLiveData: LiveData<List<AudioDeviceInfo>> = _deviceListLiveData


        fun getOutputDevice(context: Context): OutputDevice {
            return getOutputDevice(context, currentDeviceState)
        }

        /**
         * Determines the currently available audio output device based on connected devices.
         *
         * @param context The application context, used to access audio services and system settings.
         * @param lastDeviceState The last known state of the audio output device, used to influence device decision.
         * @return The selected [OutputDevice] representing the current or most appropriate output device.
         */
        fun getOutputDevice(context: Context, lastDeviceState: OutputDevice): OutputDevice {
            // Check for available Bluetooth and wired headset connections
            val hasBT = hasBluetoothHeadset(context) && (lastDeviceState == NONE || lastDeviceState == BLUETOOTH)
            // A headset counts only when the last state is NONE or that same kind. For example,
            // with last = WIRED and both headsets connected, the result is WIRED; with last =
            // SPEAKERS, both are ignored and the result stays SPEAKERS.
            val hasWired = hasWiredHeadset(context) && (lastDeviceState == NONE || lastDeviceState == WIRED)
            KMPLogger.i(
                LogMessage.instance(category = LogCategory.MEETING,
                    fileName = javaClass.simpleName,
                    message = "has bluetoothHeadset "+hasBT+"  hasWiredHeadSet "+hasWired+"  lastDeviceState "+lastDeviceState))
            // Determine the output device based on priority:
            // 1. Bluetooth if applicable and not already set.
            // 2. Wired headset if applicable and Bluetooth is not used.
            // 3. Default to speakers if neither Bluetooth nor wired headset are connected.
            return when {
                // When both are allowed (last = NONE), Bluetooth wins over wired.
                hasBT -> BLUETOOTH // Use Bluetooth if available and appropriate
                hasWired -> WIRED // Use wired headset if Bluetooth is not applicable
                else -> SPEAKERS // Default to the built-in speakers
            }
        }

        /**
         * Checks the Bluetooth runtime permission based on the SDK version.
         * - For API level 31 (Android 12) and above, "android.permission.BLUETOOTH_CONNECT" must be granted.
         * - For API level below 31, no runtime check is made.
         */
        private fun hasBluetoothPermission(context: Context): Boolean {
            // For Android 12 (API level 31) and above, check "android.permission.BLUETOOTH_CONNECT"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31 this runtime permission gates Bluetooth queries. Without it the
                // checks above report no headset.
                return ActivityCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED
            }

            // Below Android 12 the permission is treated as granted
            return true
        }


        /**
         * Checks if a wired headset is connected.
         */
        fun hasWiredHeadset(context: Context): Boolean {
            // Get the audio manager and retrieve all audio output devices
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

            // Check if any wired headset device is connected (TYPE_WIRED_HEADSET, TYPE_WIRED_HEADPHONES, etc.)
            return audioDevices.any {
                // USB headsets count as wired here.
                it.type in listOf(
                    AudioDeviceInfo.TYPE_WIRED_HEADSET, // Ensuring a wired headset with a microphone is detected
                    AudioDeviceInfo.TYPE_WIRED_HEADPHONES, // Detecting headphones without a microphone
                    AudioDeviceInfo.TYPE_USB_HEADSET // Detecting headsets connected via USB
                )

            }
        }



        /**
         * Checks if a Bluetooth headset is connected.
         */
        fun hasBluetoothHeadset(context: Context): Boolean {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            // Check for Bluetooth permission
                val hasPermission = hasBluetoothPermission(context)
            if (hasPermission) {
                // Check if an A2DP device is connected through the Bluetooth adapter
                return BluetoothProfile.STATE_CONNECTED == bluetoothAdapter?.getProfileConnectionState(
                    BluetoothProfile.A2DP
                ) && hasBluetoothPermission(context)
            } else {
                // Log the absence of Bluetooth permissions for debugging
                Timber.i("OutputDeviceReceiver", "No Bluetooth permission")
                return false
            }

        }

        /**
         * Observes the connection state of Bluetooth headsets.
         * If a Bluetooth headset is connected, its name is fetched; when the profile service
         * disconnects, it is set to null. Afterwards the current output device is initialized.
         * */
        fun observeBluetoothHeadsetName(context: Context, fromMeetingScreen: Boolean = false) {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // With no adapter, or Bluetooth off, no name lookup is made, but the output device is
            // still initialised.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                val hasPermission = hasBluetoothPermission(context)
                if (hasPermission) {
                    // The proxy callback arrives later, so initOutputDevice below runs before
                    // bluetoothDeviceName is resolved.
                    bluetoothAdapter.getProfileProxy(
                        context,
                        object : BluetoothProfile.ServiceListener {
                            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                                if (profile == BluetoothProfile.A2DP) {
                                    val headsetProfile = proxy as BluetoothA2dp
                                    val connectedDevices = headsetProfile.connectedDevices
                                    val bondedDevices = bluetoothAdapter.bondedDevices

                                    for (device in bondedDevices) {

                                        if (connectedDevices.isNotEmpty()) {
                                            for (connectedDevice in connectedDevices) {
                                                // Safely access the name property
                                                if (device?.name != null) {
                                                    TimberJ.i(
                                                        "OutputDevice",
                                                        "bound name is" + device?.name + "  connected name is" + connectedDevice.name
                                                    )
                                                    // A bonded device matches when its name is contained
                                                    // in a connected device's name. The first match sets
                                                    // the name and ends the callback.
                                                    if (connectedDevice.name.contains(device?.name!!)) {
                                                        bluetoothDeviceName = device?.name
                                                        return
                                                    }
                                                } else {
                                                    Timber.i("Bound Name is null")
                                                }
                                            }
                                        }


                                    }
                                    bluetoothAdapter.closeProfileProxy(
                                        BluetoothProfile.A2DP,
                                        headsetProfile
                                    )
                                }
                            }

                            override fun onServiceDisconnected(profile: Int) {
                                // When the profile service goes away, the remembered name is
                                // cleared.
                                bluetoothDeviceName = null
                            }
                        },
                        BluetoothProfile.A2DP
                    )
                }

            }

            initOutputDevice(context,fromMeetingScreen)

        }

        /**
         * Initializes the current output device state based on the connected audio devices.
         * This method determines the appropriate output device and updates the internal state accordingly.
         */
        fun initOutputDevice(context: Context,fromMeetingScreen: Boolean) {

            // The stored state is passed on only from the meeting screen, and only once it has
            // been set. Otherwise NONE lets any connected headset be chosen.
            val lastDeviceState = if (fromMeetingScreen &&::currentDeviceState.isInitialized)   currentDeviceState else  NONE

            currentDeviceState =
                getOutputDevice(context, lastDeviceState)
        }

    }
    fun register(context: Context) {
        // The flag lives in the companion, so only the first register call in the process
        // registers any instance.
        if (!isOutputDeviceReceiverRegistered) {
            context.registerReceiver(this, filter)
            isOutputDeviceReceiverRegistered = true
            KMPLogger.i(LogMessage.instance(category = LogCategory.MEETING, fileName = this.javaClass.simpleName, message = "OutputDevice Receiver Registered"))
        }
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
        isOutputDeviceReceiverRegistered = false
    }
}

/**
 * Intent extra key telling whether a headset is plugged in or not
 */
const val EXTRA_HEADSET_PLUG = "state"
