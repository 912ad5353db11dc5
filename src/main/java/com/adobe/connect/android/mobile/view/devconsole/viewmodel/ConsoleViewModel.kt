/*
 * Mirrors the diagnostics held by the shared DevInfo singleton into LiveData for a developer
 * console screen, and adds logcat streaming and byte-count formatting. Each backing LiveData is
 * seeded from DevInfo's current value. The init block then registers callbacks that push later
 * changes with postValue, so DevInfo may call them from any thread. Some streams carry only a
 * fresh Object as a signal, telling observers to re-read data such as getWebRTCStats or
 * getObjectCountMap. The four detail flags are plain UI toggles flipped by the click handlers.
 */
package com.adobe.connect.android.mobile.view.devconsole.viewmodel

import android.os.Process
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.common.constants.ConnectionStatus
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.devconsole.AudioProfileInfoItem
import com.adobe.connect.common.devconsole.DevInfo
import com.adobe.connect.common.devconsole.LatencyInfo
import com.adobe.connect.common.devconsole.WebRtcStats
import com.adobe.connect.common.media.stats.WebrtcConnStats
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers

class ConsoleViewModel : ConnectViewModel() {
    /**
     * Every seed value, listener registration and direct getter in this class reads from this one
     * instance.
     */
    private val devInfo: DevInfo = DevInfo.getInstance()
    /**
     * The process id as decimal text; getAppLogs keeps only logcat lines that contain it as a
     * substring.
     */
    private val processId: String = Process.myPid().toString()

    /**
     * Although declared lazy, this runs during construction because the public property below
     * reads it at once. The seed is therefore DevInfo's value at that moment, taken before init
     * registers the update listeners.
     */
    private val _audioStreamsInfoList: MutableLiveData<List<LatencyInfo>> by lazy {
        MutableLiveData<List<LatencyInfo>>().apply { value = devInfo.audioStreamsInfoList }
    }
    val audioStreamInfoList: LiveData<List<LatencyInfo>> = _audioStreamsInfoList

    private val _videoStreamsInfoList: MutableLiveData<List<LatencyInfo>> by lazy {
        MutableLiveData<List<LatencyInfo>>().apply { value = devInfo.videoStreamsInfoList }
    }
    val videoStreamInfoList: LiveData<List<LatencyInfo>> = _videoStreamsInfoList

    /**
     * The toggles must start non-null because the click handlers apply !! to the current value.
     */
    private val _showDownstreamAudioDetails: MutableLiveData<Boolean> = MutableLiveData(false)
    val showDownstreamAudioDetails: LiveData<Boolean> = _showDownstreamAudioDetails

    private val _showUpstreamAudioDetails: MutableLiveData<Boolean> = MutableLiveData(false)
    val showUpstreamAudioDetails: LiveData<Boolean> = _showUpstreamAudioDetails

    private val _showDownstreamVideoDetails: MutableLiveData<Boolean> = MutableLiveData(false)
    val showDownstreamVideoDetails: LiveData<Boolean> = _showDownstreamVideoDetails

    private val _showUpstreamVideoDetails: MutableLiveData<Boolean> = MutableLiveData(false)
    val showUpstreamVideoDetails: LiveData<Boolean> = _showUpstreamVideoDetails

    private val _audioProfilerInfoList: MutableLiveData<List<AudioProfileInfoItem>> by lazy {
        MutableLiveData<List<AudioProfileInfoItem>>().apply { value = devInfo.audioProfileInfoItems }
    }
    val audioProfileInfoItems: LiveData<List<AudioProfileInfoItem>> = _audioProfilerInfoList

    private val _videoStreamsCount: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply { value = devInfo.numOfVideoStreams }
    }
    val videoStreamsCount: LiveData<Int> = _videoStreamsCount

    private val _audioStreamsCount: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply { value = devInfo.numOfAudioStreams }
    }
    val audioStreamsCount: LiveData<Int> = _audioStreamsCount

    private val _connectionStatus: MutableLiveData<String> by lazy {
        MutableLiveData<String>().apply { value = AppConfig.getInstance().connectionStatus.status }
    }
    val connectionStatus: LiveData<String> = _connectionStatus

    private val _connectionUrl: MutableLiveData<String> by lazy {
        MutableLiveData<String>().apply { value = devInfo.connectionUrl }
    }
    val connectionUrl: LiveData<String> = _connectionUrl

    /**
     * Starts empty, so the stream-count getters return 0 until the first stats callback posts a
     * map.
     */
    private val _webRtcStats: MutableLiveData<HashMap<String, WebRtcStats>> by lazy {
        MutableLiveData()
    }
    val webRtcStats: LiveData<HashMap<String, WebRtcStats>> = _webRtcStats

    /**
     * The payload carries no data. LiveData notifies on every post, so each new Object only tells
     * observers to refresh.
     */
    private val _webRtcStatsObservable: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }
    val webRtcStatsObservable: LiveData<Any> = _webRtcStatsObservable

    private val _webRtcStatsLivekitObservable: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val webRtcStatsLivekitObservable: LiveData<String> = _webRtcStatsLivekitObservable

    private val _objectCountObservable: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }
    val objectCountObservable: LiveData<Any> = _objectCountObservable

    private val _webRtcConnStatsList: MutableLiveData<List<WebrtcConnStats>> by lazy {
        MutableLiveData<List<WebrtcConnStats>>().apply { value = devInfo.webRtcConnStats }
    }
    val webRtcConnStatsList: LiveData<List<WebrtcConnStats>> = _webRtcConnStatsList

    private val _webRtcEndpoint: MutableLiveData<String> by lazy {
        MutableLiveData<String>().apply { value = devInfo.webRtcEndpoint }
    }
    val webRtcEndpoint: LiveData<String> = _webRtcEndpoint

    /**
     * Each callback is registered with this view model as its owner. The handlers return null only
     * to satisfy the Void? return type these registrations take.
     */
    init {
        devInfo.addOnAudioStreamsListUpdated(this, this::onAudioStreamListUpdated)
        devInfo.addOnVideoStreamsListUpdated(this, this::onVideoStreamsListUpdated)
        devInfo.addOnVideoStreamsNumUpdated(this, this::onVideoStreamNumUpdated)
        devInfo.addOnAudioStreamsNumUpdated(this, this::onAudioStreamNumUpdated)
        devInfo.addOnConnectionStatusUpdated(this, this::onConnectionStatusUpdated)
        devInfo.addOnConnectionUrlUpdated(this, this::onConnectionUrlUpdated)
        devInfo.addOnWebRtcEndpointUpdated(this, this::onWebRtcEndpointUpdated)
        devInfo.addOnWebRtcStatsUpdated(this, this::onWebRtcStatsUpdated)
        devInfo.adddOnWebRTCStatsLivekitUpdate(this, this::onWebRtcStatsLivekitUpdated)
        devInfo.addOnWebrtcStreamsStatsUpdated(this, this::onWebrtcStreamsStatsUpdated)
        devInfo.addOnObjectCountUpdated(this,this::addOnObjectCountUpdated)
    }

    /**
     * The generic arguments are not checked at runtime, so the cast only reinterprets the map
     * DevInfo holds.
     */
    @Suppress("UNCHECKED_CAST")
    fun getObjectCountMap(): ConcurrentHashMap<Class<Any>, AtomicInteger> {
        return devInfo.objectCountMap as ConcurrentHashMap<Class<Any>, AtomicInteger>
    }

    private fun onWebRtcStatsLivekitUpdated(livekitStats: String): Void? {
        _webRtcStatsLivekitObservable.postValue(livekitStats)
        return null
    }

    private fun onAudioStreamListUpdated(audioStreamsInfoList: List<LatencyInfo>): Void? {
        _audioStreamsInfoList.postValue(audioStreamsInfoList)
        return null
    }

    private fun onVideoStreamsListUpdated(videoStreamInfoList: List<LatencyInfo>): Void? {
        _videoStreamsInfoList.postValue(videoStreamInfoList)
        return null
    }

    private fun onVideoStreamNumUpdated(videoStreamsCount: Int): Void? {
        _videoStreamsCount.postValue(videoStreamsCount)
        return null
    }

    /**
     * No separate listener exists for audio profile items, so they are re-read from DevInfo
     * whenever the audio stream count changes.
     */
    private fun onAudioStreamNumUpdated(audioStreamsCount: Int): Void? {
        _audioStreamsCount.postValue(audioStreamsCount)
        _audioProfilerInfoList.postValue(devInfo.audioProfileInfoItems)
        return null
    }

    private fun onConnectionStatusUpdated(connectionStatus: ConnectionStatus): Void? {
        _connectionStatus.postValue(connectionStatus.status)
        return null
    }

    private fun onConnectionUrlUpdated(connectionUrl: String): Void? {
        _connectionUrl.postValue(connectionUrl)
        return null
    }

    private fun onWebRtcEndpointUpdated(endpoint: String): Void? {
        _webRtcEndpoint.postValue(endpoint)
        return null
    }

    /**
     * Besides posting the map, this recomputes both stream counts from the current webRtcStats
     * value, so the count streams also follow stats updates.
     */
    private fun onWebRtcStatsUpdated(stats: HashMap<String, WebRtcStats>): Void? {
        _webRtcStats.postValue(stats)
        _audioStreamsCount.postValue(getAudioStreamCount())
        _videoStreamsCount.postValue(getVideoStreamCount())
        return null
    }

    private fun onWebrtcStreamsStatsUpdated(nil: Void?): Void? {
        _webRtcStatsObservable.postValue(Object())
        return null
    }

    private fun addOnObjectCountUpdated(nil: Void?): Void? {
        _objectCountObservable.postValue(Object())
        return null
    }

    /**
     * These use the value setter, so they must run on the main thread. Each call flips a flag, for
     * example false to true.
     */
    fun onDownstreamAudioClick() { _showDownstreamAudioDetails.apply { value = value!!.not() } }
    fun onUpstreamAudioClick() { _showUpstreamAudioDetails.apply { value = value!!.not() } }
    fun onDownstreamVideoClick() { _showDownstreamVideoDetails.apply { value = value!!.not() } }
    fun onUpstreamVideoClick() { _showUpstreamVideoDetails.apply { value = value!!.not() } }

    // Streams the logcat lines that belong to this process.
    fun getAppLogs(): LiveData<String> {
        // The block starts when the LiveData gains an active observer and runs on the IO
        // dispatcher within the view model's scope. Each call to getAppLogs launches a separate
        // logcat process. The block reads until the stream ends or the coroutine is cancelled, and
        // useLines closes the reader either way.
        return liveData(
            context = viewModelScope.coroutineContext + Dispatchers.IO
        ) {
            // The minimum log level for all tags comes from AppConfig's log level character.
            val logLevel = "*:${AppConfig.getInstance().logLevelChar} -v tag"
            val process = Runtime.getRuntime().exec(arrayOf("logcat", logLevel))
            process.inputStream.bufferedReader().useLines { lines ->
                lines.forEach { line ->
                    if (line.contains(processId)) {
                        emit(line)
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun clearAppLogs() {
        // exec returns as soon as the process starts and does not wait for the buffer to be
        // cleared.
        Runtime.getRuntime().exec("logcat -c")
    }

    /**
     * Counts the map entries that are audio in either direction, and a missing map gives 0. For
     * example, one audio upstream, one audio downstream and one video entry give 2.
     */
    fun getAudioStreamCount(): Int {
        return webRtcStats.value?.count {
            it.value.isAudioUpstream() || it.value.isAudioDownstream()
        } ?: 0
    }

    fun getAudioDownstreamCount(): Int {
        return 0
    }

    fun getVideoStreamCount(): Int {
        return webRtcStats.value?.count {
            it.value.isVideoUpstream() || it.value.isVideoDownstream()
        } ?: 0
    }

    /**
     * Unlike getVideoStreamCount, only downstream video entries are counted here.
     */
    fun getVideoDownstreamCount() =
        webRtcStats.value?.count {
            it.value.isVideoDownstream()
        } ?: 0

    /**
     * Reads DevInfo directly rather than the LiveData, so the result is current even before any
     * stats update has been posted.
     */
    fun getWebRTCStats(): HashMap<String, WebRtcStats> {
        return devInfo.webRTCStats
    }

    /**
     * Returns the scaled number and its unit separately, so the caller can lay them out apart.
     */
    fun getFormattedByteCount(count:Long): Pair<String, String> {
        var size = count.toFloat()
        var unitIndex = 0
        val units = arrayOf("B", "KB", "MB", "GB", "TB")

        // Each division by 1024 moves up one unit. For example, 1536 becomes 1.5 with "KB", while
        // 1023 stays as bytes. Zero and negative counts never enter the loop.
        while (size >= 1024) {
            size /= 1024
            unitIndex++
        }

        // String.format uses the default locale, so the decimal separator may be a comma, as in
        // "1,50".
        val formattedSize = String.format("%.2f", size)
        // Sizes beyond the known units get an empty unit label.
        return Pair(formattedSize, units.getOrElse(unitIndex) { String.EMPTY })
    }
}
