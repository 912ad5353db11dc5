/*
 * Builds the in-meeting settings screen, where the user picks the audio join or switch option, the
 * audio output device, the standard or commute meeting mode and closed captions, and reaches
 * about, browser, help and exit-room actions. initLayout fills the rows from the current
 * view-model state and attaches the click listeners, and initObservers redraws the audio and
 * caption rows when the shared activity-scoped view models change. Row clicks either act directly,
 * through navigation, the browser or a dialog, or feed a choice back through onSelectOption and
 * onAudioOutputSelected. The screen turns the meeting's full-screen state off while it is open,
 * and the companion flag carries the earlier value so that onDestroy can restore it.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentSettingsBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.assembleBrowserIntent
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.data.OptionalTuple
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.audio.viewmodel.AudioSetupViewModel
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.android.mobile.view.component.navigation.ExitOrSwitchRoomConfirmationDialog
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.dialog.audio.AudioOutputSelectorDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption.ClosedCaptionViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.ModeState
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.receiver.OutputDevice
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.AudioOption.DIAL_IN
import com.adobe.connect.common.constants.AudioOption.DIAL_OUT
import com.adobe.connect.common.constants.AudioOption.NONE
import com.adobe.connect.common.constants.AudioOption.VoIP
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.util.TimberJ

import java.net.URL
import java.util.Locale

import timber.log.Timber

class SettingsFragment : ConnectFragment<FragmentSettingsBinding>(R.layout.fragment_settings),
    AudioOutputSelectorDialog.OnAudioOutputSelect {

    /**
     * Scoped to this fragment, so it is recreated with each new settings screen, while
     * audioViewModel and closedCaptionViewModel are shared with the activity.
     */
    private val settingViewModel by viewModels<SettingViewModel>()
    private val experienceViewModel by viewModels<RateExperienceViewModel>()
    /**
     * Fetched from the provider with the host activity and created on first use, so it must not be
     * touched before the fragment is attached.
     */
    private val meetingViewModel: MeetingViewModel by lazy { MeetingViewModelProvider.viewModel(requireActivity()) }
    private val audioViewModel by activityViewModels<AudioSetupViewModel>()
    private val closedCaptionViewModel by activityViewModels<ClosedCaptionViewModel>()
    private val navController by lazy { findNavController() }
    /**
     * One lazy instance is reused for every open, and onPictureInPictureModeChanged dismisses this
     * same instance.
     */
    private val captionBottomSheetFrag by lazy { CustomizeCaptionBottomSheetFragment() }
    /**
     * Built on first use with the hosting activity cast to ConnectActivity, which throws if the
     * fragment sits in any other activity; the scroll view is passed along with it.
     */
    private val permissions: Permissions by lazy {
        Permissions(
            requireActivity() as ConnectActivity,
            binding.meetingMenuScrollView
        )
    }

    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        settingViewModel.initFieldRepository()
    }

    /**
     * The radio is checked before setClickListeners attaches the group listener, so the initial
     * check does not set the mode again or navigate back.
     */
    override fun initLayout() {
        initRadioButton()
        initAudioOutputSelector()
        initAudioOptionItem()
        setClickListeners()

        // Only the first call stores the full-screen state, and a later call while the flag is set
        // keeps the saved value. The !! throws if isFullScreen returns null.
        if (isLaunchedFromFullScreen == null) {
            isLaunchedFromFullScreen = meetingViewModel.isFullScreen()!!
            meetingViewModel.initBreakout()
            meetingViewModel.emitFullScreenState(false)
        }
    }

    companion object {
        /**
         * Shared by every instance, with null meaning that nothing is saved; set in initLayout and
         * cleared in onDestroy.
         */
        var isLaunchedFromFullScreen: Boolean? = null
    }

    override fun onDestroy() {
        // Restores the full-screen state saved in initLayout and clears the flag, so the next
        // settings screen reads the current state again.
        if (isLaunchedFromFullScreen != null) {
            meetingViewModel.emitFullScreenState(isLaunchedFromFullScreen!!)
            isLaunchedFromFullScreen = null
        }
        super.onDestroy()
    }

    override fun initObservers() {
        // Any change in availability rebuilds the whole audio row; the value itself is ignored
        // because initAudioOptionItem reads it again.
        audioViewModel.optionsAvailability.observe(this) {
            initAudioOptionItem()
        }

        closedCaptionViewModel.closedCaptionToggleEnabled.observe(this) {
            showClosedCaptionToggle(it)
        }

        closedCaptionViewModel.closedCaptionVisible.observe(this) { isCaptionVisible ->
            updateClosedCaptionToggleState(isCaptionVisible)
        }
    }

    /**
     * Reached from the audio row when its tag holds an option, and also through the listener
     * interface.
     */
    override fun onSelectOption(option: AudioOption) {
        super.onSelectOption(option)
        when (option) {
            // run executes its block at once on the value that observe returns.
            AudioOption.VoIP -> permissions.observe(*Permissions.MIC_PERMISSIONS).run {
                audioViewModel.requestAction(OptionParams.VoipParams())
            }
            AudioOption.DIAL_IN -> permissions.observe(*Permissions.TELEPHONY_PERMISSIONS).run {
                navController.navigate(R.id.action_dialin)
            }
            AudioOption.DIAL_OUT -> permissions.observe(*Permissions.TELEPHONY_PERMISSIONS).run {
                navController.navigate(R.id.action_dialout)
            }
            // error throws IllegalStateException. The tags set by initAudioOptionItem are only
            // VoIP, DIAL_IN, DIAL_OUT or null, so a row click never passes NONE.
            AudioOption.NONE -> error("Option $option cannot be set!")
        }.exhaustive
    }

    private fun initRadioButton() {
        // The cast throws if modeMeeting has no value yet.
        val meetingMode = meetingViewModel.modeMeeting.value as ModeState
        when (meetingMode.status) {
            ModeState.MeetingMode.STANDARD_MODE -> {
                binding.standardModeRadio.isChecked = true
                binding.standardModeRadio.contentDescription =
                    if (binding.standardModeRadio.isChecked) getString(R.string.content_description_standard_mode_checked_radio)
                    else getString(R.string.content_description_standard_mode_unchecked_radio)
            }

            ModeState.MeetingMode.COMMUTE_MODE -> {
                binding.commuteModeRadio.isChecked = true
                binding.commuteModeRadio.contentDescription =
                    if (binding.commuteModeRadio.isChecked) getString(R.string.content_description_commute_mode_checked_radio)
                    else getString(R.string.content_description_commute_mode_unchecked_radio)
            }
        }.exhaustive
    }

    /**
     * Takes a View visibility constant rather than a boolean: VISIBLE checks the switch and makes
     * "customize" active, INVISIBLE unchecks it and greys it out, and GONE only logs.
     */
    private fun updateClosedCaptionToggleState(isCaptionVisible: Int) {
        when (isCaptionVisible) {
            View.VISIBLE -> {
                TimberJ.d("CaptionLogTag", "updating caption toggle state to visible")
                binding.customizeClosedCaptions.setTextColor(binding.customizeClosedCaptions.context.getColor(R.color.general_color_blue2))
                binding.closedCaptionToggle.isChecked = true
                binding.customizeClosedCaptions.setOnClickListener { openBottomSheetFrag() }
            }

            View.INVISIBLE -> {
                TimberJ.d("CaptionLogTag", "updating caption toggle state to invisible")
                binding.customizeClosedCaptions.setTextColor(binding.customizeClosedCaptions.context.getColor(R.color.general_color_gray1))
                binding.closedCaptionToggle.isChecked = false
                binding.customizeClosedCaptions.isClickable = false
            }

            else -> TimberJ.d("CaptionLogTag", "updating caption toggle state to gone")
        }
    }

    /**
     * first says whether captions may be used at all. When it is false, second picks how the group
     * is disabled: HIDE_GROUP removes it with its divider, SHADE_GROUP keeps it visible but greyed
     * and unclickable, and any other value leaves the layout as it is.
     */
    private fun showClosedCaptionToggle(captionToggleEnabled: Pair<Boolean, ClosedCaptionViewModel.CLOSED_CAPTION_GROUP_DISABLE_OPTION>) {
        TimberJ.d("CaptionLogTag", " showcaptiongroup ${captionToggleEnabled.first} with disable option ${captionToggleEnabled.second}")
        // Enabled on every call, so in the shaded case the switch stays enabled and only loses
        // clickability.
        binding.closedCaptionToggle.isEnabled = true
        if (captionToggleEnabled.first) {
            binding.closedCaptionGroup.visibility = View.VISIBLE
            binding.dividerView2.visibility = View.VISIBLE
            binding.closedCaptionToggle.isClickable = true
            binding.customizeClosedCaptions.setTextColor(binding.customizeClosedCaptions.context.getColor(R.color.general_color_blue2))
            binding.customizeClosedCaptions.setOnClickListener { openBottomSheetFrag() }
            return
        }

        if (captionToggleEnabled.second == ClosedCaptionViewModel.CLOSED_CAPTION_GROUP_DISABLE_OPTION.HIDE_GROUP) {
            binding.closedCaptionGroup.visibility = View.GONE
            binding.dividerView2.visibility = View.GONE
        } else if (captionToggleEnabled.second == ClosedCaptionViewModel.CLOSED_CAPTION_GROUP_DISABLE_OPTION.SHADE_GROUP) {
            binding.closedCaptionGroup.visibility = View.VISIBLE
            binding.dividerView2.visibility = View.VISIBLE
            binding.closedCaptionToggle.isClickable = false
            binding.customizeClosedCaptions.setTextColor(binding.customizeClosedCaptions.context.getColor(R.color.general_color_gray1))
            binding.customizeClosedCaptions.isClickable = false
        }
    }

    /**
     * Picks the icon, title, summary and direct-action tag of the single audio row from the
     * current option and the three availability flags. For example, with the current option VoIP,
     * dial-in available and dial-out not, the row offers to switch to phone with the dial-in
     * summary and tag DIAL_IN. With both phone options available, the tag is null and a click
     * opens the option list.
     */
    private fun initAudioOptionItem() {
        // The three flags are taken by position from the triple.
        val (voipAvailable, dialinAvailable, dialoutAvailable) = with(audioViewModel) {
            optionsAvailabilityTriple()
        }
        // A telephony option only counts while the phone is actually connected
        var audioOption = meetingViewModel.audioOption.value ?: NONE
        when (audioOption) {
            DIAL_IN, DIAL_OUT -> if (!meetingViewModel.isPhoneConnected())
                audioOption = NONE
            else -> nop()
        }
        // The optional value ends up as the row tag, which onAudioItemClick uses to act at once
        // instead of showing a list.
        val optionTuple = when (audioOption) {
            VoIP -> OptionalTuple(
                R.drawable.ic_audio_phone,
                R.string.audio_option_title_switch_phone,
                when {
                    dialinAvailable && !dialoutAvailable -> R.string.audio_option_summary_switch_phone_dialin
                    !dialinAvailable && dialoutAvailable -> R.string.audio_option_summary_switch_phone_dialout
                    else -> R.string.audio_option_summary_switch_phone
                },
                when {
                    dialinAvailable && !dialoutAvailable -> DIAL_IN
                    !dialinAvailable && dialoutAvailable -> DIAL_OUT
                    else -> null
                }
            )
            DIAL_IN, DIAL_OUT -> OptionalTuple(
                R.drawable.ic_audio_internet,
                R.string.audio_option_title_switch_internet,
                R.string.audio_option_summary_switch_internet,
                VoIP
            )
            // Example: no option yet, VoIP unavailable, only dial-out available gives the phone
            // icon, the dial-out join summary and tag DIAL_OUT. When nothing at all is available,
            // the empty resources are used and the visibility rule below hides the row.
            NONE -> when {
                (dialinAvailable || dialoutAvailable) && voipAvailable ->
                    OptionalTuple(
                        R.drawable.ic_audio_none,
                        R.string.audio_option_title_join,
                        R.string.audio_option_summary_join,
                        null
                    )
                !voipAvailable && dialinAvailable && dialoutAvailable ->
                    OptionalTuple(
                        R.drawable.ic_audio_phone,
                        R.string.audio_option_title_join,
                        R.string.audio_option_summary_join_phone,
                        null
                    )
                !voipAvailable && dialinAvailable && !dialoutAvailable ->
                    OptionalTuple(
                        R.drawable.ic_audio_phone,
                        R.string.audio_option_title_join,
                        R.string.audio_option_summary_join_phone_dialin,
                        DIAL_IN
                    )
                !voipAvailable && !dialinAvailable && dialoutAvailable ->
                    OptionalTuple(
                        R.drawable.ic_audio_phone,
                        R.string.audio_option_title_join,
                        R.string.audio_option_summary_join_phone_dialout,
                        DIAL_OUT
                    )
                else -> OptionalTuple(R.drawable.empty, R.string.empty, R.string.empty)
            }
        }.exhaustive
        binding.audioOptionImage.setImageResource(optionTuple.first)
        binding.audioOptionTitle.setText(optionTuple.second)
        binding.audioOptionSummary.setText(optionTuple.third)
        binding.audioOptionLayout.tag = optionTuple.optional
        // trimIndent drops the surrounding blank lines and indentation, leaving "title summary"
        // separated by one space for accessibility.
        binding.audioOptionLayout.contentDescription = """
            ${getString(optionTuple.second)} ${getString(optionTuple.third)}
        """.trimIndent()

        // The row is shown only when there is something to switch to: a phone option while on VoIP
        // or with no option, or VoIP while on the phone. The divider follows the row.
        val visibility = when (audioOption) {
            VoIP -> if (dialoutAvailable || dialinAvailable) View.VISIBLE else View.GONE
            DIAL_IN, DIAL_OUT -> if (voipAvailable) View.VISIBLE else View.GONE
            NONE -> if (dialoutAvailable || dialinAvailable) View.VISIBLE else View.GONE
        }
        binding.audioOptionLayout.visibility = visibility
        binding.dividerView.visibility = visibility
    }

    private fun initAudioOutputSelector() {
        // The label is refreshed even when the row is hidden.
        val visibility = if (AudioOutputSelectorDialog.isNeeded(requireContext()))
            View.VISIBLE
        else
            View.GONE

        binding.audioOutputLayout.visibility = visibility
        binding.dividerView0.visibility = visibility

        updateAudioOutputName()
    }

    /**
     * Applies the device on the platform first, then records it on the receiver so that later
     * default reads of the output device match, then updates the label and reports a numeric code
     * to the meeting.
     */
    override fun onAudioOutputSelected(device: OutputDevice) {
        Timber.i("onAudioOutputSelected: [$device]")

        PlatformCore.getInstance().changeAudioOutputDevice(device)
        OutputDeviceReceiver.currentDeviceState = device
        updateAudioOutputName(device)
        meetingViewModel?.run {
            // 0 = speakers, 1 = wired headset, 2 = bluetooth
            setAudioDevice(
                when (device) {
                    // For example BLUETOOTH reports 2, and any device other than WIRED or
                    // BLUETOOTH reports 0.
                    OutputDevice.WIRED -> 1
                    OutputDevice.BLUETOOTH -> 2
                    else -> 0
                }
            )
        }
    }

    private fun setClickListeners() {
        // The back icon belongs to the activity toolbar, not this layout, so it may be absent and
        // is handled with a safe call.
        requireActivity().findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon)?.setOnClickListener {
            onBackPressed()
        }
        binding.toolbarLeftSettingsFragmentIcon?.setOnClickListener {
            onBackPressed()
        }
        binding.audioOutputLayout.setOnClickListener { AudioOutputSelectorDialog.show(this) }
        binding.audioOptionLayout.setOnClickListener { onAudioItemClick(it) }
        binding.aboutLayout.setOnClickListener { onAboutItemClick() }
        binding.webBrowserGroup.setOnClickListener { onWebBrowserItemClick() }
        binding.helpLayout.setOnClickListener { onHelpItemClick() }
        binding.exitRoomLayout.setOnClickListener { onExitRoomItemClick() }

        // Any change of selection stores the mode, swaps both accessibility descriptions and then
        // leaves the screen. Because onBackPressed reads the newly set mode, choosing commute
        // moves on to the commute screen.
        binding.meetingModeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val radioId = requireView().findViewById<RadioButton>(checkedId)
            when (radioId.id) {
                R.id.standardModeRadio -> {
                    meetingViewModel.setMeetingMode(ModeState.MeetingMode.STANDARD_MODE)
                    binding.standardModeRadio.contentDescription =
                        getString(R.string.content_description_standard_mode_checked_radio)
                    binding.commuteModeRadio.contentDescription =
                        getString(R.string.content_description_commute_mode_unchecked_radio)
                }
                R.id.commuteModeRadio -> {
                    meetingViewModel.setMeetingMode(ModeState.MeetingMode.COMMUTE_MODE)
                    binding.commuteModeRadio.contentDescription =
                        getString(R.string.content_description_commute_mode_checked_radio)
                    binding.standardModeRadio.contentDescription =
                        getString(R.string.content_description_standard_mode_unchecked_radio)
                }
            }
            onBackPressed()
        }

        // The view model is told first, so observers of caption visibility react, and then the
        // "customize" entry is enabled or greyed to match.
        binding.closedCaptionToggle.setSwitchOnCheckedListener { _, isChecked ->
            closedCaptionViewModel.updateClosedCaptionVisibility(isChecked)
            TimberJ.i("CaptionLogTag", "captions are enabled : $isChecked ")
            if (isChecked) {
                binding.customizeClosedCaptions.setTextColor(binding.customizeClosedCaptions.context.getColor(R.color.general_color_blue2))
                binding.customizeClosedCaptions.setOnClickListener { openBottomSheetFrag() }
            } else {
                binding.customizeClosedCaptions.setTextColor(binding.customizeClosedCaptions.context.getColor(R.color.general_color_gray1))
                binding.customizeClosedCaptions.isClickable = false
            }
        }
    }

    /**
     * Commute mode navigates to the commute destination instead of returning to the previous
     * screen; the cast throws if modeMeeting has no value.
     */
    fun onBackPressed() {
        val currentModeMeeting = meetingViewModel.modeMeeting.value as ModeState
        if (currentModeMeeting.status == ModeState.MeetingMode.COMMUTE_MODE) {
            navController.navigate(R.id.action_settings_to_commute)
        } else {
            navController.popBackStack()
        }
    }

    /**
     * A row tag selects that option at once. Without a tag, the listener shows a list of options,
     * and while the current option is VoIP or NONE that option is removed from the list. For
     * example, current VoIP with [VoIP, DIAL_IN, DIAL_OUT] shows [DIAL_IN, DIAL_OUT]. While on the
     * phone, or when no option is set, the full array is shown.
     */
    private fun onAudioItemClick(item: View) {
        val currentOption = meetingViewModel.audioOption.value ?: NONE
        item.tag?.let { onSelectOption(it as AudioOption) } ?: let {
            connectListener.onShowOptions(
                meetingViewModel.audioOption.value?.let {
                    audioViewModel.optionsAvailabilityArray()
                        .let { optsAvailable ->
                            if (currentOption !in setOf(DIAL_IN, DIAL_OUT))
                                arrayListOf(*optsAvailable)
                                    .apply { remove(it) }
                                    .toTypedArray()
                            else
                                optsAvailable
                        }
                } ?: audioViewModel.optionsAvailabilityArray()
            )
        }
    }

    private fun onAboutItemClick() {
        val bundle = Bundle()
        // Passes this class name under "source" so that the about screen can tell where it was
        // opened from.
        bundle.putString("source", SettingsFragment::class.java.name)
        navController.navigate(R.id.action_settings_to_about, bundle)
    }

    private fun onWebBrowserItemClick() {
        val meetingUrl = settingViewModel.getCurrentMeetingURL()

        // Adds a marker query parameter; if building the URI throws, the unmodified meeting URL is
        // used.
        val updatedUrl = runCatching {
            Uri.parse(meetingUrl).buildUpon()
                .appendQueryParameter("mobButtonBrowserTriggered", "true")
                .build()
                .toString()
        }.getOrDefault(meetingUrl)

        // URL throws on a malformed string, and starting the activity can throw too; either case
        // falls back to the room link kept in shared preferences.
        try {
            val url = URL(updatedUrl)
            startActivity(Intent().assembleBrowserIntent(url.toString()))
        } catch (e: Exception) {
            Timber.e(e, "Exception while starting browser activity. Falling back to stored room link.")
            val sharedPrefsRepository = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
            val fallbackLink = sharedPrefsRepository.retrieveRoomLink()
            startActivity(Intent().assembleBrowserIntent(fallbackLink))
        }
    }

    private fun onHelpItemClick() {
        // Only the language part of the default locale is used, so fr-CA and fr-FR both ask for
        // the "fr" help link.
        val locale = Locale.getDefault()
        val countryLangCode = locale.language
        Timber.d(TAG, "Current language is --- > $countryLangCode")
        val helpLink = settingViewModel.getHelpLink(countryLangCode)

        try {
            // Tries a browser-scheme intent first; if that throws, the plain link is opened
            // through the generic browser intent, and a second failure is only reported, leaving
            // the user on this screen.
            val chromeIntent = Intent().assembleBrowserIntent("googlechrome://navigate?url=" + helpLink)
            startActivity(chromeIntent)
        } catch (e: Exception) {
            ErrorHandler.reportException("Unable to start activity, seems like chrome not present in mobile and exception is" + e.message)
            Timber.i(
                "Unable to open link on chrome, trying on different browser if supported"
            )

            try {
                val url = URL(helpLink)
                startActivity(Intent().assembleBrowserIntent(url.toString()))
            } catch (e: Exception) {
                ErrorHandler.reportException("Unable to start activity,seems like normal browser is also not present" + e.message)
            }
        }
    }

    /**
     * Does nothing unless the host is a MeetingActivity, which also serves as the dialog's
     * listener; the dialog is added under the tag "ExitDialog".
     */
    private fun onExitRoomItemClick() {
        (activity as? MeetingActivity)?.let {
            val confirmationDialog = ExitOrSwitchRoomConfirmationDialog()
            confirmationDialog.setListener(it)
            (requireActivity() as AppCompatActivity).addDialog(
                confirmationDialog,
                "ExitDialog"
            )
        }
    }

    /**
     * The default argument is computed at each call, so a call with no device shows whatever the
     * receiver reports at that moment.
     */
    private fun updateAudioOutputName(device: OutputDevice = OutputDeviceReceiver.getOutputDevice(requireContext())) {
        val name = getString(R.string.audio_output_title,
            AudioOutputSelectorDialog.outputDeviceName(requireContext(), device))
        binding.audioOutputLayout.findViewById<TextView>(R.id.audioOutputTitle).text = name
    }

    /**
     * Entering picture-in-picture closes the caption sheet and the audio output dialog, which do
     * not fit the small window; leaving picture-in-picture reopens neither.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            if (captionBottomSheetFrag.isVisible) {
                captionBottomSheetFrag.dismiss()
            }
            AudioOutputSelectorDialog.dismissDialog(this)
        }
    }

    private fun openBottomSheetFrag() {
        // Shown in the child fragment manager with this fragment's TAG.
        captionBottomSheetFrag.show(childFragmentManager, TAG)
    }
}
