/*
 * Renders a developer diagnostics screen showing build flags, audio and video configuration,
 * device audio-processing support, connection details, per-user WebRTC stream statistics, memory
 * usage and object counts. initLayout fills the static labels and wires click listeners, while
 * initObservers subscribes to ConsoleViewModel LiveData and redraws a section whenever its value
 * changes. WebRTC stats come from viewModel.webRtcConnStatsList and pass through four
 * per-direction update methods, which filter entries, build one HTML string per user and hand it
 * to updateHtmlTextOnMain, which switches to the main thread when needed. Four show*Details flags
 * in the view model are toggled by the stats labels and decide both the arrow icon and how many
 * rows each stats block contains.
 */
package com.adobe.connect.android.mobile.view.devconsole.fragment

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.adobe.connect.android.mobile.BuildConfig
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentDevInfoBinding
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.devconsole.adapter.DevInfoAdapter
import com.adobe.connect.android.mobile.view.devconsole.viewmodel.ConsoleViewModel
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.media.audio.AudioParams
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.devconsole.LatencyInfo
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.media.stats.WebrtcConnStats
import com.adobe.connect.common.media.stats.WebrtcStreamPeriodicStats
import com.adobe.connect.common.util.TimberJ
import com.adobe.connect.common.util.UsersUtil
import timber.log.Timber
import java.io.File
import java.text.DecimalFormat

/**
 * Uses DevFragment with the fragment_dev_info layout, whose generated binding gives typed access
 * to every view used below. The two lateinit adapters must exist before the stream-info observers
 * call setData on them.
 */
class DevInfoFragment :
    DevFragment<FragmentDevInfoBinding>(R.layout.fragment_dev_info) {
    private var showStatsInfoVector: ArrayList<Boolean> = arrayListOf(false, false, false, false)

    /**
     * viewModels() scopes the instance to this fragment, so the observers and the label clicks
     * that toggle detail flags all share this one view model.
     */
    private val viewModel: ConsoleViewModel by viewModels()
    /**
     * Assigned in initAdapters and then filled by the audioStreamInfoList observer; touching it
     * before initAdapters runs throws UninitializedPropertyAccessException.
     */
    private lateinit var audioAdapter: DevInfoAdapter
    /**
     * Same lifecycle as audioAdapter, but fed by the videoStreamInfoList observer.
     */
    private lateinit var videoAdapter: DevInfoAdapter

    // Latest audio and video stream info lists
    private var audioStreamsInfoList: List<LatencyInfo> = ArrayList()
    private var videoStreamsInfoList: List<LatencyInfo> = ArrayList()

    /**
     * Uses the TAG extension value, which is also the tag passed to every TimberJ log call in this
     * class.
     */
    override val displayName: String get() = TAG

    /**
     * Calls AppConfig.getInstance() on every access, so checks such as isWebRTCMeeting always read
     * the singleton's current state rather than a value cached in the fragment.
     */
    private val config: AppConfig
        get() = AppConfig.getInstance()

    /**
     * initAdapters creates the adapters that the observers later feed. initWebRtcLabels calls
     * updateStreamStats, which reads each show*Details value with !!, so those LiveData values
     * must already hold a value when this runs.
     */
    override fun initLayout() {
        initBuildInfo()
        initAudioAndVideoLabel()
        initAdapters()
        initAudioProcessingLabels()
        initConnectionLabels()
        initWebRtcLabels()
        initUsageStats()
        initObjectCount()
        initOnCLickListeners()
    }

    override fun initObservers() {
        viewModel.videoStreamsCount.observe(viewLifecycleOwner) {
            // In a WebRTC meeting the emitted value only triggers the refresh and the number comes
            // from getVideoStreamCount(). In any other meeting the emitted value itself is shown.
            val videoStreamsCount = if (config.isWebRTCMeeting()) {
                viewModel.getVideoStreamCount()
            } else {
                it
            }
            binding.devVideoStreamNum.text =
                getString(R.string.info_num_of_video_streams_text, videoStreamsCount)
        }

        viewModel.audioStreamsCount.observe(viewLifecycleOwner) {
            // Same rule as the video count: WebRTC meetings ask getAudioStreamCount(), and other
            // meetings show the emitted value.
            val audioStreamsCount = if (config.isWebRTCMeeting()) {
                viewModel.getAudioStreamCount()
            } else {
                it
            }
            binding.devAudioStreamNum.text =
                getString(R.string.info_num_of_audio_streams_text, audioStreamsCount)
        }

        viewModel.audioStreamInfoList.observe(viewLifecycleOwner) {
            // The latest list is kept in the field before the visibility decision.
            audioStreamsInfoList = it

            // The audio section hides only when the list is empty and the meeting is WebRTC.
            // Outside WebRTC an empty list keeps the section visible, and setData receives the
            // empty list.
            if (audioStreamsInfoList.isEmpty() && config.isWebRTCMeeting()) {
                binding.devAudioDebugInfoLayout.visibility = View.GONE
            } else {
                binding.devAudioDebugInfoLayout.visibility = View.VISIBLE
                audioAdapter.setData(audioStreamsInfoList as MutableList<LatencyInfo>)
            }
        }

        viewModel.videoStreamInfoList.observe(viewLifecycleOwner) {
            videoStreamsInfoList = it

            // Unlike audio, the video section hides on an empty list whatever the meeting type,
            // and the adapter keeps its previous rows while hidden.
            if (videoStreamsInfoList.isEmpty()) {
                binding.devVideoDebugInfoLayout.visibility = View.GONE
            } else {
                binding.devVideoDebugInfoLayout.visibility = View.VISIBLE
                videoAdapter.setData(videoStreamsInfoList as MutableList<LatencyInfo>)
            }
        }

        // The connection status, URL and WebRTC endpoint each fill a format string with the
        // emitted value as-is.
        viewModel.connectionStatus.observe(viewLifecycleOwner) {
            binding.devConnectionStatus.text =
                getString(R.string.dev_info_connection_status, it)
        }

        viewModel.connectionUrl.observe(viewLifecycleOwner) {
            binding.devConnectionUrl.text =
                getString(R.string.dev_info_connection_url, it)
        }

        viewModel.webRtcEndpoint.observe(viewLifecycleOwner) {
            binding.devConnectionWebrtcEndpoint.text =
                getString(R.string.dev_info_connection_webrtc_endpoint, it)
        }

        // Each detail-flag change rebuilds only the matching stats block, so the extra rows appear
        // or disappear and the label arrow flips.
        viewModel.showDownstreamAudioDetails.observe(viewLifecycleOwner) {
            updateAudioDownstreams()
        }

        viewModel.showUpstreamAudioDetails.observe(viewLifecycleOwner) {
            updateAudioUpstreams()
        }

        viewModel.showDownstreamVideoDetails.observe(viewLifecycleOwner) {
            updateVideoDownstreams()
        }

        viewModel.showUpstreamVideoDetails.observe(viewLifecycleOwner) {
            updateVideoUpstreams()
        }

        // Any WebRTC stats emission rebuilds all four direction blocks from webRtcConnStatsList;
        // the emitted value is not read.
        viewModel.webRtcStatsObservable.observe(viewLifecycleOwner) {
            updateStreamStats()
        }

        viewModel.webRtcStatsLivekitObservable.observe(viewLifecycleOwner) {
            // The emitted string is shown verbatim; !! makes a null emission throw
            // NullPointerException.
            updateLivekitStreamStats(it!!)
        }

        // The emission only signals a change, and the counts are read again from
        // getObjectCountMap().
        viewModel.objectCountObservable.observe(viewLifecycleOwner) {
            updateObjectCounts()
        }
    }

    override fun initOrientation() {
        setPortraitOrientation()
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager and its own DevInfoAdapter, so the audio
     * and video lists never share rows.
     */
    private fun initAdapters() {
        audioAdapter = DevInfoAdapter()

        binding.run {
            audioDebugInfoRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            audioDebugInfoRecyclerView.adapter = audioAdapter
        }

        videoAdapter = DevInfoAdapter()

        binding.run {
            videoDebugInfoRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            videoDebugInfoRecyclerView.adapter = videoAdapter
        }
    }

    /**
     * Fills fixed build text and turns the build header into a collapse toggle.
     */
    private fun initBuildInfo() {
        with(binding) {
            devVersion.text = "Version: 4.2  (2025.11.12.6, 251112006)"
            devGitCommitInfo.text = "Git commit: f3cf5a4e5"
            // This label reads BuildConfig, while the share-logs gate in initOnCLickListeners
            // reads config.isInternalTestBuild; these are two separate sources.
            devIsInternalTesting.text = "Internal test build: ${BuildConfig.IS_INTERNAL_TESTING_BUILD}"
            devBuildDebug.text = "Debug: false"

            // Flips the content's visibility. The anchor drawable on the end side shows only while
            // the section is collapsed, and null removes it when expanded. The audio, video and
            // connection headers repeat this pattern.
            devBuildInfoLabel.setOnClickListener {
                devBuildContent.isVisible = !binding.devBuildContent.isVisible
                val drawableRight =
                    if (binding.devBuildContent.isVisible) null else it.context.getDrawable(R.drawable.share_lists_anchor)
                devBuildInfoLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    drawableRight,
                    null
                )
            }
        }
    }

    private fun initAudioAndVideoLabel() {
        with(binding) {
            // Codec, mixer and profiler values are read from AppConfig once at layout time, and no
            // observer in this class refreshes them.
            val audioEncoderTxt = getString(R.string.info_encoder_text, config.audioCodec.toString())
            devAudioEncoder.text = audioEncoderTxt

            val audioMixerTypeTxt = getString(R.string.info_mixer_type_text, config.audioMixerType.nameValue())
            devAudioMixerType.text = audioMixerTypeTxt

            // Audio Profiler Info
            val audioProfilerValueText = getString(if (config.useAudioProfiler()) R.string.dev_latency_switch_on else R.string.dev_latency_switch_off)
            // The profiler value reuses the on/off switch strings, inserted into the profiler
            // format string.
            val audioProfilerTxt = getString(R.string.info_audio_profiler_text, audioProfilerValueText)
            devAudioProfiler.text = audioProfilerTxt

            // Audio Mode Info - current AudioManager mode / configured audio mode
            val audioManagerMode = PlatformCore.getAudioManagerMode(requireContext())
            // Names the four known AudioManager modes. Any other value prints as its integer, so
            // mode 4 shows as "4".
            val currentAudioManagerMode = when (audioManagerMode) {
                AudioManager.MODE_NORMAL -> "MODE_NORMAL"
                AudioManager.MODE_RINGTONE -> "MODE_RINGTONE"
                AudioManager.MODE_IN_CALL -> "MODE_IN_CALL"
                AudioManager.MODE_IN_COMMUNICATION -> "MODE_IN_COMMUNICATION"
                else -> audioManagerMode.toString()
            }.exhaustive
            // The device's current mode goes before the slash and config.audioMode after it, for
            // example "MODE_IN_COMMUNICATION / " followed by the configured mode.
            val audioModeTxt = getString(R.string.info_audio_mode_text, "$currentAudioManagerMode / ${config.audioMode}")
            devAudioMode.text = audioModeTxt

            // Video Encoder Info
            val videoEncoderTxt = getString(R.string.info_encoder_text, config.videoCodec.toString())
            // The video codec uses the same format string as the audio encoder line.
            devVideoEncoder.text = videoEncoderTxt

            devAudioLabel.setOnClickListener {
                // Same collapse toggle as the build header, for the audio section.
                devAudioContent.isVisible = !devAudioContent.isVisible

                val drawableRight =
                    if (devAudioContent.isVisible) null else it.context.getDrawable(R.drawable.share_lists_anchor)
                devAudioLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    drawableRight,
                    null
                )
            }

            devVideoLabel.setOnClickListener {
                // Same collapse toggle, for the video section.
                devVideoContent.isVisible = !devVideoContent.isVisible

                val drawableRight =
                    if (devVideoContent.isVisible) null else it.context.getDrawable(R.drawable.share_lists_anchor)
                devVideoLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    drawableRight,
                    null
                )
            }
        }
    }

    private fun initAudioProcessingLabels() {
        with(binding) {
            // Support is asked from AudioParams, and each line reads label, colon, then the
            // supported or unsupported string.
            val isEchoCancellationAvailable =
                if (AudioParams.isEchoCancellationAvailable()) R.string.dev_supported_label else R.string.dev_unsupported_label
            devEchoCancellation.text =
                getString(R.string.dev_settings_echo_label) + ": " + getString(
                    isEchoCancellationAvailable
                )

            val isNoiseCancellationAvailable =
                if (AudioParams.isNoiseCancellationAvailable()) R.string.dev_supported_label else R.string.dev_unsupported_label
            devNoiseCancellation.text =
                getString(R.string.dev_settings_noise_label) + ": " + getString(
                    isNoiseCancellationAvailable
                )

            // Unlike the three lines around it, this one reports whether the useSolicall config
            // flag is on, not whether the device supports the feature, so it uses the on/off
            // strings.
            val isEchoCancellationViaSolicallEnabled = when {
                config.useSolicall() -> R.string.dev_latency_switch_on
                else -> R.string.dev_latency_switch_off
            }
            devEchoCancellationUsingSolicall.text =
                getString(R.string.dev_settings_echo_label_using_solicall) + ": " + getString(
                    isEchoCancellationViaSolicallEnabled
                )

            val isAutoGainControlAvailable =
                if (AudioParams.isAutoGainControlAvailable()) R.string.dev_supported_label else R.string.dev_unsupported_label
            devGainControl.text =
                getString(R.string.dev_settings_gain_label) + ": " + getString(
                    isAutoGainControlAvailable
                )
        }
    }

    private fun initConnectionLabels() {
        with(binding) {
            devConnectionLabel.setOnClickListener {
                // Same collapse toggle, for the connection section.
                devConnectionContent.isVisible = !devConnectionContent.isVisible
                val drawableRight =
                    if (devConnectionContent.isVisible) null else it.context.getDrawable(R.drawable.share_lists_anchor)
                devConnectionLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    drawableRight,
                    null
                )
            }
        }
    }

    private fun initUsageStats() {
        // This is the only call of updateUsageStats in this class, so the thread and memory
        // figures are a snapshot taken when the layout is built.
        updateUsageStats()
    }

    private fun initObjectCount() {
        // Draws the counts once at layout time; later changes arrive through
        // objectCountObservable.
        updateObjectCounts()
    }

    private fun initWebRtcLabels() {
        // The WebRTC layout and endpoint line appear only in WebRTC meetings and are GONE
        // otherwise, so they take no space.
        val visibility = if (config.isWebRTCMeeting()) View.VISIBLE else View.GONE
        binding.devConnectionWebrtcLayout.visibility = visibility
        binding.devConnectionWebrtcEndpoint.visibility = visibility

        // Seeds the endpoint text from the current LiveData value, which can be null before the
        // first emission.
        binding.devConnectionWebrtcEndpoint.text =
            getString(R.string.dev_info_connection_webrtc_endpoint, viewModel.webRtcEndpoint.value)

        // Draws all four stats blocks right away, which reads every show*Details value with !!.
        updateStreamStats()

        // These clicks only ask the view model to flip a detail flag. The redraw happens in the
        // matching observer in initObservers.
        binding.devConnectionWebrtcUpstreamAudioLabel2.setOnClickListener { viewModel.onUpstreamAudioClick() }
        binding.devConnectionWebrtcDownstreamAudioLabel2.setOnClickListener { viewModel.onDownstreamAudioClick() }
        binding.devConnectionWebrtcDownstreamVideoLabel2.setOnClickListener { viewModel.onDownstreamVideoClick() }
        binding.devConnectionWebrtcUpstreamVideoLabel2.setOnClickListener { viewModel.onUpstreamVideoClick() }
    }

    /**
     * Takes the extension from the URI string and looks it up in the platform MIME table. For the
     * debugLogs.txt URI the extension is txt, and an unknown extension yields null, which leaves
     * the intent type null.
     */
    private fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /**
     * Initializes on-click listeners
     */
    fun initOnCLickListeners() {
        // Log sharing is wired only in internal test builds. Other builds hide the button with
        // INVISIBLE, which keeps its space in the layout.
        if (config.isInternalTestBuild) {
            binding.shareLogsButton.setOnClickListener {
                val path =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                // The log file is expected under DebugLogs in the shared Documents directory;
                // nothing here checks that it exists.
                val myDir = File(path.absolutePath + "/DebugLogs/")
                val file = File(myDir, "debugLogs.txt")

                // FileProvider needs this authority to match a provider declared in the manifest,
                // and the file must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                val fileUri = FileProvider.getUriForFile(
                    requireActivity().applicationContext,
                    "com.adobe.connect.android.mobile.fileprovider",
                    file
                )
                // The type is derived from the content URI string, so it depends on that string
                // keeping the .txt ending.
                val mime = getMimeType(fileUri.toString())

                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // The stream extra is built with the same context, authority and file as fileUri.
                intent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        requireActivity().applicationContext,
                        "com.adobe.connect.android.mobile.fileprovider",
                        file
                    )
                )
                // Grants the app the user picks read and write access to the content URI, which it
                // could not open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.type = mime
                // The chooser has no title and lists apps that accept ACTION_SEND for the given
                // type.
                startActivity(Intent.createChooser(intent, null))
            }
        } else {
            binding.shareLogsButton.visibility = View.INVISIBLE
        }

        // Runtime.gc() only suggests a collection, and the VM may ignore it; the memory labels are
        // not redrawn afterwards.
        binding.devGcClearButton.setOnClickListener {
            val runtime = Runtime.getRuntime()

            // Run the garbage collector
            runtime.gc()
        }
    }

    /**
     * Updates thread count and memory usage stats
     */
    private fun updateUsageStats() {
        // Thread.activeCount() estimates the live threads in the current thread's group, not in
        // the whole process.
        binding.devUsageThreads.text =
            getString(R.string.dev_usage_threads, Thread.activeCount().toString())

        // Always prints two fraction digits, but each byte count is divided as a Long before
        // formatting, so the fraction is gone first. For example, 160,000,000 bytes / 1,048,576
        // gives 152, printed as 152.00.
        val df = DecimalFormat()
        df.maximumFractionDigits = 2
        df.minimumFractionDigits = 2

        // The Runtime values describe this app's heap: currently reserved, unused within that
        // reservation, and the ceiling the heap may grow to.
        binding.tvRuntimeTotalMemory.text =
            "Total Memory (Runtime): ${df.format((Runtime.getRuntime().totalMemory()) / (1024 * 1024))} MB"
        binding.tvRuntimeFreeMemory.text =
            "Free Memory (Runtime): ${df.format((Runtime.getRuntime().freeMemory()) / (1024 * 1024))} MB"
        binding.tvRuntimeMaxMemory.text =
            "Max Memory (Runtime): ${df.format((Runtime.getRuntime().maxMemory()) / (1024 * 1024))} MB"

        // Logs the reserved heap against the heap ceiling, using the same MB conversion as the
        // labels.
        Timber.d(
            "debug.memory: allocated: ${df.format((Runtime.getRuntime().totalMemory()) / (1024 * 1024))}MB of " +
                    "${df.format((Runtime.getRuntime().maxMemory()) / (1024 * 1024))}MB"
        )

        // The cast needs a non-null activity, so this works only while the fragment is attached; a
        // detached fragment fails the cast with an exception.
        val activityManager =
            activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the passed object in place; the values below are device-wide, not
        // per app.
        activityManager.getMemoryInfo(memoryInfo)

        binding.tvTotalMemory.text = "Total Memory: ${df.format(memoryInfo.totalMem / (1024 * 1024))} MB"
        binding.tvAvailableMemory.text = "Available memory: ${df.format(memoryInfo.availMem / (1024 * 1024))} MB"
        binding.tvThresholdMemory.text = "Threshold memory: ${df.format(memoryInfo.threshold / (1024 * 1024))} MB"

        // The low-memory flag is rendered through HTML, so the yes case is bold and red and the no
        // case is plain.
        binding.tvIsLowMemory.text =
            Html.fromHtml(
                if (memoryInfo.lowMemory) "<p style=\"color:red\"><b>Is Low memory: yes</b></p>" else "<p>Is Low memory: no</p>",
                Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
            )
    }

    /**
     * Updates Object counts
     */
    private fun updateObjectCounts() {
        // Builds one paragraph with a line per map entry: the key's simpleName and its value read
        // through get(). For example, entries Foo=3 and Bar=1 give Foo: 3 and Bar: 1 on separate
        // lines, in the map's iteration order, and an empty map gives an empty paragraph.
        TimberJ.d(TAG, "updateObjectCounts called")

        val objectCountSummaryTxt = StringBuilder("<p>")

        // map is used only for its appends; the list it returns is discarded.
        viewModel.getObjectCountMap().map {
            objectCountSummaryTxt.append("${it.key.simpleName}: ${it.value.get()}<br>")
        }

        objectCountSummaryTxt.append("</p>")

        // The update may come from a non-main thread, so it goes through the helper that posts to
        // the main looper.
        binding.devObjectCountSummary.updateHtmlTextOnMain(objectCountSummaryTxt.toString())
    }

    /**
     * Updates Stream stats
     */
    private fun updateStreamStats() {
        // Rebuilds the four direction blocks; each one reads the current webRtcConnStatsList and
        // its own detail flag.
        TimberJ.d(TAG, "updateStreamStats called")

        updateAudioUpstreams()
        updateAudioDownstreams()
        updateVideoUpstreams()
        updateVideoDownstreams()
    }

    /**
     * Updates Livekit Stream stats
     */
    private fun updateLivekitStreamStats(streamStats: String) {
        // Plain text with no HTML parsing, set directly on the calling thread.
        binding.devLivekitLogsContent.text = streamStats
    }

    /**
     * Updates Audio Up stream summary stats
     */
    private fun updateAudioUpstreams() {
        TimberJ.d(TAG, "updateStreamStats called")

        // The arrow reflects the upstream audio detail flag: the anchor icon while details are
        // shown and the right icon while they are hidden.
        with(binding.devConnectionWebrtcUpstreamAudioLabel2) {
            val drawableRight =
                if (viewModel.showUpstreamAudioDetails.value!!) context.getDrawable(R.drawable.share_lists_anchor) else context.getDrawable(
                    R.drawable.share_ppt_right_icon
                )
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                drawableRight,
                null
            )
        }

        // Keeps only upstream audio entries that have sent at least one packet. When no stats list
        // exists yet, null is passed on and renders an empty paragraph.
        val list = viewModel.webRtcConnStatsList.value?.filter { !it.audioStreamStats.isDownstream && it.audioStreamStats.overallStats.packetsSent > 0 }
        updateAudioUpstream(list)
    }

    /**
     * Updates Audio Down stream summary stats
     */
    private fun updateAudioDownstreams() {
        val stats = viewModel.webRtcConnStatsList.value

        // The count and the list below use the same predicate, so the label number equals the
        // number of user blocks; with no stats list the count passed to getString is null.
        val audioStreamCount = stats?.count {
            it.audioStreamStats.isDownstream && it.audioStreamStats.overallStats.packetsReceived > 0
        }

        with(binding.devConnectionWebrtcDownstreamAudioLabel2) {
            val drawableRight =
                if (viewModel.showDownstreamAudioDetails.value!!) context.getDrawable(R.drawable.share_lists_anchor) else context.getDrawable(
                    R.drawable.share_ppt_right_icon
                )


            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                drawableRight,
                null
            )

            binding.devConnectionWebrtcDownstreamAudioLabel2.text = getString(R.string.dev_info_connection_webrtc_downstream_audio2, audioStreamCount)
        }

        // Downstream entries qualify by packets received rather than packets sent.
        val list = stats?.filter { it.audioStreamStats.isDownstream && it.audioStreamStats.overallStats.packetsReceived > 0 }
        updateAudioDownstream(list)
    }

    /**
     * Updates Video Up stream summary stats
     */
    private fun updateVideoUpstreams() {
        // The logged count includes upstream entries with zero packets sent, so it can be higher
        // than the number of blocks rendered below.
        TimberJ.d(TAG, "updateVideoUpstreams called with %d streams", viewModel.webRtcConnStatsList.value?.count { !it.videoStreamStats.isDownstream })

        with(binding.devConnectionWebrtcUpstreamVideoLabel2) {
            val drawableRight =
                if (viewModel.showUpstreamVideoDetails.value!!) context.getDrawable(R.drawable.share_lists_anchor) else context.getDrawable(
                    R.drawable.share_ppt_right_icon
                )

            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                drawableRight,
                null
            )
        }

        // Upstream video entries need at least one packet sent, mirroring the upstream audio
        // filter.
        val stats = viewModel.webRtcConnStatsList.value?.filter { !it.videoStreamStats.isDownstream && it.videoStreamStats.overallStats.packetsSent > 0 }
        updateVideoUpstream(stats)
    }

    /**
     * Updates Video Down stream summary stats
     */
    private fun updateVideoDownstreams() {
        val stats = viewModel.webRtcConnStatsList.value

        // Same counting rule as downstream audio, applied to the video stats of each entry.
        val videoStreamCount = stats?.count {
            it.videoStreamStats.isDownstream && it.videoStreamStats.overallStats.packetsReceived > 0
        }

        with(binding.devConnectionWebrtcDownstreamVideoLabel2) {
            val drawableRight =
                if (viewModel.showDownstreamVideoDetails.value!!) context.getDrawable(R.drawable.share_lists_anchor) else context.getDrawable(
                    R.drawable.share_ppt_right_icon
                )


            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                drawableRight,
                null
            )

            binding.devConnectionWebrtcDownstreamVideoLabel2.text = getString(R.string.dev_info_connection_webrtc_downstream_video2, videoStreamCount)
        }

        // Uses the same predicate as the count above, so the label and the blocks agree.
        val list = stats?.filter { it.videoStreamStats.isDownstream && it.videoStreamStats.overallStats.packetsReceived > 0 }

        updateVideoDownstream(list)
    }

    /**
     * Updates the audio downstream stats text
     */
    private fun updateAudioDownstream(stats: List<WebrtcConnStats>?) {
        // Wraps all user blocks in one outer paragraph; a null or empty list produces only the
        // opening and closing paragraph tags.
        val stringBuilder = StringBuilder("<p>")

        stats?.map {
            stringBuilder.append(formatAudioDownstreamString(it))
        }

        stringBuilder.append("</p>")
        // Each direction has its own stats TextView, so rebuilding one direction leaves the other
        // three unchanged.
        binding.devConnectionWebrtcDownstreamAudioStats2.updateHtmlTextOnMain(stringBuilder.toString())
    }

    private fun updateAudioUpstream(stats: List<WebrtcConnStats>?) {
        TimberJ.d(TAG, "updateAudioUpstream called")
        // Same assembly as the downstream audio text, using the upstream formatter and its own
        // TextView.
        val stringBuilder = StringBuilder("<p>")

        stats?.map {
            stringBuilder.append(formatAudioUpstreamString(it))
        }

        stringBuilder.append("</p>")
        binding.devConnectionWebrtcUpstreamAudioStats2.updateHtmlTextOnMain(stringBuilder.toString())
    }

    private fun updateVideoUpstream(stats: List<WebrtcConnStats>?) {
        TimberJ.d(TAG, "updateVideoUpstream called")

        // Same assembly for upstream video.
        val stringBuilder = StringBuilder("<p>")

        stats?.map {
            stringBuilder.append(formatVideoUpstreamString(it))
        }

        stringBuilder.append("</p>")
        binding.devConnectionWebrtcUpstreamVideoStats2.updateHtmlTextOnMain(stringBuilder.toString())
    }

    private fun updateVideoDownstream(stats: List<WebrtcConnStats>?) {
        // Same assembly for downstream video.
        val stringBuilder = StringBuilder("<p>")

        stats?.map {
            stringBuilder.append(formatVideoDownstreamString(it))
        }

        stringBuilder.append("</p>")
        binding.devConnectionWebrtcDownstreamVideoStats2.updateHtmlTextOnMain(stringBuilder.toString())
    }

    private fun formatAudioDownstreamString(stats: WebrtcConnStats): String {
        val stringBuilder = StringBuilder()

        // Each block opens with a bold blue header holding the user name from UsersUtil and the
        // raw userId in brackets. Then come both stream states, one taken from the stats and one
        // tracked by the app.
        stringBuilder.append("<p><br><b><p style=\"color:blue\">User: ${UsersUtil.getUserName(stats.userId)} [${stats.userId}]</p></b>")
        stringBuilder.append("Stream state (stats): ${stats.connectionStatusFromStats}<br>")
        stringBuilder.append("Stream state (app): ${stats.connectionStatusFromApp}<br>")

        // Overall Stats
        stringBuilder.append("<b>Overall Stats</b>")
        stringBuilder.append("<br>")
        // The overall section and the last-two-minutes section go through the same helper, so the
        // detail flag widens both in the same way.
        formatStringStatsDownstreamAudio(stats.audioStreamStats.overallStats, stringBuilder)

        // Last 2 min Stats
        stringBuilder.append("<b>Last 2 min Stats</b>")
        stringBuilder.append("<br>")
        formatStringStatsDownstreamAudio(stats.audioStreamStats.last2minStats, stringBuilder)

        stringBuilder.append("</p>")


        return stringBuilder.toString()
    }

    private fun formatAudioUpstreamString(stats: WebrtcConnStats): String {
        TimberJ.d(TAG, "formatAudioUpstreamString called")
        val stringBuilder = StringBuilder()

        // Same header and state lines as the downstream audio block; only the helper for the two
        // sections differs.
        stringBuilder.append("<p><br><b><p style=\"color:blue\">User: ${UsersUtil.getUserName(stats.userId)} [${stats.userId}]</p></b>")
        stringBuilder.append("Stream state (stats): ${stats.connectionStatusFromStats}<br>")
        stringBuilder.append("Stream state (app): ${stats.connectionStatusFromApp}<br>")

        // Overall Stats
        stringBuilder.append("<b>Overall Stats</b>")
        stringBuilder.append("<br>")
        formatStringStatsUpstreamAudio(stats.audioStreamStats.overallStats, stringBuilder)

        // Last 2 min Stats
        stringBuilder.append("<b>Last 2 min Stats</b>")
        stringBuilder.append("<br>")
        formatStringStatsUpstreamAudio(stats.audioStreamStats.last2minStats, stringBuilder)

        stringBuilder.append("</p>")

        return stringBuilder.toString()
    }

    private fun formatVideoUpstreamString(stats: WebrtcConnStats): String {
        val stringBuilder = StringBuilder()

        // Same block layout, filled from videoStreamStats with the upstream video helper.
        stringBuilder.append("<p><br><b><p style=\"color:blue\">User: ${UsersUtil.getUserName(stats.userId)} [${stats.userId}]</p></b>")
        stringBuilder.append("Stream state (stats): ${stats.connectionStatusFromStats}<br>")
        stringBuilder.append("Stream state (app): ${stats.connectionStatusFromApp}<br>")

        // Overall Stats
        stringBuilder.append("<b>Overall Stats</b>")
        stringBuilder.append("<br>")
        formatStringStatsUpstreamVideo(stats.videoStreamStats.overallStats, stringBuilder)

        // Last 2 min Stats
        stringBuilder.append("<b>Last 2 min Stats</b>")
        stringBuilder.append("<br>")
        formatStringStatsUpstreamVideo(stats.videoStreamStats.last2minStats, stringBuilder)

        stringBuilder.append("</p>")

        return stringBuilder.toString()
    }

    private fun formatVideoDownstreamString(stats: WebrtcConnStats): String {
        val stringBuilder = StringBuilder()

        // Same block layout, filled from videoStreamStats with the downstream video helper.
        stringBuilder.append("<p><br><b><p style=\"color:blue\">User: ${UsersUtil.getUserName(stats.userId)} [${stats.userId}]</p></b>")
        stringBuilder.append("Stream state (stats): ${stats.connectionStatusFromStats}<br>")
        stringBuilder.append("Stream state (app): ${stats.connectionStatusFromApp}<br>")

        // Overall Stats
        stringBuilder.append("<b>Overall Stats</b>")
        stringBuilder.append("<br>")
        formatStringStatsDownstreamVideo(stats.videoStreamStats.overallStats, stringBuilder)

        // Last 2 min Stats
        stringBuilder.append("<b>Last 2 min Stats</b>")
        stringBuilder.append("<br>")
        formatStringStatsDownstreamVideo(stats.videoStreamStats.last2minStats, stringBuilder)

        stringBuilder.append("</p>")

        return stringBuilder.toString()
    }

    /**
     * Appends into the caller's builder and returns that same builder. Five rows always appear:
     * packets lost, packets received, and the recent jitter, network quality and media quality.
     * With showDownstreamAudioDetails on, twelve more rows are interleaved, for 17 rows per
     * section.
     */
    private fun formatStringStatsDownstreamAudio(
        stats: WebrtcStreamPeriodicStats,
        stringBuilder: StringBuilder
    ): StringBuilder {
        stringBuilder.append("\t").append("Packets lost: ${stats.packetsLost}").append("<br>")
        stringBuilder.append("\t").append("Packets received: ${stats.packetsReceived}")
            .append("<br>")

        // Each check reads the detail flag again with !!, so the flag must be non-null for the
        // whole build.
        if (viewModel.showDownstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Packets duplicated: ${stats.packetsDuplicated}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets discarded: ${stats.packetsDiscarded}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets repaired: ${stats.packetsRepaired}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Jitter recent: ${stats.jitterRecent}").append("<br>")

        // Each earliest value sits right after its recent counterpart, so switching details on
        // inserts it in place.
        if (viewModel.showDownstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Jitter earliest: ${stats.jitterOldest}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Network quality recent: ${stats.networkQualityRecent}")
            .append("<br>")

        if (viewModel.showDownstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Network quality earliest: ${stats.networkQualityOldest}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Media quality recent: ${stats.mediaQualityRecent}")
            .append("<br>")

        if (viewModel.showDownstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Media quality earliest: ${stats.mediaQualityOldest}")
                .append("<br>")
        }

        // Mute and stop state, the recent bitrate range, the current bitrate and the detached
        // state appear only in detailed mode.
        if (viewModel.showDownstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Muted: ${stats.mutedRecent}").append("<br>")
            stringBuilder.append("\t").append("Stopped: ${stats.stoppedRecent}").append("<br>")
            stringBuilder.append("\t").append("Max Bitrate recent: ${stats.maxBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Min bitrate recent: ${stats.minBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Bitrate: ${stats.bitrate}").append("<br>")
            stringBuilder.append("\t").append("Detached: ${stats.isDetached}").append("<br>")
        }

        return stringBuilder
    }

    /**
     * Four rows always appear: packets sent, recent round trip time, and recent network and media
     * quality on the sender side. Details add bytes sent, two earliest rows and an 11-row block,
     * for 18 rows in total.
     */
    private fun formatStringStatsUpstreamAudio(
        stats: WebrtcStreamPeriodicStats,
        stringBuilder: StringBuilder
    ): StringBuilder {
        stringBuilder.append("\t").append("Packets sent: ${stats.packetsSent}").append("<br>")

        if (viewModel.showUpstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Bytes sent: ${stats.bytesSent}").append("<br>")
        }

        stringBuilder.append("\t").append("Round trip time recent: ${stats.senderRoundTripTimeRecent}")
            .append("<br>")

        stringBuilder.append("\t").append("Network quality Recent: ${stats.senderNetworkQualityRecent}")
            .append("<br>")

        if (viewModel.showUpstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Network quality Earliest: ${stats.senderNetworkQualityOldest}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Media quality Recent: ${stats.senderMediaQualityRecent}")
            .append("<br>")

        if (viewModel.showUpstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Media quality Earliest: ${stats.senderMediaQualityOldest}")
                .append("<br>")
        }

        // The receive-side packet counters show up for upstream stats only in detailed mode,
        // together with the mute, bitrate and detached rows.
        if (viewModel.showUpstreamAudioDetails.value!!) {
            stringBuilder.append("\t").append("Packets lost: ${stats.packetsLost}").append("<br>")
            stringBuilder.append("\t").append("Packets received: ${stats.packetsReceived}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets duplicated: ${stats.packetsDuplicated}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets discarded: ${stats.packetsDiscarded}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets repaired: ${stats.packetsRepaired}")
                .append("<br>")
            stringBuilder.append("\t").append("Muted: ${stats.mutedRecent}").append("<br>")
            stringBuilder.append("\t").append("Stopped: ${stats.stoppedRecent}").append("<br>")
            stringBuilder.append("\t").append("Max Bitrate recent: ${stats.maxBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Min bitrate recent: ${stats.minBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Bitrate: ${stats.bitrate}").append("<br>")
            stringBuilder.append("\t").append("Detached: ${stats.isDetached}").append("<br>")
        }

        return stringBuilder
    }

    /**
     * Same rows and order as formatStringStatsUpstreamAudio, but gated by
     * showUpstreamVideoDetails.
     */
    private fun formatStringStatsUpstreamVideo(
        stats: WebrtcStreamPeriodicStats,
        stringBuilder: StringBuilder
    ): java.lang.StringBuilder {
        stringBuilder.append("\t").append("Packets sent: ${stats.packetsSent}").append("<br>")

        if (viewModel.showUpstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Bytes sent: ${stats.bytesSent}").append("<br>")
        }

        stringBuilder.append("\t").append("Round trip time recent: ${stats.senderRoundTripTimeRecent}")
            .append("<br>")

        stringBuilder.append("\t").append("Network quality Recent: ${stats.senderNetworkQualityRecent}")
            .append("<br>")

        if (viewModel.showUpstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Network quality Earliest: ${stats.senderNetworkQualityOldest}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Media quality Recent: ${stats.senderMediaQualityRecent}")
            .append("<br>")

        if (viewModel.showUpstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Media quality Earliest: ${stats.senderMediaQualityOldest}")
                .append("<br>")
        }

        if (viewModel.showUpstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Packets lost: ${stats.packetsLost}").append("<br>")
            stringBuilder.append("\t").append("Packets received: ${stats.packetsReceived}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets duplicated: ${stats.packetsDuplicated}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets discarded: ${stats.packetsDiscarded}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets repaired: ${stats.packetsRepaired}")
                .append("<br>")
            stringBuilder.append("\t").append("Muted: ${stats.mutedRecent}").append("<br>")
            stringBuilder.append("\t").append("Stopped: ${stats.stoppedRecent}").append("<br>")
            stringBuilder.append("\t").append("Max Bitrate recent: ${stats.maxBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Min bitrate recent: ${stats.minBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Bitrate: ${stats.bitrate}").append("<br>")
            stringBuilder.append("\t").append("Detached: ${stats.isDetached}").append("<br>")
        }

        return stringBuilder
    }

    /**
     * Mirrors formatStringStatsDownstreamAudio row for row, but gated by
     * showDownstreamVideoDetails.
     */
    private fun formatStringStatsDownstreamVideo(
        stats: WebrtcStreamPeriodicStats,
        stringBuilder: StringBuilder
    ): java.lang.StringBuilder {
        stringBuilder.append("\t").append("Packets lost: ${stats.packetsLost}").append("<br>")
        stringBuilder.append("\t").append("Packets received: ${stats.packetsReceived}")
            .append("<br>")

        if (viewModel.showDownstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Packets duplicated: ${stats.packetsDuplicated}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets discarded: ${stats.packetsDiscarded}")
                .append("<br>")
            stringBuilder.append("\t").append("Packets repaired: ${stats.packetsRepaired}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Jitter recent: ${stats.jitterRecent}").append("<br>")

        if (viewModel.showDownstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Jitter earliest: ${stats.jitterOldest}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Network quality recent: ${stats.networkQualityRecent}")
            .append("<br>")

        if (viewModel.showDownstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Network quality earliest: ${stats.networkQualityOldest}")
                .append("<br>")
        }

        stringBuilder.append("\t").append("Media quality recent: ${stats.mediaQualityRecent}")
            .append("<br>")

        if (viewModel.showDownstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Media quality earliest: ${stats.mediaQualityOldest}")
                .append("<br>")
        }

        if (viewModel.showDownstreamVideoDetails.value!!) {
            stringBuilder.append("\t").append("Muted: ${stats.mutedRecent}").append("<br>")
            stringBuilder.append("\t").append("Stopped: ${stats.stoppedRecent}").append("<br>")
            stringBuilder.append("\t").append("Max Bitrate recent: ${stats.maxBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Min bitrate recent: ${stats.minBitrateRecent}")
                .append("<br>")
            stringBuilder.append("\t").append("Bitrate: ${stats.bitrate}").append("<br>")
            stringBuilder.append("\t").append("Detached: ${stats.isDetached}").append("<br>")
        }

        return stringBuilder
    }

    /**
     * Update the TextView's text on main thread
     * @param txt the text to be shown
     */
    private fun TextView.updateTextOnMain(txt: String) {
        // On the main thread the text is set directly. From any other thread it is posted to the
        // main looper and applied later. Failures go to ErrorHandler instead of propagating.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            try {
                this.text = txt
            } catch (e: Exception) {
                ErrorHandler.reportException(e, "Error occurred while refreshing stream stats in dev console")
            }
        } else {
            // The catch inside the posted lambda guards the deferred update, which no outer try
            // could reach once this method has returned.
            Handler(Looper.getMainLooper()).post {
                try {
                    this.text = txt
                } catch (e: Exception) {
                    ErrorHandler.reportException(e, "Error occurred while refreshing stream stats in dev console")
                }
            }
        }
    }

    private fun TextView.updateHtmlTextOnMain(htmlTxt: String) {
        // Same threading as updateTextOnMain, but parses the string with Html.fromHtml first.
        // FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH separates paragraphs with a single line break
        // rather than a blank line.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            try {
                this.text = Html.fromHtml(htmlTxt, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            } catch (e: Exception) {
                ErrorHandler.reportException(e, "Error occurred while refreshing stream stats in dev console")
            }
        } else {
            // A new Handler on the main looper is created on each call, and the posted lambda
            // captures this TextView and the HTML string until it runs.
            Handler(Looper.getMainLooper()).post {
                try {
                    this.text = Html.fromHtml(htmlTxt, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                } catch (e: Exception) {
                    ErrorHandler.reportException(e, "Error occurred while refreshing stream stats in dev console")
                }
            }
        }
    }
}
