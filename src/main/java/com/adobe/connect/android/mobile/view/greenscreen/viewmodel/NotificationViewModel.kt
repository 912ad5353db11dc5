/*
 * Connects the green screen model from ModelFactory to the UI. State callbacks from the model are
 * pushed into LiveData as Event objects. UI actions such as connect, request to enter and
 * reconnect are forwarded to the model. It also holds plain screen state written by fragments,
 * such as compliance text, meeting name and entry preferences. When cleared, it disconnects the
 * common client model only if exitedFromMeeting was set.
 */
package com.adobe.connect.android.mobile.view.greenscreen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.receiver.NetworkStatusLiveData
import com.adobe.connect.common.data.GreenScreenState
import com.adobe.connect.common.data.MeetingMetaData
import timber.log.Timber

class NotificationViewModel : ConnectViewModel() {
    private val greenScreenModel = ModelFactory.getInstance().greenScreenModel
    private val _greenScreenState by lazy { MutableLiveData<GreenScreenState>() }
    /**
     * Every state the model reports is wrapped in a new Event, one per emission.
     */
    val greenScreenState: LiveData<Event<GreenScreenState>> = _greenScreenState.map {
        Event(it)
    }

    private val _isNetworkAvailable by lazy { NetworkStatusLiveData }
    /**
     * NetworkStatusLiveData is an object used directly as LiveData, and it is mapped into Events
     * the same way as the state stream.
     */
    private val isNetworkAvailable: LiveData<Event<Boolean>> = _isNetworkAvailable.map {
        Event(it)
    }

    /**
     * Starts false, so compliance counts as not accepted until acceptedCompliance is called.
     */
    val complianceAccepted = MutableLiveData<Boolean>().apply {
        set(false)
    }

    var isRoomPublic = false
    var complianceEnabled = false
    var requestToEnterClicked = false
    var isPassCodeEnabled = false

    var complianceText: String = String.EMPTY
    var meetingName: String = String.EMPTY

    var meetingRoomLink: String = String.EMPTY
    private var shouldSustainNotificationViewConfigChange = false
    lateinit var meetingMetaData: MeetingMetaData
    var exitedFromMeeting = false
    var entryScreenPreferences =
        EntryScreenPreferences(true, false, false,
            false, 0,-1)


    init {
        with(greenScreenModel) {
            // Registers the state callback with this view model as the owner key.
            // removeAllListeners passes the same key to remove it.
            addGreenScreenStateChangedListeners(this@NotificationViewModel, ::onGreenScreenStateChanged)
        }
    }

    fun updateShouldSustainNotificationViewConfigChange(flag : Boolean) {
        shouldSustainNotificationViewConfigChange = flag
    }

    fun getShouldSustainNotificationViewConfigChange() = shouldSustainNotificationViewConfigChange

    /**
     * Guards reads of the lateinit meetingMetaData, which throws
     * UninitializedPropertyAccessException if it is read before being assigned.
     */
    fun isMeetingMetaDataInitialized() = ::meetingMetaData.isInitialized

    fun connect() {
        with(greenScreenModel) {
            connect()
        }
    }

    fun disconnect() {
        with(greenScreenModel) {
            Timber.i("NotificationViewModel -> disconnect Called..")
            disconnect()
        }
    }

    fun requestForEntry() {
        greenScreenModel.requestToEnter()
    }

    fun tryReconnecting() {
        greenScreenModel.tryReconnectingAgain()
    }

    fun tryLiveSwitchReconnecting() {
        greenScreenModel.tryLiveSwitchReconnectingAgain()
    }

    /**
     * The Void? return type with null matches the callback shape that
     * addGreenScreenStateChangedListeners expects.
     */
    private fun onGreenScreenStateChanged(greenScreenState: GreenScreenState): Void? {
        _greenScreenState.set(greenScreenState)
        return null
    }


    fun isNetworkAvailable() = isNetworkAvailable

    fun acceptedCompliance(accepted: Boolean) {
        // Uses setValue directly, so this must be called on the main thread.
        complianceAccepted.value = accepted
    }

    fun appBackground(state : Boolean){
        greenScreenModel.setBackground(state)
    }

    fun meetingStartNotificationDetails(
        name: String,
        title: String,
        icon: Int,
        channelId: String,
        channelDescription: String,
        channelName: String
    ){
        greenScreenModel.meetingStartNotificationDetail(
            name,
            title,
            icon,
            channelId,
            channelDescription,
            channelName)
    }

    fun removeAllListeners(){
        greenScreenModel.removeAllEventListeners(this)
    }

    override fun onCleared() {
        Timber.i("NotificationViewModel -> onCleared Called..")
        // A view model cleared for any other reason leaves the connection open for the next owner.
        if (exitedFromMeeting) {
            performDisconnectionOnRoomExit()
        }
        super.onCleared()
    }

    private fun performDisconnectionOnRoomExit() {
        with(greenScreenModel) {
            Timber.i("NotificationViewModel -> performDisconnectionOnRoomExit Called..")
            // The common model may be null, in which case there is nothing to disconnect.
            if (ModelFactory.getInstance().appClientCommonModel != null) {
                ModelFactory.getInstance().appClientCommonModel.disconnect()
            }
        }
    }
}
