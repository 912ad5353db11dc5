package com.adobe.connect.android.mobile.view.meeting

import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityMeetingBinding
import com.adobe.connect.android.mobile.util.getTAG
import com.adobe.connect.android.mobile.view.component.navigation.AdobeToolbar
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract
import com.adobe.connect.android.mobile.view.component.pod.share.ContentViewCache
import com.adobe.connect.android.mobile.view.meeting.base.PodHostActivity
import com.adobe.connect.android.mobile.view.meeting.breakout.BreakoutBroadCastMessageDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.NetConnectionLostDialog
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PipBroadcastReceiver
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

class MeetingActivity : PodHostActivity<MeetingViewModel>(), ActionProvider, ConnectListener, InteractionContract.ControlListener,
    NetConnectionLostDialog.OnDialogClickListener, BreakoutBroadCastMessageDialog.OnDialogClickListener, NavController.OnDestinationChangedListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener, PipBroadcastReceiver.PipReceiverListener {

    lateinit var binding: ActivityMeetingBinding

    /**
     * Handed to the connect view model in initViewModel to answer permission queries for an array
     * of permission names.
     */
    private val permissionsDelegate: (Array<String>) -> Boolean

    /**
     * Runs exec immediately and synchronously; nothing is deferred or filtered.
     */
    fun onToolbarBack_2(exec: () -> Unit) {
        exec()
    }

    override fun getActivityToolbar(): AdobeToolbar = binding.meetingToolbar

    /**
     * The three readiness checks do not return early, so later checks still run after one fails,
     * and each failure calls resolveFirstScreenAfterExit and finish again.
     */
    override fun initViewModel() {
        KMPLogger.i(LogMessage.instance(LogCategory.MEETING, this.getTAG(), "initViewModel called"))
        if (connectViewModel.readyToInit()) {
            connectViewModel.initCameraProvider(this, lifecycleOwner())
            (ContentViewCache.getInstance(applicationContext)).also {
                connectViewModel.injectCacheObject(it)
            }
            connectViewModel.initBreakout()
            connectViewModel.setPermissions(permissionsDelegate)
            // Uses the same preferences key as the audio view model's storage, so both read and
            // write one store.
            connectViewModel.setStorage(PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY))
            connectViewModel.resetPauseVideoTargetValue()
        } else {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    connectViewModel.getTAG(),
                    "Connect view model is not ready. Taking user to home activity"
                )
            )
            resolveFirstScreenAfterExit()
            finish()
        }

        if (audioViewModel.readyToInit()) {
            audioViewModel.setStorage(PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY))
        } else {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    audioViewModel.getTAG(),
                    "Audio view model is not ready. Taking user to home activity"
                )
            )
            resolveFirstScreenAfterExit()
            finish()
        }

        // The closed-caption view model only gets a readiness check here; nothing is injected into
        // it.
        if (!closedCaptionViewModel.readyToInit()) {
            KMPLogger.i(
                LogMessage.instance(
                    LogCategory.MEETING,
                    closedCaptionViewModel.getTAG(),
                    "Closed Caption view model is not ready. Taking user to home activity"
                )
            )
            resolveFirstScreenAfterExit()
            finish()
        }
    }

    override fun initDataBinding() {
        // Must run before getActivityToolbar, which reads binding and throws while this lateinit
        // is unset.
        binding = DataBindingUtil.setContentView<ActivityMeetingBinding>(this, R.layout.activity_meeting)
    }


}
