/*
 * Lets the user choose how to join meeting audio: internet audio, receiving a call, or dialing in.
 * updateView takes the options the view model reports as available, drops the one already joined,
 * and sets the icon, text and AudioOption tag of a first button and a tray button. Clicks and tray
 * picks read that tag, store the matching launch function in action and run it; each launch
 * function goes through permissions.observe before navigating or requesting VoIP. Telephony and
 * media permission results re-run the stored action. A checkbox records whether the choice becomes
 * the default.
 */
package com.adobe.connect.android.mobile.view.audio.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.FragmentAudioChooserBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItem

class AudioChooserFragment :
    AudioSetupFragment<FragmentAudioChooserBinding>(R.layout.fragment_audio_chooser),
    CompoundButton.OnCheckedChangeListener {

    override val displayName: String
        get() = TAG

    private lateinit var permissions: Permissions
    /**
     * Runs when a telephony or media permission is granted: it tells permissions about the grant,
     * then replays the last chosen launch function. action is lateinit, so it must have been set
     * by a click or tray pick first, or the call fails inside ErrorHandler.run.
     */
    private val onPermissionGranted: (String) -> Unit = { permission ->
        ErrorHandler.run {
            permissions.onGrantRequest(permission)
            action()
        }
    }
    /**
     * Holds the last chosen launch function so it can be replayed after a permission grant.
     */
    private lateinit var action: () -> Unit

    override fun initViewModel() {
        super.initViewModel()
        // The cast needs the host activity to be a ConnectActivity. Creating permissions here
        // means it exists before any click handler or launch function uses it.
        permissions = Permissions(requireActivity() as ConnectActivity, binding.container, this)
    }

    override fun initLayout() {
        super.initLayout()
        updateView()

        binding.checkboxSave.let {
            // The listener is attached before isChecked is set, so restoring a stored true value
            // fires onCheckedChanged and writes the same value back to the view model.
            it.setOnCheckedChangeListener(this)
            it.isChecked = sharedViewModel.useDefaultOption()
            it.contentDescription = getSaveChoiceCheckBoxContentDescription(binding.checkboxSave.isChecked)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Rebuilds both buttons whenever option availability changes.
        sharedViewModel.optionsAvailability.observe(viewLifecycleOwner) { updateView() }
    }

    override fun onClick(view: View) {
        ErrorHandler.run {
            // The tag may be null: the tray button has no tag when all three options exist.
            val tag = view.tag as AudioOption?

            when (view.id) {
                R.id.first_option_button -> {
                    // The first button always gets a VoIP or DIAL_OUT tag from updateView. DIAL_IN
                    // is handled here too, and any other tag throws.
                    action = when (tag) {
                        AudioOption.VoIP -> ::launchVoip
                        AudioOption.DIAL_OUT -> ::launchDialOut
                        AudioOption.DIAL_IN -> ::launchDialIn
                        else -> throw IllegalArgumentException("First action button is missing an action!")
                    }.exhaustive
                    action()
                }

                R.id.tray_source -> {
                    // A null tag falls back to super.onClick; a phone tag launches that option
                    // directly.
                    tag?.also {
                        action = when (it) {
                            AudioOption.DIAL_OUT -> ::launchDialOut
                            AudioOption.DIAL_IN -> ::launchDialIn
                            else -> throw IllegalArgumentException("Second action button is missing an action!")
                        }.exhaustive
                        action()
                    } ?: super.onClick(view)
                }

                else -> super.onClick(view)
            }.exhaustive
        }
    }

    override fun onItemSelect(adapterView: AdapterView<*>, view: View, position: Int, l: Long) {
        ErrorHandler.run {
            // Tray rows are tagged DIAL_OUT or DIAL_IN in populateTrayContent. The action runs
            // before super.onItemSelect.
            action = when (val tag = view.getTag() as AudioOption) {
                AudioOption.DIAL_OUT -> ::launchDialOut
                AudioOption.DIAL_IN -> ::launchDialIn
                else -> throw UnsupportedOperationException("Cannot handle: $tag")
            }.exhaustive
            action()
            super.onItemSelect(adapterView, view, position, l)
        }
    }

    override fun onRequestPermissionsResult(
        code: Int,
        array: Array<out String>,
        grants: IntArray
    ) {
        // Only these two request codes get the grant callback. Other codes are handled without
        // replaying action.
        when (code) {
            // Requests raised by this screen report grants back to the pending action
            Permissions.PERMISSION_REQUEST_CODE_TELEPHONY, Permissions.PERMISSION_REQUEST_CODE_MEDIA -> {
                this.permissions.handleRequestResult(
                    code,
                    grants,
                    onPermissionGranted
                )
            }

            else -> this.permissions.handleRequestResult(code, grants)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The choice is saved before the description is rebuilt, so the helper below reads the new
        // stored value.
        sharedViewModel.setUseDefaultOption(isChecked)
        binding.checkboxSave.contentDescription = getSaveChoiceCheckBoxContentDescription(isChecked)
    }

    /**
     * Reports the checked state if either the box or the stored preference is true. After an
     * uncheck, onCheckedChanged has already stored false, so both are false and the unchecked text
     * is used.
     */
    private fun getSaveChoiceCheckBoxContentDescription(isChecked: Boolean) =
        if (isChecked || sharedViewModel.useDefaultOption()) {
            getString(R.string.content_description_checkbox_save_checked_state)
        } else {
            getString(R.string.content_description_checkbox_save_unchecked_state)
        }

    override fun populateTrayTitle(title: TextView) {
        title.text = getString(R.string.audio_chooser_tray_title)
    }

    override fun populateTrayContent(options: MutableCollection<SpectrumSelectListItem>) {
        // Adds two rows in fixed order, receive a call (DIAL_OUT) then dial in (DIAL_IN). Their
        // tags drive onItemSelect.
        options.add(
            SpectrumSelectListItem(createTrayItem().apply {
                setText(R.string.audio_chooser_tray_option_receive)
                setTag(AudioOption.DIAL_OUT)
            })
        )

        options.add(
            SpectrumSelectListItem(createTrayItem().apply {
                setText(R.string.audio_chooser_tray_option_dial)
                setTag(AudioOption.DIAL_IN)
            })
        )
    }

    private fun updateView() {
        ErrorHandler.run {
            // Example: the joined option is DIAL_IN, the phone is connected, and availability is
            // [VoIP, DIAL_IN, DIAL_OUT]. The result is [VoIP, DIAL_OUT]. If the phone is not
            // connected, the joined option becomes NONE, so only NONE could be filtered out.
            var availableOptions = actionProvider
                .actionJoined()
                .invoke()
                .run {
                    // A joined phone option only counts while the phone is connected
                    if (this !in arrayOf(AudioOption.DIAL_IN, AudioOption.DIAL_OUT) || sharedViewModel.isPhoneConnected())
                        this
                    else
                        AudioOption.NONE
                }
                .let { joinedOption ->
                    sharedViewModel
                        .optionsAvailabilityArray()
                        .filterNot { it == joinedOption }
                        .toTypedArray()
                }

            val hasVoIP = AudioOption.VoIP in availableOptions
            val hasDialIn = AudioOption.DIAL_IN in availableOptions
            val hasDialOut = AudioOption.DIAL_OUT in availableOptions

            binding.firstOptionButton.apply {
                setOnClickListener(this@AudioChooserFragment)
                // VoIP takes the first button when present; otherwise DIAL_OUT does.
                when {
                    hasVoIP -> {
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_internet_audio,
                            0,
                            0,
                            0
                        )
                        setText(R.string.audio_chooser_internet_audio_button)
                        setTag(AudioOption.VoIP)
                    }

                    hasDialOut -> {
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_phone_dialout_audio,
                            0,
                            0,
                            0
                        )
                        setText(R.string.audio_chooser_tray_option_receive)
                        setTag(AudioOption.DIAL_OUT)
                    }

                    else -> IllegalStateException("This should not happen!")
                }
            }

            binding.traySource.apply {
                when {
                    // All three options available: the tray button has no tag, so clicking it goes
                    // to super.onClick, and the tray lists both phone choices.
                    hasVoIP and hasDialIn and hasDialOut -> {
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_phone_audio,
                            0,
                            0,
                            0
                        )
                        setText(R.string.audio_chooser_phone_audio_button)
                        setTag(null)
                    }

                    // Example: [VoIP, DIAL_OUT] gives a VoIP first button and a DIAL_OUT tray
                    // button.
                    !hasDialIn and hasVoIP and hasDialOut -> {
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_phone_dialout_audio,
                            0,
                            0,
                            0
                        )
                        setText(R.string.audio_chooser_tray_option_receive)
                        setTag(AudioOption.DIAL_OUT)
                    }

                    hasVoIP and hasDialIn and !hasDialOut -> {
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_phone_dialin_audio,
                            0,
                            0,
                            0
                        )
                        setText(R.string.audio_chooser_tray_option_dial)
                        setTag(AudioOption.DIAL_IN)
                    }

                    // With no VoIP, the first button shows DIAL_OUT and this button shows DIAL_IN.
                    // Any other combination, such as VoIP alone, reaches the throw below, which is
                    // raised inside ErrorHandler.run.
                    !hasVoIP and hasDialIn and hasDialOut -> {
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_phone_dialin_audio,
                            0,
                            0,
                            0
                        )
                        setText(R.string.audio_chooser_tray_option_dial)
                        setTag(AudioOption.DIAL_IN)
                    }

                    else -> throw IllegalStateException("This should not happen!")
                }
            }
        }
    }

    /**
     * Passes telephony permissions to permissions.observe, then navigates to the dial-out screen.
     */
    private fun launchDialOut() {
        permissions.observe(
            *Permissions.TELEPHONY_PERMISSIONS
        ).run {
            navigation.navigate(R.id.action_dial_out)
        }
    }

    /**
     * Same flow as launchDialOut, but it navigates to the dial-in screen.
     */
    private fun launchDialIn() {
        permissions.observe(
            *Permissions.TELEPHONY_PERMISSIONS
        ).run {
            navigation.navigate(R.id.action_dial_in)
        }
    }

    /**
     * Passes microphone permissions to permissions.observe. The VoIP choice is then saved in the
     * view model before the same params are sent as the requested action.
     */
    private fun launchVoip() {
        permissions.observe(
            *Permissions.MIC_PERMISSIONS
        ).run {
            OptionParams.VoipParams()
                .apply {
                    sharedViewModel.saveAudioOption(this)
                    sharedViewModel.requestAction(this)
                }
        }
    }
}
