/*
 * Runs the dial-in audio setup screen. It seeds DialInViewModel from the shared view model's
 * DIAL_IN option params, then redraws the screen for each of the local view model's three states.
 * Resuming resets the state to UNINITIALIZED, which fills in the number, code and identity fields.
 * Tapping the number field, directly or by picking a number in the tray, saves the option and
 * moves to LOADING, which starts the phone call. A successful DIAL_IN action request from the
 * shared view model then moves the state to INITIALIZED.
 */
package com.adobe.connect.android.mobile.view.audio.fragment

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentDialInBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.assembleCallIntent
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.getColor
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.audio.viewmodel.DialInViewModel
import com.adobe.connect.android.mobile.view.audio.viewmodel.DialInViewModel.State
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.ActionRequest
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.android.platform.receiver.CallState
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.data.ConferenceNumber
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItem

class DialInFragment : AudioSetupFragment<FragmentDialInBinding>(R.layout.fragment_dial_in) {

    override val displayName: String
        get() = TAG

    /**
     * Scoped to this fragment by viewModels(). It holds phone, region, code, identity and the
     * screen state.
     */
    private val localViewModel: DialInViewModel by viewModels<DialInViewModel>()

    override fun initLayout() {
        super.initLayout()

        binding.phoneInput.setOnClickListener(this)
    }

    override fun initViewModel() {
        super.initViewModel()

        // The cast expects DialinParams for DIAL_IN; any other params type throws
        // ClassCastException here.
        val params = sharedViewModel.getOptionParams(AudioOption.DIAL_IN) as OptionParams.DialinParams

        // All four call values are set before binding, so the first onIdle render already has
        // them.
        localViewModel.setCallParams(params.number, params.code, params.identity, params.region)

        binding.viewmodel = localViewModel
    }

    override fun initObservers() {
        super.initObservers()

        sharedViewModel.actionRequest.observe(viewLifecycleOwner) {
            onActionRequest(it)
        }
        localViewModel.state.observe(viewLifecycleOwner) {
            onViewState(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume, including coming back from the dialer, drops the screen back to
        // UNINITIALIZED and redraws the idle texts.
        localViewModel.setState(State.UNINITIALIZED)
    }

    override fun onClick(view: View) {
        ErrorHandler.run {
            // defaultNumber is overwritten before any branch, so both save paths store the number
            // about to be dialed.
            val params = sharedViewModel.getOptionParams(AudioOption.DIAL_IN).apply {
                defaultNumber = localViewModel.assemblePhoneNumber()
            }

            when (view.id) {
                R.id.phone_input -> {
                    sharedViewModel.saveAudioOption(params)

                    // The state observer reacts to LOADING by showing the in-progress text and
                    // starting the call.
                    localViewModel.setState(State.LOADING)
                }
                R.id.button_continue -> {
                    sharedViewModel.saveAudioOption(params)
                    // The outcome comes back through actionRequest and is handled in
                    // onActionRequest.
                    sharedViewModel.requestAction(params)
                }
                else -> super.onClick(view)
            }.exhaustive
        }
    }

    override fun onItemSelect(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        ErrorHandler.run {
            // populateTrayContent set this tag; a row without a ConferenceNumber tag would fail
            // the cast.
            val selected = view.tag as ConferenceNumber

            // Only phone and region change; code and identity keep the values from initViewModel.
            localViewModel.setCallParams(
                phone = selected.confNumber,
                region = selected.location
            )

            binding.phoneInput.text = localViewModel.getDisplayName()
            // The simulated click takes onClick's phone_input branch, so choosing a tray number
            // saves it and dials at once.
            binding.phoneInput.callOnClick()

            super.onItemSelect(adapterView, view, position, id)
        }
    }

    override fun populateTrayTitle(title: TextView) {
        title.setText(getString(R.string.dial_in_tray_title))
    }

    override fun populateTrayContent(options: MutableCollection<SpectrumSelectListItem>) {
        val params = sharedViewModel.getOptionParams(AudioOption.DIAL_IN) as OptionParams.DialinParams

        params.numbers.forEach { number ->
            options.add(
                SpectrumSelectListItem(
                    createTrayItem().apply {
                        // A number with location X and confNumber 123 is shown as "X: 123".
                        val locale = "${number.location}: ${number.confNumber}"

                        // The tag carries the ConferenceNumber back to onItemSelect.
                        tag = number
                        text = locale
                        setTextColor(getColor(R.color.dialog_blue_text_color))
                    }
                )
            )
        }
    }

    override fun onCallStateChange(state: CallState) {
        localViewModel.changeCallState(state)
    }

    private fun onActionRequest(data: Event<ActionRequest>) {
        data.peekContent().run {
            // Requests for other audio options, or without SUCCESS, leave the screen state
            // unchanged.
            if (action.option == AudioOption.DIAL_IN && state == ActionRequest.State.SUCCESS) {
                localViewModel.setState(State.INITIALIZED)
            }
        }
    }

    private fun onViewState(state: State) {
        when (state) {
            State.UNINITIALIZED -> {
                onIdle()
            }
            State.LOADING -> {
                onDial()
            }
            State.INITIALIZED -> {
                onComplete()
            }
        }.exhaustive

        // Reassigning the binding variable after each state makes the layout re-read the view
        // model.
        binding.viewmodel = localViewModel
    }

    private fun onIdle() {
        binding.let {
            it.phoneInput.text = localViewModel.getDisplayName()
            it.codeInput.text = resources.getString(R.string.dial_in_step_two_code, localViewModel.code)
            it.identityInput.text = resources.getString(R.string.dial_in_step_three_id, localViewModel.identity)
        }
    }

    private fun onDial() {
        val subtitle = getString(
            R.string.dial_in_step_one_subtitle_before,
            localViewModel.region,
            localViewModel.phone
        )
        // Mode 0 parses the subtitle as legacy HTML so its markup renders.
        binding.phoneInput.text = Html.fromHtml(subtitle, 0)

        // With no attached context the text still changes but no call intent starts.
        context?.let {
            startActivity(Intent().assembleCallIntent(localViewModel.assemblePhoneNumber(), it))
        }
    }

    private fun onComplete() {
        // Unlike onDial, this subtitle is set as plain text, not parsed as HTML.
        binding.phoneInput.text = getString(
            R.string.dial_in_step_one_subtitle_after,
            localViewModel.region,
            localViewModel.phone
        )
    }
}
