/*
 * Base for meeting screens that stops them running without a live meeting model and wires shared
 * meeting state. On init and on every resume it checks the model. When the model is invalid and no
 * configuration-change survival is requested, it logs, picks the post-exit screen from the rating
 * and green-screen state, and finishes. initLayout copies the room name, link and entry
 * preferences from the intent into the notification view model. Green-screen events go to subclass
 * hooks, audio output is reapplied on start, and the base context is localized from the stored
 * language.
 */
package com.adobe.connect.android.mobile.base

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.localization.Localization
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.greenscreen.viewmodel.NotificationViewModel
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.receiver.OutputDevice
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.data.GreenScreenState
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import timber.log.Timber

abstract class BaseMeetingActivity : ConnectActivity() {

    protected val notificationViewModel: NotificationViewModel by viewModels()
    private val experienceViewModel: RateExperienceViewModel by viewModels()

    @CallSuper
    override fun init(savedInstanceState: Bundle?) {
        // Returns before super.init, so base initialization is skipped for an activity that is
        // already finishing.
        if (openHomeScreenIfMeetingDisconnected()) return
        super.init(savedInstanceState)
    }

    /**
     * Left empty because the viewModels() delegates create both view models on first access.
     */
    override fun initViewModel() {
        // view models are provided by the viewModels() delegates
    }

    @CallSuper
    override fun initObservers() {
        super.initObservers()
        // The observer is bound to this activity's lifecycle.
        notificationViewModel.greenScreenState.observe(this, this::onGreenScreenStateChanged)
    }

    @CallSuper
    override fun initLayout(savedInstanceState: Bundle?) {
        // The !! throws if the activity was started without extras.
        val bundle = intent.extras!!
        // A missing key yields String.EMPTY rather than null.
        val roomName = bundle.getString("roomName", String.EMPTY)
        val roomLink = bundle.getString("roomLink", String.EMPTY)
        val prefs: EntryScreenPreferences? = bundle.getParcelable("entryScreenPreferences")

        // fall back to the preference held by the view model when none was passed in
        val entryScreenPreferences = prefs ?: notificationViewModel.entryScreenPreferences
        notificationViewModel.meetingName = roomName
        notificationViewModel.meetingRoomLink = roomLink
        notificationViewModel.entryScreenPreferences = entryScreenPreferences
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // The Boolean result is ignored here because the helper itself calls finish when the model
        // is invalid.
        openHomeScreenIfMeetingDisconnected()
    }

    /**
     * Leaves the meeting screen for the first screen after exit when the meeting model is not initialized or
     * no longer valid, unless the notification view has to survive a configuration change.
     * Returns true when the activity is being finished.
     */
    private fun openHomeScreenIfMeetingDisconnected(): Boolean {
        // While the notification view must survive a configuration change, the activity stays open
        // whatever the model state.
        if (notificationViewModel.getShouldSustainNotificationViewConfigChange()) return false
        // The == true comparison treats a null appClientCommonModel as uninitialized, and the
        // factory must also report isValid.
        val validMeeting = ModelFactory.getInstance().appClientCommonModel?.isInitialized == true
                && ModelFactory.getInstance().isValid
        if (validMeeting) return false
        val message = "AppClientCommonModel or model context is not initialized so taking user to home screen"
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, message))
        // The message is wrapped in a new Exception so it is reported as a non-fatal crash.
        reportManager.crashlytics.logNonFatalCrash(message, Exception(message))
        val shouldShowExp = experienceViewModel.isDialogRequired
        // The safe-call chain gives null when no green-screen state has been emitted yet.
        val greenScreenStatus = notificationViewModel.greenScreenState.value?.peekContent()?.greenScreenStatus
        resolveFirstScreenAfterExit(greenScreenStatus = greenScreenStatus, isDialogRequired = shouldShowExp)
        // Finishes only after the next screen has been resolved from the values read above.
        finish()
        return true
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // Runs on every start, so a device change made while stopped is applied.
        applyOutputDevice()
    }

    protected fun applyOutputDevice() {
        val outputDevice = OutputDeviceReceiver.getOutputDevice(this)
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, TAG, "Apply Output Device called with device = $outputDevice"))
        // Used as an expression with exhaustive, so adding an OutputDevice value forces a new
        // branch; NONE leaves routing unchanged.
        when (outputDevice) {
            OutputDevice.SPEAKERS -> PlatformCore.setAudioToSpeakers()
            OutputDevice.WIRED -> PlatformCore.setAudioToHeadset()
            OutputDevice.BLUETOOTH -> PlatformCore.setAudioToBluetooth()
            OutputDevice.NONE -> nop()
        }.exhaustive
    }

    private fun onGreenScreenStateChanged(greenScreen: Event<out GreenScreenState>) {
        // A null result skips the event, so nothing is dispatched for it.
        greenScreen.getContentIfNotHandledFirstTime()?.let {
            Timber.d("Green screen state changed = ${it.greenScreenStatus}")
            // Only the exact string "accepted" reaches onAcceptedReceived; every other status,
            // including null, passes the whole state to showNotification.
            when (it.greenScreenStatus) {
                "accepted" -> onAcceptedReceived()
                else -> showNotification(it)
            }
        }
    }

    protected abstract fun onAcceptedReceived()

    protected abstract fun showNotification(greenScreenState: GreenScreenState)


    override fun attachBaseContext(newBase: Context?) {
        // The stored language is read before super.attachBaseContext, so resources load in that
        // locale; newBase!! throws on a null context.
        val language: String = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY).retrieveLang()
        super.attachBaseContext(Localization.onAttach(newBase!!, language))
    }


}
