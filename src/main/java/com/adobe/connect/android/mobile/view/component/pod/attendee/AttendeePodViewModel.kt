/*
 * Connects an attendee pod model to the UI. initModel builds a model for currentPod's id,
 * registers user-list, rename and connection listeners, then connects. Incoming events put the
 * latest list into attendeeLiveData and title changes into the pod state, while most query methods
 * just delegate to the model. currentPod must be set before initModel, and initModel must run
 * before the delegating queries, because reading the lateinit attendeeModel earlier throws.
 */
package com.adobe.connect.android.mobile.view.component.pod.attendee

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IAttendeePodModel
import com.adobe.connect.common.constants.Role
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.Pair
import com.adobe.connect.manager.contract.descriptor.ConnectionStates
import com.adobe.connect.manager.contract.descriptor.UserExtendedInfo
import timber.log.Timber

class AttendeePodViewModel : PodViewModel() {

    private lateinit var attendeeModel: IAttendeePodModel
    /**
     * While this is null, initModel returns without building or replacing a model.
     */
    var currentPod: IPod? = null
    var isOverviewMode: Boolean = false
    /**
     * Caches the last list received so a connection change can publish it again.
     */
    var attendeesList: List<UserExtendedInfo> = emptyList()
        private set
    private val _attendeeData: MutableLiveData<List<UserExtendedInfo>> by lazy {
        MutableLiveData()
    }
    val attendeeLiveData: LiveData<List<UserExtendedInfo>> = _attendeeData

    /**
     * Starts at PodState.init() so observers receive an initial state before any title, icon or
     * rename update.
     */
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { value = PodState.init() }
    }
    override val state: LiveData<PodState<Any>> = stateMutable

    fun getModel(): IAttendeePodModel = attendeeModel

    override fun initModel() {
        val pod = currentPod ?: return
        val podId = pod.id

        // Tear down the previous model before creating a new one
        if (::attendeeModel.isInitialized) {
            attendeeModel.removeAllEventListeners(this)
            attendeeModel.disconnect()
        }

        attendeeModel = ModelFactory.getInstance().getAttendeePodModel(podId)

        // Each listener is registered with this as owner, which lets removeAllEventListeners(this)
        // detach all of them on teardown.
        attendeeModel.addOnUserListUpdated(this) { onUserListUpdated(it) }
        attendeeModel.addOnPodRenamed(this) { onPodRenamed(it) }
        attendeeModel.addOnConnectionChanged(this) { onConnectionChanged(it) }

        attendeeModel.connect()
        Timber.i("Attendee Pod Model initialized")
    }

    /**
     * Renames the stored pod in place and posts the new title, and if currentPod is null the event
     * is dropped. postValue may be called from any thread, unlike the value assignment in
     * requestTitle.
     */
    private fun onPodRenamed(podTitle: String): Void? {
        currentPod?.let {
            it.name = podTitle
            stateMutable.postValue(PodState.updatePodTitle(podTitle))
        }
        return null
    }

    /**
     * Publishes the cached list again without changes so observers run and can re-query per-user
     * state through isUserConnected or isUserConnecting.
     */
    private fun onConnectionChanged(event: Pair<String, ConnectionStates>): Void? {
        Timber.d("Connection state changed for userId[${event.value1}] to [${event.value2}]")
        onUserListUpdated(attendeesList)
        return null
    }

    /**
     * The Void? return type with null matches the callback signature the model's listener methods
     * take.
     */
    private fun onUserListUpdated(attendeeList: List<UserExtendedInfo>): Void? {
        Timber.d("Attendee List is $attendeeList")
        attendeesList = attendeeList
        _attendeeData.postValue(attendeeList)
        return null
    }

    /**
     * Assigning value directly requires the main thread, a LiveData rule.
     */
    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.pod_attendee_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.attendee_icon))
    }

    /**
     * Disconnects this view model from the pod.
     */
    override fun disconnectPodModel() {
        // Does nothing if initModel never built a model.
        if (::attendeeModel.isInitialized) {
            attendeeModel.removeAllEventListeners(this)
            attendeeModel.disconnect()
        }
    }

    fun isBreakOutSession(): Boolean = attendeeModel.isBreakoutSessionActive()

    fun getBreakOutRoomName(): String = attendeeModel.getBreakoutRoomName()

    fun getMyUserId(): Int = attendeeModel.getMyUserId()

    /**
     * Strips plus signs, spaces and hyphens, then returns true only if the rest parses as a
     * Double. For example, "+1 555-0100" becomes "15550100" and gives true, while a name such as
     * "Ann" throws and gives false.
     */
    fun isPhoneNumber(fullName: String): Boolean {
        return try {
            (fullName.replace("+", "")
                .replace(" ", "")
                .replace("-", "").toDouble()) is Double
        } catch (e: NumberFormatException) {
            false
        }
    }

    fun isTelephonyUser(userId: Int): Boolean = attendeeModel.isTelephonyUser(userId)

    fun isUserVoipConnectedOnServer(userId: Int): Boolean =
            attendeeModel.isUserVoipConnectedOnServer(userId)

    fun isSelf(userId: Int): Boolean = userId == getMyUserId()

    /**
     * The model keys connection states by the user id as a string.
     */
    fun isUserConnected(userId: Int): Boolean =
            attendeeModel.getConnectionState(userId.toString()) == ConnectionStates.Connected

    /**
     * New, Initializing and Connecting count as connecting, and every other state, Connected
     * included, returns false.
     */
    fun isUserConnecting(userId: Int): Boolean {
        return when (attendeeModel.getConnectionState(userId.toString())) {
            ConnectionStates.New,
            ConnectionStates.Initializing,
            ConnectionStates.Connecting -> true
            else -> false
        }.exhaustive
    }

    fun hasEnhancedRightsEnabled(userId: Int): Boolean = attendeeModel.hasEnhancedVoipRights(userId)
    fun isVoipEnabledForUser(userDesc: UserExtendedInfo): Boolean = attendeeModel.isVoipEnabledForUser(userDesc)
    fun isEditMyInfoVisible(): Boolean = attendeeModel.isEditMyInfoVisible()
    fun isPrivateChatAllowed(userId: Int): Boolean = attendeeModel.isPrivateChatAllowed(userId)
    fun isChangeRoleAllowed(userId: Int): Boolean = attendeeModel.isChangeRoleAllowed(userId)

    fun editMyUserDetails(newName: String) = attendeeModel.editMyUserDetails(newName)
    fun promoteUser(userId: Int, type: Role) = attendeeModel.promoteUser(userId, type)

    /**
     * Unlike the other queries, this one returns false rather than throwing before initModel has
     * run.
     */
    fun showBlankAttendeePod(): Boolean =
        if (::attendeeModel.isInitialized) {
            attendeeModel.showBlankAttendeePod()
        } else false
}
