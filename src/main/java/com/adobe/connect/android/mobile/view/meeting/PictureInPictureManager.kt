package com.adobe.connect.android.mobile.view.meeting

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.ReportManager
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PIPState
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.util.TimberJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object PictureInPictureManager {
    /**
     * Resolved on first use, which is only when an action update fails.
     */
    val reportManager: ReportManager by lazy { ReportInjector.getReport() }
    var currentPipState: PIPState? = null
        private set

    const val TAG = "PictureInPicture"
    private var isAnonymousMode = false
    private var inInPictureInPictureMode = false
    private var isPictureInPictureModeEnabled = false
    private var isSpeakingAnimationRunning = false

    private val _pipSpeakerList =
        MutableLiveData<List<PipUserData>>()
    val pipSpeakerList: LiveData<List<PipUserData>> = _pipSpeakerList
    private var scope: CoroutineScope? = null
    private var pipActions: List<RemoteAction> =
        emptyList()

    /**
     * The first value is whether to reconnect, and the second is the notification subtype to
     * reconnect with. It starts as (false, null).
     */
    private var hasToReconnect: Pair<Boolean, NotificationSubType?> = Pair(false, null)

    // Custom Pip view visibility state
    private val _showCustomView = MutableSharedFlow<CustomPipViewEvents>()
    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is dropped, not
     * queued.
     */
    val showCustomView: SharedFlow<CustomPipViewEvents> = _showCustomView.asSharedFlow()

    const val RESUME_MEETING = "RESUME_MEETING"
    const val END_MEETING = "END_MEETING"

    /**
     * Sets whether the meeting has to be reconnected.
     *
     * @param value Indicates whether to reconnect the meeting or not.
     * @param notificationSubType Indicates the subType of notification, to reconnect.
     */
    fun setHasToReconnect(value: Boolean, notificationSubType: NotificationSubType? = null) {
        hasToReconnect = Pair(value, notificationSubType)
    }

    fun hasToReconnect(): Pair<Boolean, NotificationSubType?> {
        return hasToReconnect
    }

    fun getIsSpeakingAnimationRunning(): Boolean {
        return isSpeakingAnimationRunning
    }

    fun setIsSpeakingAnimationRunning(isSpeakingAnimationRunning: Boolean) {
        this.isSpeakingAnimationRunning = isSpeakingAnimationRunning
    }

    /**
     * Clears the list of speakers which are to be showed in Pip.
     */
    fun clearList() {
        _pipSpeakerList.value = listOf()
    }

    fun setIsAnonymousMode(isAnonymousMode: Boolean) {
        this.isAnonymousMode = isAnonymousMode
    }

    fun isAnonymousMode(): Boolean {
        return isAnonymousMode
    }

    /**
     * Initialise coroutine scope
     */
    fun initializeScope() {
        // PiP is only allowed after this call. disablePictureInPictureMode turns it off again.
        // release does not touch this flag.
        isPictureInPictureModeEnabled = true
        // SupervisorJob keeps one failing launch from cancelling the other pending list updates
        // and view events. Main keeps them all on the main thread, in launch order.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Sets pip mode
     */
    fun setIsInPictureInPictureMode(isInPip: Boolean) {
        TimberJ.i(TAG, "setIsInPictureInPictureMode $isInPip")
        // The PiP flag is mirrored into GlobalMeetingParams so code outside this manager can read
        // it.
        GlobalMeetingParams.isInPictureInPictureMode = isInPip
        inInPictureInPictureMode = isInPip
    }

    /**
     * Get whether the mode is in pip mode
     */
    val isInPictureInPictureMode: Boolean
        get() = inInPictureInPictureMode

    /**
     * Update Pip state
     */
    fun updatePipState(newState: PIPState) {
        if (currentPipState != newState) {
            currentPipState = newState
        }
    }

    /**
     * Enter Picture in Picture mode
     */
    fun enterPictureInPictureMode(activity: MeetingActivity, view: View?, orientation: Int) {
        // Returns early without error if the activity is already in PiP, the device lacks the PiP
        // feature, PiP is disabled here, or there is no view to take bounds from.
        if (activity.isInPictureInPictureMode ||
            !supportsPiP(activity) ||
            !isPictureInPictureModeEnabled ||
            view == null
        ) {
            return
        }
        // The on-screen bounds of the view are passed as the source rect hint so the system can
        // animate from that area into the PiP window.
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // Portrait uses a square window and landscape uses 101:100. Both are well within the
        // platform's allowed aspect ratio range.
        val aspectRatio =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Rational(1, 1)
            } else {
                Rational(101, 100)
            }
        activity.enterPictureInPictureMode(
            PictureInPictureParams
                .Builder()
                .setActions(pipActions)
                .setSourceRectHint(rect)
                .setAspectRatio(aspectRatio)
                .build(),
        )
    }

    /**
     * Adds the speaker data to the list of users to be showed on pip
     *
     * @param userId id of the speaker in pip
     * @param userName name of the speaker in pip
     * @param userSubtitle subtitle of the speaker in pip
     * @param streamId stream id of the speaker in pip
     * @param isRegisteredUser whether the speaker is a registered user or a guest
     */
    fun updatePipSpeakerList(
        userId: Int?,
        userName: String?,
        userSubtitle: String?,
        isRegisteredUser: Boolean?,
        streamId: String? = null,
    ) {
        // A null id is reported as an exception and the update is skipped.
        if (userId == null) {
            ErrorHandler.reportException("Update PIP Speaker List User id is null")
            return
        }
        // With no scope, before initializeScope or after release, the update is dropped and only
        // logged.
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        // Find user in the existing list
        scope?.launch {
            // Changes are made on a copy and a new list is set, so observers receive a new
            // instance. The value is set directly on the main thread, so each update reads the
            // result of the previous one.
            val newList = _pipSpeakerList.value?.toMutableList() ?: mutableListOf()
            val indexOfUserId = _pipSpeakerList.value?.indexOfFirst { it.userId == userId }

            // Check whether the user is already shown.
            if (indexOfUserId != 0 || _pipSpeakerList.value?.firstOrNull()?.streamId != streamId) {
                newList?.removeIf { it.userId == userId }
                newList?.add(0, PipUserData(userId, streamId, userName, userSubtitle, isRegisteredUser))
                _pipSpeakerList.value = newList ?: listOf()
            }
        }
    }

    /**
     * Updates the speaker's name and subtitle for the user with the given userId in the pip speaker list.
     *
     * @param userId       The userId of the user whose name and subtitle are to be updated.
     * @param userName     The new name of the user.
     * @param userSubtitle The new subtitle of the user.
     */
    fun updateUserNameAndSubtitle(userId: Int, userName: String, userSubtitle: String) {
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        // Find user in the existing list
        scope?.launch {
            val newList = _pipSpeakerList.value?.toMutableList()
            val pipUserData = newList?.firstOrNull { it.userId == userId }
            // toMutableList copies references only, so this changes the same PipUserData object
            // held by the list observers already have. Setting the value then re-notifies them.
            pipUserData?.userName = userName
            pipUserData?.userSubtitle = userSubtitle
            _pipSpeakerList.value = newList ?: listOf()
        }
    }

    /**
     * Remove the speaker from the list of speakers to be showed on pip
     *
     * @param userId id of speaker
     */
    fun removePipSpeakerList(userId: Int) {
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        // Find user in the existing list
        scope?.launch {
            val newList = _pipSpeakerList.value?.toMutableList()
            newList?.removeIf { it.userId == userId }
            _pipSpeakerList.value = newList ?: listOf()
        }
    }

    /**
     * Handles breakout changes in the pip speaker list
     *
     * @param isInSameRoom whether the speaker with the given user id is in the same room
     */
    fun handleBreakoutChange(isInSameRoom: (Int) -> Boolean) {
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        scope?.launch {
            val newList = _pipSpeakerList.value?.toMutableList()
            // Keeps only speakers for whom isInSameRoom returns true. The check runs on the main
            // thread inside the scope.
            newList?.removeIf { !isInSameRoom(it.userId) }
            _pipSpeakerList.value = newList ?: listOf()
        }
    }

    /**
     * Creates a RemoteAction for the microphone in Picture-in-Picture mode.
     *
     * This function creates a RemoteAction for the microphone in Picture-in-Picture mode based on the
     * current MicState. It configures the action's icon and description (title) depending on the MicState.
     *
     * @param context The context used for creating the PendingIntent.
     * @param micState The current state of the microphone.
     * @return A RemoteAction representing the microphone action in Picture-in-Picture mode.
     */
    private fun createMicrophonePipAction(
        context: Context,
        micState: MicState,
    ): RemoteAction {
        // Determine icon resource and description based on MicState
        val iconResource =
            when (micState) {
                MicState.UnMuted -> R.drawable.mic_icon
                MicState.Muted -> R.drawable.mic_off_icon
                MicState.Loading ->
                    R.drawable.ic_mic_static
                else -> R.drawable.mic_neutral_disabled_icon
            }
        val description =
            when (micState) {
                MicState.UnMuted -> context.getString(R.string.unmuted)
                MicState.Muted -> context.getString(R.string.muted)
                MicState.Loading -> context.getString(R.string.content_description_loading_microphone)
                else -> context.getString(R.string.mic_request_string)
            }
        // Create the intent for the microphone action
        val intentMic = Intent("com.adobe.connect.microphone")
        // The package is set so the broadcast goes only to receivers in this app.
        intentMic.setPackage(context.packageName)
        // Create PendingIntent with the configured intent
        val pendingIntentMic =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context,
                    5,
                    intentMic,
                    PendingIntent.FLAG_IMMUTABLE,
                )
            } else {
                // Both actions use request code 1 on older versions. They stay separate
                // PendingIntents because their intent actions differ.
                PendingIntent.getBroadcast(
                    context,
                    1,
                    intentMic,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }
        // Create and return the RemoteAction
        return RemoteAction(
            Icon.createWithResource(context, iconResource),
            description,
            description,
            pendingIntentMic,
        )
    }

    /**
     * Creates a RemoteAction for ending the meeting in Picture-in-Picture mode.
     *
     * This function creates a RemoteAction for ending the meeting in Picture-in-Picture mode. It configures
     * the action's icon and description (title) and creates a PendingIntent with the specified action.
     *
     * @param context The context used for creating the PendingIntent.
     * @return A RemoteAction representing the end meeting action in Picture-in-Picture mode.
     */
    private fun createEndMeetingPipAction(context: Context): RemoteAction {
        // Create the intent for the end meeting action
        val intentEnd = Intent("com.adobe.connect.endmeeting")
        intentEnd.setPackage(context.packageName)
        // Create PendingIntent with the configured intent
        val pendingIntentEnd =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intentEnd,
                    PendingIntent.FLAG_IMMUTABLE,
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    1,
                    intentEnd,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }
        // Create and return the RemoteAction
        return RemoteAction(
            Icon.createWithResource(context, R.drawable.exit_icon),
            context.getString(R.string.exit),
            context.getString(R.string.exit),
            pendingIntentEnd,
        )
    }

    /**
     * Sets the Picture-in-Picture actions and applies them to the activity
     *
     * @param activity The meeting activity whose Picture-in-Picture actions are updated.
     * @param context The context used for creating the PendingIntent.
     * @param micState The current state of the microphone.
     */
    fun setActions(
        activity: MeetingActivity,
        context: Context,
        micState: MicState,
    ) {
        pipActions =
            if (micState is MicState.Invisible) {
                listOf(createEndMeetingPipAction(context))
            } else {
                listOf(createMicrophonePipAction(context, micState), createEndMeetingPipAction(context))
            }
        // pipActions is stored even when it cannot be applied now, so the next
        // enterPictureInPictureMode picks up the latest actions.
        updatePipActions(activity)
    }

    /**
     * Update the actions for pip mode
     */
    private fun updatePipActions(activity: MeetingActivity) {
        // Params are pushed only while the activity is alive and already in PiP.
        if (activity.isDestroyed || activity.isFinishing || !activity.isInPictureInPictureMode) {
            return
        }

        try {
            activity.setPictureInPictureParams(
                PictureInPictureParams.Builder().setActions(pipActions).build(),
            )
        } catch (e: Exception) {
            // Failures are logged as non-fatal and not rethrown, so the caller continues.
            reportManager.crashlytics.logNonFatalCrash("Unable to perform update PIP Actions", e)
        }
    }

    /**
     * Get the first speaker on PIP
     *
     * @return the data of the speaker on PIP
     */
    fun getFirstSpeaker(): PipUserData? {
        // Returns null when the list has no value or is empty.
        return _pipSpeakerList.value?.firstOrNull()
    }

    /**
     * Disable PIP mode
     */
    fun disablePictureInPictureMode() {
        isPictureInPictureModeEnabled = false
    }

    /**
     * Hide Custom Pip view
     */
    fun hideCustomPipView() {
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        scope?.launch { _showCustomView.emit(CustomPipViewEvents.HideCustomView) }
    }

    /**
     * Show Custom Pip view
     */
    fun showCustomPipView(hideMeetingView: Boolean = true) {
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        scope?.launch { _showCustomView.emit(CustomPipViewEvents.ShowCustomView(hideMeetingView)) }
    }

    fun startCustomPipViewSpeakingAnimation() {
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        scope?.launch { _showCustomView.emit(CustomPipViewEvents.StartSpeakingAnimation) }
    }

    fun hideCustomPipViewAnimation() {
        if (scope == null) {
            TimberJ.i(TAG, "Picture in Picture manager scope is null")
        }
        scope?.launch { _showCustomView.emit(CustomPipViewEvents.StopSpeakingAnimation) }
    }

    /**
     * Check whether Picture in Picture features are supported in this device
     */
    private fun supportsPiP(activity: MeetingActivity): Boolean =
        activity.packageManager != null &&
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /**
     * Cancel the coroutine scope and reset manager information
     */
    fun release() {
        scope?.launch {
            _showCustomView.emit(CustomPipViewEvents.HideCustomView)
        }
        // After this, every scoped call is only logged until initializeScope runs again.
        scope?.cancel()
        scope = null
        // Set directly, not posted, so this must run on the main thread.
        _pipSpeakerList.value = listOf()
        // The state goes back to None, not null.
        currentPipState = PIPState.None
        pipActions = emptyList()
    }
}
