/*
 * Runs the audio setup step of joining a meeting. A navigation host switches between the audio
 * option screens, and this activity decides whether to skip those screens. During initLayout it
 * first tries a saved default audio option, and then asks the view model whether to skip. Every
 * path forward ends in actionContinue, which records the chosen option, fills a bundle with
 * meeting data, navigates onward and finishes the activity. Action requests from the view model
 * lead there too, while a call-state receiver sends phone state to the view model from
 * initObservers until onDestroy.
 */
package com.adobe.connect.android.mobile.view.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.BaseMeetingActivity
import com.adobe.connect.android.mobile.base.ConnectListener
import com.adobe.connect.android.mobile.base.VoidConnectListener
import com.adobe.connect.android.mobile.databinding.ActivityAudioSetupBinding
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.assembleCallIntent
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.util.setTripleClickListener
import com.adobe.connect.android.mobile.view.audio.viewmodel.AudioSetupViewModel
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.ActionRequest
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.receiver.CallStateReceiver
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.data.GreenScreenState
import com.adobe.connect.common.exception.ErrorHandler
import timber.log.Timber

/**
 * ConnectListener callbacks that this class does not override are delegated to a
 * VoidConnectListener instance.
 */
class AudioSetupActivity :
    BaseMeetingActivity(),
    ActionProvider,
    ConnectListener by VoidConnectListener(),
    NavController.OnDestinationChangedListener {

    companion object {
        fun newIntent(
            context: Context
        ): Intent = Intent(context, AudioSetupActivity::class.java)
    }

    private lateinit var binding: ActivityAudioSetupBinding
    private lateinit var navController: NavController
    private var phoneCallReceiver: CallStateReceiver? = null

    private val viewModel: AudioSetupViewModel by viewModels()

    /**
     * This is lazy because binding is a lateinit set in initDataBinding, so touching permissions
     * before that point would throw.
     */
    private val permissions by lazy {
        Permissions(this, binding.fragmentContainer)
    }

    /**
     * Gives the view model storage created under the shared-preferences key.
     */
    override fun initViewModel() {
        val storageImpl = PlatformCore.createStorage(
            SharedPrefsRepository.SHARED_PREFERENCES_KEY
        )
        viewModel.setStorage(storageImpl)
    }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_setup)
        // Setting a lifecycle owner lets LiveData-backed expressions in the layout update while
        // the activity is active.
        binding.lifecycleOwner = this
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        super.initLayout(savedInstanceState)

        setupToolbar()
        // The cast throws if the options container does not hold a NavHostFragment.
        val navHostFragment = (this.supportFragmentManager
            .findFragmentById(R.id.options_fragment_container)) as NavHostFragment
        navController = navHostFragment.navController
        // Registering here lets onDestinationChanged adjust the toolbar for every screen,
        // including the first one.
        navController.addOnDestinationChangedListener(this)

        // A saved option takes precedence. The view model's skip decision is used only when no
        // saved option was handled, and it needs both shouldSkip true and non-null params.
        if (!handleSavedOption()) {
            val (shouldSkip, params) = viewModel.shouldSkipWithOption(permissions)
            if (shouldSkip && params != null) {
                actionContinue()(params.option)
            }
        }
    }

    /**
     * Returns true only when default options are enabled and the saved option is supported.
     * Otherwise initLayout falls back to the skip check.
     */
    private fun handleSavedOption(): Boolean {
        // saved audio option
        var options = false
        if (viewModel.useDefaultOption()) {
            val (params, _) = viewModel.loadDefaultOptionParams(permissions)
            if (viewModel.isSupported(params.option)) {
                // saved and supported audio option, continue once the required permissions are granted
                when (params.option) {
                    AudioOption.VoIP -> {
                        // Each branch reaches actionContinue with the saved option, but the
                        // dial-in and dial-out branches first act on the saved number.
                        permissions.observe(*Permissions.MIC_PERMISSIONS).run {
                            actionContinue()(params.option)
                        }
                    }
                    AudioOption.DIAL_IN -> {
                        permissions.observe(*Permissions.TELEPHONY_PERMISSIONS).run {
                            ErrorHandler.run {
                                // Starts the system call activity built from the saved number
                                // before moving on.
                                startActivity(Intent().assembleCallIntent(params.defaultNumber, this@AudioSetupActivity))
                            }

                            actionContinue()(params.option)
                        }
                    }
                    AudioOption.DIAL_OUT -> {
                        permissions.observe(*Permissions.TELEPHONY_PERMISSIONS).run {
                            // Asks the view model to place the outgoing call to the saved number
                            // before continuing.
                            viewModel.requestCall(params.defaultNumber)
                            actionContinue()(params.option)
                        }
                    }
                    AudioOption.NONE -> {
                        actionContinue()(params.option)
                    }
                }.exhaustive

                Timber.d("Use saved option=${params.option} phone=${params.defaultNumber}")
                options = true
            }
        }
        return options
    }

    override fun initObservers() {
        super.initObservers()
        // Each emitted Event is passed to onActionResult.
        viewModel.actionRequest.observe(this) {
            onActionResult(it)
        }

        // Forwards every phone call state change to the view model. The receiver is kept in a
        // field so that onDestroy can unregister it.
        phoneCallReceiver = CallStateReceiver(
            { state -> viewModel.emitCallState(state) }
        )
        phoneCallReceiver?.register(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, which pairs with the registration in initObservers.
        phoneCallReceiver?.unregister(this)
        super.onDestroy()
    }

    /**
     * Back pops the navigation stack unless the current screen is labelled NotificationFragment.
     * When the screen is the notification or the pop returns false, the client model is
     * disconnected and the app leaves this flow.
     */
    override fun onBackPressed() {
        val currentDestination = navController.currentDestination
        if (currentDestination?.label != "NotificationFragment") {
            if (navController.popBackStack()) {
                return
            }
        }

        viewModel.disconnectAppClientModel()
        // Back navigation
        resolveFirstScreenAfterExit()
    }

    override fun onAcceptedReceived() {
        // Closes the notification screen by popping it off the stack.
        navController.popBackStack()
    }

    override fun showNotification(greenScreenState: GreenScreenState) {
        // Only the navigation action is used; the green screen state is not read here.
        navController.navigate(R.id.action_notification)
    }

    /**
     * Returns a callback so that callers supply extra arguments now and the option later. The
     * callback stores the option in KeepAliveService.joinOption, adds the meeting name, link,
     * entry preferences and option to args, navigates with action_continue, and then finishes this
     * activity.
     */
    override fun actionContinue(args: Bundle): (audioOption: AudioOption) -> Unit {
        return { audioOption ->
            // used for audio sub-system
            KeepAliveService.joinOption = audioOption
            // required for MeetingActivity
            args.putString("roomName", notificationViewModel.meetingName)
            args.putString("roomLink", notificationViewModel.meetingRoomLink)
            args.putParcelable("entryScreenPreferences", notificationViewModel.entryScreenPreferences)
            args.putSerializable("audioOption", audioOption)

            // invoke continue
            navController.navigate(R.id.action_continue, args)
            finish()
        }
    }
    override fun actionJoined(): () -> AudioOption {
        // Always reports NONE from this activity.
        return { AudioOption.NONE }
    }
    /**
     * Skipping saves NONE as the default only when default options are enabled, and then always
     * continues with NONE.
     */
    private fun onSkipPressed() {
        val params = OptionParams.NoneParams()
        if (viewModel.useDefaultOption()) {
            viewModel.saveAudioOption(params)
        }
        actionContinue()(params.option)
    }
    /**
     * peekContent reads the event without consuming it. Only SUCCESS continues; every other state
     * is ignored.
     */
    private fun onActionResult(request: Event<ActionRequest>) {
        when (request.peekContent().state) {
            ActionRequest.State.SUCCESS -> {
                val args = Bundle()

                with(request.peekContent().action) {
                    if (option == AudioOption.DIAL_OUT && defaultNumber.isNotEmpty()) {
                        // A dial-out number is split on "/" into number and region. For example,
                        // "5551234/US" gives dialOutNumber "5551234" and dialOutRegion "US", so
                        // the value must contain a slash.
                        val data = defaultNumber.split("/")
                        args.putString("dialOutNumber", data[0])
                        args.putString("dialOutRegion", data[1])
                    }
                    actionContinue(args).invoke(request.peekContent().action.option)
                }
            }
            else -> nop()
        }
    }

    /**
     * The title starts as the meeting name. The right button skips, the back icon takes the same
     * path as system back, and a triple click on the container opens the debug console.
     */
    private fun setupToolbar() {
        binding.toolbar.title = notificationViewModel.meetingName

        // hook listeners
        binding.toolbar.findViewById<AppCompatButton>(R.id.toolbar_right_text_button)
            .setOnClickListener {
                onSkipPressed()
            }
        binding.toolbar.findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon)
            .setOnClickListener {
                onBackPressed()
            }

        // add debug options
        binding.toolbar.findViewById<View>(R.id.toolbar_container).setTripleClickListener {
            navController.navigate(R.id.action_console)
        }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        Timber.d("Destination changed fragmentName: ${destination.label} fragmentId: ${destination.id}")

        // The console hides the toolbar. The notification screen shows it with both buttons hidden
        // and the app name as title. The chooser, dial-in and dial-out screens restore the buttons
        // and the meeting title, and any other destination leaves the toolbar unchanged.
        if (destination.id == R.id.consoleFragment) {
            binding.toolbar.visibility = View.GONE
        } else if (destination.id == R.id.notificationFragment) {
            binding.toolbar.visibility = View.VISIBLE
            binding.toolbar.findViewById<AppCompatButton>(R.id.toolbar_right_text_button).visibility =
                View.GONE
            binding.toolbar.findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon).visibility =
                View.GONE
            binding.toolbar.title = getString(R.string.app_name)
        } else if (destination.id == R.id.audioChooserFragment || destination.id == R.id.dialInFragment || destination.id == R.id.dialOutFragment) {
            binding.toolbar.visibility = View.VISIBLE
            binding.toolbar.findViewById<AppCompatButton>(R.id.toolbar_right_text_button).visibility =
                View.VISIBLE
            binding.toolbar.findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon).visibility =
                View.VISIBLE
            binding.toolbar.title = notificationViewModel.meetingName
        }
    }
}
