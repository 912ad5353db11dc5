/*
 * Runs the waiting screen shown before a meeting starts. Meeting details from the launch intent go
 * into NotificationViewModel, then either a compliance notice or the notification screen is shown,
 * and the notification screen connects the view model. A keep-alive foreground service runs from
 * layout setup until the activity is destroyed. Pause and resume report background state, and
 * pause also hands over notification text. Back presses close the developer console or open the
 * exit dialog, whose confirmation disconnects and moves on. Going offline clears the model cache
 * and returns to login.
 */
package com.adobe.connect.android.mobile.view.greenscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityGreenScreenBinding
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.getDialogByTag
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.setTripleClickListener
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.devconsole.fragment.DevHostFragment
import com.adobe.connect.android.mobile.view.greenscreen.fragment.ComplianceFragment
import com.adobe.connect.android.mobile.view.greenscreen.fragment.NotificationFragment
import com.adobe.connect.android.mobile.view.greenscreen.viewmodel.NotificationViewModel
import com.adobe.connect.android.mobile.view.homepage.viewmodel.HomeViewModel
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.connect.common.util.TimberJ
import timber.log.Timber

class GreenScreenActivity : ConnectActivity(), ComplianceFragment.ComplianceListener,
    ExitOrSwitchRoomConfirmationDialog.ExitOrSwitchRoomListener {

    private lateinit var binding: ActivityGreenScreenBinding
    private val viewModel: NotificationViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val experienceViewModel: RateExperienceViewModel by viewModels()

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_green_screen)
        binding.apply {
            lifecycleOwner = this@GreenScreenActivity
        }
    }

    override fun initViewModel() {
    }

    override fun initObservers() {
        super.initObservers()
        // The device's connectivity is checked again on each emission. The event is consumed only
        // while the device is offline, and only a false value goes on to onNetworkAvailable, which
        // restarts at the login screen.
        viewModel.isNetworkAvailable().observe(this, { connectionPresent ->
            if (!isNetworkAvailable()) {
                // The cache is cleared on every emission while offline, even when the event was
                // already handled before.
                ModelFactory.getInstance().clearCache()
                connectionPresent.getContentIfNotHandledFirstTime()?.let {
                    if (!it) {
                        onNetworkAvailable(it)
                    }
                }
            }
        }
        )
    }

    /**
     * initIntentData must run first because initLaunchingScreen and startKeepAliveService read
     * complianceEnabled, meetingName and meetingRoomLink from the view model.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
        initIntentData()
        initToolbar()
        initLaunchingScreen()
        (getDialogByTag("ExitDialog") as? ExitOrSwitchRoomConfirmationDialog)?.setListener(this)
        startKeepAliveService()
    }

    override fun onBackPressed() {
        // The only transaction added to the back stack is the developer console opened by the
        // triple click, so a count of 1 means it is showing. Popping it restores the toolbar it
        // hid.
        if (supportFragmentManager.backStackEntryCount == 1) {
            binding.meetingToolbar.visibility = View.VISIBLE
            supportFragmentManager.popBackStack()
            return
        }
        val dialog = ExitOrSwitchRoomConfirmationDialog().apply {
            setListener(this@GreenScreenActivity)
        }
        addDialog(dialog, "ExitDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        val exitDialog = getDialogByTag("ExitDialog")
        // The dialog is dismissed only when finishing, so on a configuration change it survives
        // and is reattached in initLayout.
        if (isFinishing && exitDialog != null) {
            exitDialog.dismiss()
        }
        viewModel.appBackground(false)

        // Stop 'keep alive' foreground service that ensures this app remains running in background
        stopKeepAliveService()
    }

    override fun onResume() {
        super.onResume()
        viewModel.appBackground(false)
    }

    override fun onPause() {
        super.onPause()
        // Reports the app as backgrounded. The status text, app name, launcher icon and the
        // notification channel id, description and name all come from resources here.
        viewModel.appBackground(true)

        viewModel.meetingStartNotificationDetails(
            applicationContext.resources.getString(R.string.meeting_start_notification_status),
            applicationContext.resources.getString(R.string.app_name),
            R.drawable.ic_launcher_foreground,
            applicationContext.resources.getString(R.string.meeting_start_notification_channel_id),
            applicationContext.resources.getString(R.string.meeting_start_notification_channel_description),
            applicationContext.resources.getString(R.string.meeting_start_notification_channel_name)
        )
    }

    override fun onComplianceAccepted() {
        launchNotificationFragment()
    }

    private fun startKeepAliveService() {
        Timber.i("GreenScreenActivity: Starting 'keep alive' foreground service to keep application alive in background")
        val roomTitle = viewModel.meetingName
        val roomLink = viewModel.meetingRoomLink
        val roomStatus = getString(R.string.waiting_to_start_meeting)
        // Room link and title come from the view model, so they hold whatever initIntentData
        // stored, or the view model defaults if the intent had no extras. The meeting intent flag
        // is always false from this screen.
        KeepAliveService.start(this) {
            it.putExtra("extra_room_link", roomLink)
            it.putExtra("extra_room_title", roomTitle)
            it.putExtra("extra_room_status", roomStatus)
            it.putExtra("extra_meeting_intent", false)
        }
    }

    private fun stopKeepAliveService() {
        Timber.i("GreenScreenActivity: Stopping 'keep alive' service")
        KeepAliveService.stop(this)
    }

    private fun initIntentData() {

        // With no extras every field keeps its default and meetingMetaData stays uninitialized.
        // onNetworkAvailable and launchNotificationFragment both check for that case.
        if (intent == null || intent.extras == null)
            return

        val extras: Bundle = intent.extras!!

        viewModel.meetingMetaData = (extras.getSerializable("meetingMetaData") as MeetingMetaData)
        viewModel.meetingRoomLink = extras.getString("roomLink", String.EMPTY)
        viewModel.complianceText = extras.getString("complianceTextMessage", String.EMPTY)
        viewModel.complianceEnabled = extras.getBoolean("complianceNotice")
        // Falls back to the preferences the view model already holds when the extra is absent.
        viewModel.entryScreenPreferences = extras.getParcelable<EntryScreenPreferences>("entryScreenPreferences") ?: viewModel.entryScreenPreferences
        // Name and passcode flag come from the metadata read above, not from separate extras.
        viewModel.meetingName = viewModel.meetingMetaData.meetingName
        viewModel.isPassCodeEnabled = viewModel.meetingMetaData.isPassCodeEnabled
        viewModel.isRoomPublic = extras.getBoolean(IS_ROOM_PUBLIC)
    }


    private fun initToolbar() {
        binding.meetingToolbar.apply {
            findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon)
                .setOnClickListener { onBackPressed() }

            // A triple click hides the toolbar and adds the developer console over the snackbar
            // coordinator on the back stack, which gives onBackPressed its count of 1.
            findViewById<View>(R.id.toolbar_container).setTripleClickListener {
                binding.meetingToolbar.visibility = View.GONE
                supportFragmentManager.beginTransaction().apply {
                    this.add(R.id.coordinator_snackbar, DevHostFragment())
                    addToBackStack(null)
                }.commit()
            }
        }
    }

    private fun initLaunchingScreen() {
            // Assumes complianceAccepted has a value. For example, enabled true and accepted false
            // shows the notice; if either check fails, the notification screen opens directly.
            // Because launchNotificationFragment sets acceptance to true, a recreated activity
            // skips the notice.
            if (viewModel.complianceEnabled && !viewModel.complianceAccepted.value!!) {
                launchComplianceFragment()
            } else {
                launchNotificationFragment()
            }
    }

    private fun onNetworkAvailable(connectionPresent: Boolean) {
        Timber.d(this.TAG, "Connection status connectionPresent = $connectionPresent")
        // LoginActivity.newIntent needs the metadata, so without it nothing happens. Otherwise
        // login replaces this activity.
        if (!viewModel.isMeetingMetaDataInitialized())
            return
        startActivity(LoginActivity.newIntent(this, viewModel.meetingMetaData))
        finish()
    }

    /**
     * Both switch arguments are ignored here. The exit is recorded and the view model disconnected
     * before the next screen is chosen, and that choice depends on whether the rating dialog is
     * required. The global active-meeting flag is cleared afterwards.
     */
    override fun onExitOrSwitch(switchMeetingLink: String?, switchMeetingSWFParams: String?) {
        viewModel.exitedFromMeeting = true
        viewModel.disconnect()
        resolveFirstScreenAfterExit(isDialogRequired = experienceViewModel.isDialogRequired)
        GlobalMeetingParams.activeMeeting = false
        TimberJ.i(this.TAG, "onExitOrSwitch() called activeMeeting = ${GlobalMeetingParams.activeMeeting}")
    }

    override fun onCancel() {
        Timber.i(this.TAG, "User clicked on 'cancel' button in exit dialog")
    }

    /* Shows the compliance notice screen.
     */
    private fun launchComplianceFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_container,
                ComplianceFragment()
            )
        }.commit()
    }

    /**
     * The title uses the meeting name when metadata exists, or the app name otherwise. Compliance
     * is marked accepted before the fragment swap, and connect runs on every call, including after
     * recreation.
     */
    private fun launchNotificationFragment() {
        binding.meetingToolbar.apply {
            findViewById<AppCompatTextView>(R.id.toolbar_title).apply {
                this.text = if (viewModel.isMeetingMetaDataInitialized()) {
                    viewModel.meetingMetaData.meetingName
                } else {
                    getString(R.string.app_name)
                }
            }
        }

        viewModel.acceptedCompliance(true)
        supportFragmentManager
            .beginTransaction()
            .apply {
                replace(R.id.fragment_container, NotificationFragment())
            }
            .commit()

        viewModel.connect()
    }

    companion object {
        /**
         * Extra key read by initIntentData into isRoomPublic.
         */
        const val IS_ROOM_PUBLIC = "isRoomPublic"
        fun newIntent(
            context: Context
        ): Intent {
            // The intent carries no extras, so the caller must add the keys initIntentData reads,
            // or the view model keeps its defaults.
            return Intent(context, GreenScreenActivity::class.java)
        }
    }
}
