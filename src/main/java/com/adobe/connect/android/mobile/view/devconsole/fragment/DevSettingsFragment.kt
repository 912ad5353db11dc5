/*
 * Shows a developer settings screen whose switches, radio groups and spinners read from and write
 * to the shared AppConfig singleton. Each control is first set from the stored value and then
 * given a listener that writes the user's choice back. Codec and mixer changes also notify
 * PlatformCore through onPropertyChange, and audio mode and speakerphone choices are applied to
 * the device at once. A ConsoleViewModel supplies the audio profiling rows and the WebRTC stats.
 * Feedback buttons write user text and runtime statistics to the Timber log. The observer uses the
 * profiler adapter, so initLayout must run before the first profiling list arrives.
 */
package com.adobe.connect.android.mobile.view.devconsole.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentDevSettingsBinding
import com.adobe.connect.android.mobile.report.crashlytics.exceptions.DevFeedback
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.devconsole.adapter.AudioProfilerAdapter
import com.adobe.connect.android.mobile.view.devconsole.viewmodel.ConsoleViewModel
import com.adobe.connect.android.platform.IPlatform
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.media.audio.AudioParams
import com.adobe.connect.common.constants.MixingType
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.devconsole.DevInfo
import com.adobe.connect.common.media.descriptor.AudioCodec
import com.adobe.connect.common.media.descriptor.VideoCodec
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import timber.log.Timber
import java.text.DecimalFormat

/**
 * Developer settings screen.
 * This has controls for developers to change various configurations like switching audio modes,
 * speaker modes, controlling codecs, monitoring debug logs
 */

class DevSettingsFragment : DevFragment<FragmentDevSettingsBinding>(R.layout.fragment_dev_settings) {

    /**
     * Assigned only in initAudioProfilerAdapter. Reading it earlier, for example from the
     * profiling observer, throws UninitializedPropertyAccessException.
     */
    private lateinit var audioProfilerAdapter: AudioProfilerAdapter

    /**
     * Scoped to this fragment by viewModels(). It provides the audio profiling list that the
     * observer watches and the WebRTC stats that dumpMeetingStats logs.
     */
    private val viewModel: ConsoleViewModel by viewModels()

    /**
     * The screen's display name is the class log TAG rather than a string resource.
     */
    override val displayName: String get() = TAG

    /**
     * Each init reads the current AppConfig values into its controls before adding listeners, so
     * restoring checked radio buttons and switches does not trigger a write. Android spinners
     * report their first selection once they are laid out, so each spinner handler also runs once
     * when the screen opens, using the restored position.
     */
    override fun initLayout() {
        initAudioRadioButton()
        initVideoRadioButton()
        initProfilingSwitchButton()
        initUserFeedback()
        initAudioProcessingSwitchButton()
        initAudioMixerRadioButton()
        initAudioProfilerAdapter()
    }

    /**
     * Needs requireContext(), so it can only run while the fragment is attached. It must run
     * before any profiling list is delivered to the observer.
     */
    private fun initAudioProfilerAdapter() {
        audioProfilerAdapter = AudioProfilerAdapter()
        binding.audioProfilingRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.audioProfilingRecyclerView.adapter = audioProfilerAdapter
    }

    /**
     * The toast is shown on every resume, but only if the screen was opened from a meeting and the
     * audio processing section is visible. This matches initAudioProcessingSwitchButton, which
     * disables those switches during a meeting.
     */
    override fun onResume() {
        super.onResume()
        if (openedFromMeeting()) {
            if (binding.devAudioProcessingLayout.visibility == View.VISIBLE) {
                showToast(
                    binding.containerAnchor,
                    SpectrumToastType.INFO,
                    getString(R.string.dev_settings_toast_text)
                )
            }
        }
    }

    /**
     * An empty list hides the whole profiling section and leaves the adapter's old rows unchanged.
     * A non-empty list shows the section and gives the adapter a new list copied with toList(),
     * not the observed collection itself.
     */
    override fun initObservers() {
        viewModel.audioProfileInfoItems.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                binding.devAudioProfilingLayout.visibility = View.GONE
            } else {
                binding.devAudioProfilingLayout.visibility = View.VISIBLE
                audioProfilerAdapter.audioProfileInfoItemList = it.toList()
            }
        }
    }

    /**
     * Lazy, so AppConfig.getInstance() is called on first use, which is during initLayout. All
     * controls on this screen read and write through this one instance.
     */
    private val appConfig: AppConfig by lazy { AppConfig.getInstance() }

    override fun initOrientation() {
        setPortraitOrientation()
    }

    /**
     * Only NELLY_MOSER and OPUS select a button; any other stored codec leaves the group with
     * nothing checked. The listener is added after the initial check, so opening the screen does
     * not send a codec change.
     */
    private fun initAudioRadioButton() {
        when (appConfig.audioCodec) {
            AudioCodec.NELLY_MOSER -> { binding.radioNellymoser.isChecked = true }
            AudioCodec.OPUS -> { binding.radioOpus.isChecked = true }
            else -> nop()
        }.exhaustive
        // An unknown checkedId leaves the codec unchanged, but PROPERTY_AUDIO_CODEC is still sent,
        // because the notify call is outside the when.
        binding.audioRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_nellymoser -> appConfig.audioCodec = AudioCodec.NELLY_MOSER
                R.id.radio_opus -> appConfig.audioCodec = AudioCodec.OPUS
            }
            PlatformCore.getInstance()
                .onPropertyChange(IPlatform.ChangeableProperties.PROPERTY_AUDIO_CODEC)
        }
    }

    /**
     * Handles the same way as the audio group, but only VP6 is mapped. Any other stored video
     * codec leaves no button checked.
     */
    private fun initVideoRadioButton() {
        when (appConfig.videoCodec) {
            VideoCodec.VP6 -> { binding.radioVp6.isChecked = true }
            else -> nop()
        }.exhaustive
        binding.videoRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_vp6 -> appConfig.videoCodec = VideoCodec.VP6
            }
            // Sent on every checked change, so the platform rereads the video codec from
            // AppConfig.
            PlatformCore.getInstance()
                .onPropertyChange(IPlatform.ChangeableProperties.PROPERTY_VIDEO_CODEC)
        }
    }

    /**
     * The switches use click listeners rather than checked-change listeners, so setting isChecked
     * from AppConfig does not write back. On a click, the SwitchCompat has already toggled, so its
     * isChecked is the new value.
     */
    private fun initProfilingSwitchButton() {
        binding.latencySwitchButton.run {
            isChecked = appConfig.latencyState == AppConfig.LatencyState.ON
            setOnClickListener {
                // The two-value LatencyState is mapped from the boolean switch state: checked
                // means ON, and anything else means OFF.
                appConfig.latencyState = if ((it as SwitchCompat).isChecked) AppConfig.LatencyState.ON
                else AppConfig.LatencyState.OFF
            }
        }

        binding.enableDebugLogSwitchButton.apply {
            isChecked = appConfig.isDebugLogsEnabledForDevInfo
            setOnClickListener {
                appConfig.isDebugLogsEnabledForDevInfo = (it as SwitchCompat).isChecked
                // Passes the stored flag on to KMPLogger so that shared-module logging follows the
                // switch immediately, not only on the next start.
                KMPLogger.enableDebugLogsForDevInfoScreen(appConfig.isDebugLogsEnabledForDevInfo)
            }
        }

        binding.devAudioAdjustWithJitter.apply {
            isChecked = appConfig.shouldAdjustAudioPlaybackSpeed()
            setOnClickListener {
                appConfig.setAdjustAudioPlaybackSpeed((it as SwitchCompat).isChecked)
            }
        }

        binding.devIncreasePublishAudioVolume.apply {
            isChecked = appConfig.shouldIncreasePublishedAudioVolume()
            setOnClickListener {
                appConfig.setIncreasePublishedAudioVolume((it as SwitchCompat).isChecked)
            }
        }

        // Sends PROPERTY_CLEAN_PROFILER and then shows a confirmation toast. The toast does not
        // depend on any result from the platform call.
        binding.clearProfilerButton.setOnClickListener {
            PlatformCore.getInstance()
                .onPropertyChange(IPlatform.ChangeableProperties.PROPERTY_CLEAN_PROFILER)
            showToast(
                binding.containerAnchor,
                SpectrumToastType.NEUTRAL,
                getString(R.string.dev_settings_profiler_cleared_text)
            )
        }

        // The entries come from a resource string array, and the stored index is restored with
        // setSelection. That index must be a valid position in the array.
        binding.devPubAudioGainFactor.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_published_audio_gain_factors,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            setSelection(appConfig.publishedAudioIncreaseFactorIndex)
        }
        binding.devPubAudioGainFactor.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // The position is mapped back to text by reading the same resource array. The
                    // label is written into the first view with id spinner_item inside the
                    // spinner, which is the selected item view.
                    val stringArray = binding.devPubAudioGainFactor.context.resources.getStringArray(
                        R.array.dev_settings_published_audio_gain_factors
                    )
                    (binding.devPubAudioGainFactor.findViewById<View>(R.id.spinner_item) as TextView).text =
                        getString(
                            R.string.pub_audio_gain_factor,
                            stringArray[position]
                        )
                    // The entry text is parsed with toInt, so every entry in this array must be
                    // plain integer text or this throws NumberFormatException. Both the parsed
                    // factor and the index are stored; the index is what restores the spinner next
                    // time.
                    appConfig.setPublishedAudioIncreaseFactor(stringArray[position].toInt())
                    appConfig.publishedAudioIncreaseFactorIndex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Only the index is stored for the minimum jitter length. Any reader of this setting has
        // to map minJitterBufferIndex through the same resource array to get the value.
        binding.jitterBufferMinLen.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_jitter_buffer_lower_range,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            setSelection(appConfig.minJitterBufferIndex)
        }
        binding.jitterBufferMinLen.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val stringArray = binding.jitterBufferMinLen.context.resources.getStringArray(
                        R.array.dev_settings_jitter_buffer_lower_range
                    )
                    (binding.jitterBufferMinLen.findViewById<View>(R.id.spinner_item) as TextView).text =
                        getString(
                            R.string.min_jitter_buffer_len,
                            stringArray[position]
                        )
                    // Only the position is saved. The label text is formatted but not parsed or
                    // stored.
                    appConfig.minJitterBufferIndex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Same index-only pattern as the minimum length, using a separate resource array for the
        // upper range.
        binding.jitterBufferMaxLen.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_jitter_buffer_higher_range,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            setSelection(appConfig.maxJitterBufferIndex)
        }
        binding.jitterBufferMaxLen.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val stringArray = binding.jitterBufferMaxLen.context.resources.getStringArray(
                        R.array.dev_settings_jitter_buffer_higher_range
                    )
                    (binding.jitterBufferMaxLen.findViewById<View>(R.id.spinner_item) as TextView).text =
                        getString(
                            R.string.max_jitter_buffer_len,
                            stringArray[position]
                        )
                    // No check against the minimum index is done here, so the two jitter spinners
                    // can be set to any pair of positions.
                    appConfig.maxJitterBufferIndex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        binding.logcatLevelDropdown.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_log_levels,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            // The stored log level is offset by 2 from the spinner position. For example, logLevel
            // 4 selects position 2, and logLevel 2 selects the first entry.
            setSelection(appConfig.logLevel - 2)
        }
        binding.logcatLevelDropdown.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val stringArray = binding.logcatLevelDropdown.context.resources.getStringArray(
                        R.array.dev_settings_log_levels
                    )
                    (binding.logcatLevelDropdown.findViewById<View>(R.id.spinner_item) as TextView).text =
                        getString(
                            R.string.dev_settings_log_level,
                            stringArray[position]
                        )
                    // This is the inverse of the offset in setSelection: position 0 stores 2, and
                    // position 3 stores 5.
                    appConfig.logLevel = position + 2
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        binding.audioModeDropdown.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_audio_modes,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            // The audio mode is stored as the raw spinner position, so the order of the resource
            // array decides which mode each stored value means.
            setSelection(appConfig.audioMode)
        }
        binding.audioModeDropdown.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val stringArray = binding.audioModeDropdown.context.resources.getStringArray(
                        R.array.dev_settings_audio_modes
                    )
                    (binding.audioModeDropdown.findViewById<View>(R.id.spinner_item) as TextView).text =
                        getString(
                            R.string.info_audio_mode_text,
                            stringArray[position]
                        )
                    appConfig.audioMode = position
                    // Applied to the device immediately as well as stored. Because the spinner
                    // reports its first selection, this also runs once when the screen opens.
                    PlatformCore.setAudioManagerMode(requireContext(), position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        binding.speakerModeDropdown.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_speakerphone_modes,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            // The stored speakerMode is one less than the spinner position. A stored -1 selects
            // position 0, and a stored 1 selects position 2.
            setSelection(appConfig.speakerMode + 1)
        }
        binding.speakerModeDropdown.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val stringArray = binding.speakerModeDropdown.context.resources.getStringArray(
                        R.array.dev_settings_speakerphone_modes
                    )
                    (binding.speakerModeDropdown.findViewById<View>(R.id.spinner_item) as TextView).text =
                        getString(R.string.dev_settings_speakerphone_on, stringArray[position])
                    // The first entry maps to -1, which leaves the speakerphone untouched
                    val speakerMode = position - 1
                    appConfig.speakerMode = speakerMode
                    // A mode of 0 turns the speakerphone off, and any higher mode turns it on.
                    // Example: position 2 gives mode 1, so setSpeakerphoneMode receives true.
                    if (speakerMode >= 0) {
                        PlatformCore.setSpeakerphoneMode(
                            requireContext(),
                            speakerMode != 0
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // This switch stores isDevConsoleBandWidthEnabled. The spinner that follows stores only
        // the chosen bandwidth index.
        binding.videoPublishSwitchButton.apply {
            isChecked = appConfig.isDevConsoleBandWidthEnabled
            setOnClickListener {
                appConfig.isDevConsoleBandWidthEnabled = (it as SwitchCompat).isChecked
            }
        }
        binding.bandwidthPublishRange.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_video_published_range,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            setSelection(appConfig.publishedBandWidthIndex)
        }

        binding.bandwidthPublishRange.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val stringArray = binding.bandwidthPublishRange.context.resources.getStringArray(
                        R.array.dev_settings_video_published_range
                    )
                    (binding.bandwidthPublishRange.findViewById<View>(R.id.spinner_item) as TextView).text = getString(
                            R.string.video_published_bw_value,
                            stringArray[position]
                        )
                    // Only the index is saved, so the meaning of each position comes from the
                    // dev_settings_video_published_range array.
                    appConfig.publishedBandWidthIndex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // This switch and the WebRTC, logging, profiling and recording switches after it only
        // write their flag to AppConfig. Nothing here notifies PlatformCore or the view model.
        binding.devVideoSubscribedInfoButton.apply {
            isChecked = appConfig.isVideoWebRTCInfoEnabled
            setOnClickListener {
                appConfig.isVideoWebRTCInfoEnabled = (it as SwitchCompat).isChecked
            }
        }

        binding.devVideoWebrtcStateButton.apply {
            isChecked = appConfig.isUseLocalWebRTCResumeState
            setOnClickListener {
                appConfig.isUseLocalWebRTCResumeState = (it as SwitchCompat).isChecked
            }
        }

        binding.devVideoWebrtcRetryStateButton.apply {
            isChecked = appConfig.isRetryingWebRTCPlayState
            setOnClickListener {
                appConfig.isRetryingWebRTCPlayState = (it as SwitchCompat).isChecked
            }
        }

        binding.devFmSdkLogsStateButton.apply {
            isChecked = appConfig.isLiveswitchLoggingEnabled
            setOnClickListener {
                appConfig.isLiveswitchLoggingEnabled = (it as SwitchCompat).isChecked
            }
        }

        binding.devFmAudioProfilingStateButton.apply {
            isChecked = appConfig.isEnableRTCProfiling
            setOnClickListener {
                appConfig.isEnableRTCProfiling = (it as SwitchCompat).isChecked
            }
        }

        binding.devFmDebugAudioStateButton.apply {
            isChecked = appConfig.isDebugRTCAudio
            setOnClickListener {
                appConfig.isDebugRTCAudio = (it as SwitchCompat).isChecked
            }
        }

        binding.devEnableSetmodeWebrtcButton.apply {
            isChecked = appConfig.isSetModeEnabledForWebRTC
            setOnClickListener {
                appConfig.isSetModeEnabledForWebRTC = (it as SwitchCompat).isChecked
            }
        }

        // The external logging row is shown only in internal test builds, and the switch below
        // uses the same check.
        binding.devEnableLoggingExternal.visibility =
            if (AppConfig.getInstance().isInternalTestBuild) View.VISIBLE else View.GONE

        binding.devEnableRecordingExternalButton.apply {
            visibility = if (AppConfig.getInstance().isInternalTestBuild) {
                View.VISIBLE
            } else {
                View.GONE
            }
            isChecked = appConfig.isExternalLoggingEnabled
            setOnClickListener {
                // The write is guarded by visibility. In builds where the switch is hidden, a
                // click changes nothing in AppConfig. The initial state is read from
                // isExternalLoggingEnabled.
                if (visibility == View.VISIBLE) {
                    appConfig.setExternalRecordingEnabled((it as SwitchCompat).isChecked)
                }
            }
        }

        binding.devAudioWebrtcRecordingButton.apply {
            isChecked = appConfig.isEnableAudioRecording
            setOnClickListener {
                appConfig.isEnableAudioRecording = (it as SwitchCompat).isChecked
            }
        }

        // Stores only the index for the mixer range, using the same restore-then-listen pattern as
        // the other index spinners.
        binding.audioMixerRange.apply {
            val spinnerArrayAdapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.dev_settings_audio_mixer_range,
                R.layout.spinner_item
            )
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
            adapter = spinnerArrayAdapter
            setSelection(appConfig.audioMixerRangeIndex)
        }
        binding.audioMixerRange.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val stringArray = binding.audioMixerRange.context.resources.getStringArray(
                        R.array.dev_settings_audio_mixer_range
                    )
                    (binding.audioMixerRange.findViewById<View>(R.id.spinner_item) as TextView).text =
                        getString(
                            R.string.audio_mixer_range_value,
                            stringArray[position]
                        )
                    appConfig.audioMixerRangeIndex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    /**
     * There are three buttons. The first sends non-blank feedback with stats, the second logs
     * custom text, and the third only dumps stats. Text that is empty or only whitespace is
     * ignored by the first two.
     */
    private fun initUserFeedback() {
        binding.devCrashFeedbackSend.setOnClickListener {
            val devFeedback = binding.devCrashFeedbackText.text
            // Trimming is used only for the emptiness check. The logged and sent text keeps its
            // original spacing.
            if (devFeedback.toString().trim().isNotEmpty()) {
                Timber.i(">>>>>>>>>> User feedback: $devFeedback <<<<<<<<<<")
                // The stats are written to the log before DevFeedback.send, so they appear ahead
                // of the feedback report in the log.
                dumpMeetingStats()
                DevFeedback.send("Dev Feedback:\n[$devFeedback]\n")
            }
        }
        // This custom message is only written to the Timber log between markers. Unlike the first
        // button, it is not sent through DevFeedback and does not dump stats.
        binding.devCrashFeedbackCustomSend.setOnClickListener {
            val devFeedback = binding.devCrashFeedbackCustomText.text
            if (devFeedback.toString().trim().isNotEmpty()) {
                Timber.i(">>>>>>>>>> Dev Feedback Custom Message <<<<<<<<<<")
                Timber.i("$devFeedback\n")
                Toast.makeText(context, R.string.dev_settings_custom_log_toast, Toast.LENGTH_LONG)
                    .show()
            }
        }
        // Runs without checking any input and surrounds the stats dump with START and END markers
        // so it is easy to find in the log.
        binding.devCrashFeedbackCustomStats.setOnClickListener {
            Timber.i(">>>>>>>>>> Logging Stream Stats - START <<<<<<<<<<")
            dumpMeetingStats()
            Timber.i(">>>>>>>>>> Logging Stream Stats - END <<<<<<<<<<")
            Toast.makeText(context, R.string.dev_settings_custom_stats_toast, Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Writes the thread count, heap usage, WebRTC stats and per-class object counts to the Timber
     * log. It is called by the feedback button and the stats button.
     */
    private fun dumpMeetingStats() {
        val format = DecimalFormat().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }
        Timber.i("Thread Count : ${Thread.activeCount()}")
        // The byte counts are divided with Long integer division before formatting, so each value
        // is truncated to whole megabytes. For example, a totalMemory of 52,953,088 bytes gives
        // 50, which is printed as "50.00MB".
        Timber.i(
            "Memory: allocated: " + format.format((Runtime.getRuntime().totalMemory() / (1024 * 1024).toLong())).toString() + "MB" +
                    " of " + format.format((Runtime.getRuntime().maxMemory() / (1024 * 1024).toLong())).toString() + "MB",
        )
        // The view model is created lazily by viewModels(), so this call works even if
        // initObservers has not yet accessed it.
        Timber.i(viewModel.getWebRTCStats().toString())
        val builder = StringBuilder("Object count-> ")
        // Each entry adds the key's simpleName and value.get(). The built string keeps a trailing
        // ", " after the last entry.
        val objectCountMap = DevInfo.getInstance().objectCountMap
        for ((key, value) in objectCountMap) {
            builder.append(key.simpleName + ": " + value.get() + ", ")
        }
        Timber.i(builder.toString())
    }

    /**
     * Audio processing switches are not changeable while in meeting
     */
    private fun initAudioProcessingSwitchButton() {
        // Computed once when the screen is set up. All four switches stay disabled for as long as
        // the screen was opened from a meeting, but they still show the stored values.
        val notFromMeeting = !openedFromMeeting()
        binding.solicallEchoCancellationSwitchButton.apply {
            isEnabled = notFromMeeting
            isChecked = appConfig.useSolicall()
            setOnClickListener {
                appConfig.setSolicall((it as SwitchCompat).isChecked)
            }
        }
        // Echo, noise and gain switches are enabled only if the device reports the feature as
        // available and the screen was not opened from a meeting. The Solicall switch depends only
        // on meeting state.
        binding.echoSwitchButton.apply {
            isEnabled =
                AudioParams.isEchoCancellationAvailable() and notFromMeeting
            isChecked = appConfig.useEchoCancellation()
            setOnClickListener {
                appConfig.setEchoCancellation((it as SwitchCompat).isChecked)
            }
        }
        binding.noiseSwitchButton.apply {
            isEnabled =
                AudioParams.isNoiseCancellationAvailable() and notFromMeeting
            isChecked = appConfig.useNoiseCancellation()
            setOnClickListener {
                appConfig.setNoiseCancellation((it as SwitchCompat).isChecked)
            }
        }
        binding.gainSwitchButton.apply {
            isEnabled =
                notFromMeeting and AudioParams.isAutoGainControlAvailable()
            isChecked = appConfig.useAutoGainControl()
            setOnClickListener {
                appConfig.setAutoGainControl((it as SwitchCompat).isChecked)
            }
        }
    }

    /**
     * The labels come from MixingType.nameValue(), so the button text follows the enum rather than
     * layout strings. The stored type is checked before the listener is added, so opening the
     * screen sends no mixer change.
     */
    private fun initAudioMixerRadioButton() {
        binding.radioTm.text = MixingType.TM.nameValue()
        binding.radioAaw.text = MixingType.AAW.nameValue()
        binding.radioApw.text = MixingType.APW.nameValue()
        binding.radioMm.text = MixingType.MM.nameValue()
        when (appConfig.audioMixerType) {
            MixingType.TM -> { binding.radioTm.isChecked = true }
            MixingType.AAW -> { binding.radioAaw.isChecked = true }
            MixingType.APW -> { binding.radioApw.isChecked = true }
            MixingType.MM -> { binding.radioMm.isChecked = true }
            else -> nop()
        }.exhaustive
        // Any checked change, including an unmapped id, sends PROPERTY_AUDIO_MIXER after the type
        // is updated.
        binding.audioMixerRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_tm -> appConfig.audioMixerType = MixingType.TM
                R.id.radio_aaw -> appConfig.audioMixerType = MixingType.AAW
                R.id.radio_apw -> appConfig.audioMixerType = MixingType.APW
                R.id.radio_mm -> appConfig.audioMixerType = MixingType.MM
            }
            PlatformCore.getInstance()
                .onPropertyChange(IPlatform.ChangeableProperties.PROPERTY_AUDIO_MIXER)
        }
    }

    /**
     * No setup is done here. The view model is created on first access through the viewModels()
     * delegate.
     */
    override fun initViewModel() {}
}
