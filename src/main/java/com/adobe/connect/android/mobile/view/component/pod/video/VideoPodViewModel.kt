/*
 * Connects the video pod screen to an IVideoPodModel and turns the model's callbacks into LiveData
 * for the view. initModel picks the model for the first pod delegate, detaches any earlier one,
 * and registers one listener per event. It then asks the model to dispatch its current streams.
 * Stream events arrive as VideoStreamState values in videoStateChanged; rights, aspect ratio,
 * green room state and published stream info each have their own LiveData. The public camera and
 * stream methods forward to the model, and most of them do nothing or return a default until
 * initModel has assigned it.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.IModelFactory
import com.adobe.connect.android.model.interfaces.pod.IVideoPodModel
import com.adobe.connect.android.platform.media.camera.CameraStateStore
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor
import com.adobe.connect.common.media.interfaces.IStreamInfo
import com.adobe.connect.common.media.interfaces.IVideoSubscribeStream
import com.adobe.connect.common.media.video.StreamWrapper
import com.adobe.connect.common.media.video.WebRTCStreamInfo
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

class VideoPodViewModel : PodViewModel() {
    var isOverviewMode = false
    lateinit var image: ImageView
    /**
     * onPodRenamed writes the new name into this pod and posts the title change; while it is null,
     * rename events are dropped.
     */
    var currentPod: IPod? = null
    private lateinit var videoModel: IVideoPodModel

    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { value = PodState.init() }
    }
    /**
     * Reading stateMutable here runs its lazy initialiser during construction, so observers first
     * see PodState.init(). The other public LiveData fields below are set up the same way.
     */
    override val state: LiveData<PodState<Any>> = stateMutable

    private val _videoIcon: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val videoIcon: LiveData<Boolean> = _videoIcon

    private val _videoStateChanged: MutableLiveData<VideoStreamState> by lazy {
        MutableLiveData(null)
    }
    val videoStateChanged: LiveData<VideoStreamState> = _videoStateChanged

    /**
     * Has no public getter; its value is read when bulk and reconnect events are built, so the
     * view knows which stream is expanded.
     */
    private val _videoExpandedID: MutableLiveData<String?> by lazy {
        MutableLiveData(null)
    }
    private val _aspectRatioChanged: MutableLiveData<CameraPreferenceConstant> by lazy {
        MutableLiveData(null)
    }
    val aspectRatioChanged: LiveData<CameraPreferenceConstant> = _aspectRatioChanged

    private val _greenRoomWebinarStateChanged: MutableLiveData<String> = MutableLiveData("")
    val greenRoomWebinarStateChanged: LiveData<String> = _greenRoomWebinarStateChanged

    private val _publishStreamInfo: MutableLiveData<WebRTCStreamInfo> by lazy {
        MutableLiveData()
    }
    val publishStreamInfo: LiveData<WebRTCStreamInfo> = _publishStreamInfo

    /**
     * Lets only one bulk dispatch through per initModel: it is set just before
     * dispatchPublishStreams and cleared by the first onDispatchingVideoStreams call.
     */
    private var dispatchVideosCallInProgress = false

    override fun initModel() {
        Timber.i("PodIds: %s", podDelegates.toString())
        // Clearing the last event and aspect ratio means an observer that attaches after
        // re-initialisation does not get the previous model's values replayed. Observers must
        // therefore accept null.
        _videoStateChanged.value = null
        _aspectRatioChanged.value = null
        // With no pod delegates, nothing is connected and any earlier model is left as it is.
        if (podDelegates.isEmpty()) return
        val modelFactory: IModelFactory = ModelFactory.getInstance()

        // Detach from the previous model before replacing it, or its events would keep reaching
        // this instance. Its disconnect also drops the model's listeners on the video manager, so
        // the same model is connected again below.
        val previousModel = if (::videoModel.isInitialized) videoModel else null
        disconnectVideoViewModel()

        videoModel = if (podDelegates.isEmpty()) {
            modelFactory.videoModel
        } else {
            // The model is looked up by the first delegate's id only, so any other delegates do
            // not affect which model is used.
            modelFactory.getVideoModel(podDelegates.first().id)
        }

        videoModel.run {
            if (this === previousModel) connect()
            addOnVideoStreamAdded(this@VideoPodViewModel) { onVideoStreamAdded(it!!) }
            addOnPublishStreamAdded(this@VideoPodViewModel) { onVideoStreamPublish(it!!) }
            addOnVideoStreamRemoved(this@VideoPodViewModel) { onVideoStreamRemoved(it!!) }
            addOnVideoStreamStateChanged(this@VideoPodViewModel) {
                // The state-changed payload arrives untyped and is cast to the subscribe stream
                // info type without a check.
                onVideoStreamUpdated(it as IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>)
            }
            addonPublishStreamFeaturedStateChanged(this@VideoPodViewModel) { onPublishStreamFeaturedStateChanged(it!!) }
            addOnVideoStreamsRefreshed(this@VideoPodViewModel) { onVideoStreamRefreshed() }
            addOnUserRoleChangedListener(this@VideoPodViewModel) { onUserRoleChanged(it!!) }
            addOnDispatchingVideoStream(this@VideoPodViewModel) { onDispatchingVideoStreams(it!!) }
            addOnGreenRoomStateChanged(this@VideoPodViewModel) { onGreenRoomChanged(it!!) }
            addOnPodRenamed(this@VideoPodViewModel) { onPodRenamed(it!!) }
            addOnAspectRatioChangedListener(this@VideoPodViewModel) { onAspectRatioChanged(it!!) }
            addOnWebRTCReconnectVideoStream(this@VideoPodViewModel) { streamMaps ->
                onReconnectWebRTCStream(streamMaps!!)
            }
            addOnPublishStreamInfo(this@VideoPodViewModel) { onPublishedStreamInfo(it!!) }
            // Example: the dispatch triggered below delivers its map once and clears the flag. A
            // second dispatch before the next initModel is ignored.
            dispatchVideosCallInProgress = true
            dispatchPublishStreams()
            // Pushes the model's current broadcast state right away, so observers get the green
            // room state without waiting for a change event.
            onGreenRoomChanged(videoModel.broadCastState)
        }
    }

    fun refreshModel() {
        disconnectVideoViewModel()
        initModel()
    }

    /**
     * The removal event carries only the stream id; the other wrapper fields are null. Each
     * handler returns null as the Void? result its listener lambda passes back.
     */
    private fun onVideoStreamRemoved(id: String): Void? {
        _videoStateChanged.set(VideoStreamState(
            VideoStreamState.EVENT_NAME.STREAM_REMOVED,
            StreamWrapper(null, id, null, null)
        ))
        return null
    }

    private fun onPublishStreamFeaturedStateChanged(streamWrapper: StreamWrapper): Void? {
        _videoStateChanged.set(VideoStreamState(
            VideoStreamState.EVENT_NAME.STREAM_UPDATED,
            streamWrapper
        ))
        return null
    }

    private fun onVideoStreamAdded(streamInfo: IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>): Void? {
        _videoStateChanged.set(VideoStreamState(
            VideoStreamState.EVENT_NAME.STREAM_ADDED,
            StreamWrapper(streamInfo, null, null, null)
        ))
        return null
    }

    private fun onVideoStreamRefreshed(): Void? {
        _videoStateChanged.set(VideoStreamState(
            VideoStreamState.EVENT_NAME.STREAM_REFRESHED,
            StreamWrapper(null, null, null, null)
        ))
        return null
    }

    private fun onVideoStreamUpdated(streamInfo: IStreamInfo<IVideoSubscribeStream, VideoStreamDescriptor>): Void? {
        _videoStateChanged.set(VideoStreamState(
            VideoStreamState.EVENT_NAME.STREAM_UPDATED,
            StreamWrapper(streamInfo, null, null, null)
        ))
        return null
    }

    /**
     * Re-wraps the local published stream under MY_STREAM_ID ("1"), so the view handles its own
     * camera as an ordinary added stream. The popped-out and mirrored flags, user id, publish info
     * and subtitle are copied from the incoming wrapper; the stream info is left null.
     */
    private fun onVideoStreamPublish(stream: StreamWrapper): Void? {
        val streamWrapper = StreamWrapper(
            null,
            MY_STREAM_ID,
            stream.isPoppedOutVideo,
            stream.isMirrored
        )
        streamWrapper.userId = stream.userId
        streamWrapper.publishStreamInfo = stream.publishStreamInfo
        streamWrapper.userSubtitle = stream.userSubtitle

        _videoStateChanged.set(VideoStreamState(
            VideoStreamState.EVENT_NAME.STREAM_ADDED, streamWrapper
        ))
        return null
    }

    private fun onDispatchingVideoStreams(streamMaps: HashMap<String, StreamWrapper>): Void? {
        if (!dispatchVideosCallInProgress) return null
        dispatchVideosCallInProgress = false

        // The map is copied into a ConcurrentHashMap before the UI post, so later changes to the
        // caller's map do not change the posted snapshot. The expanded id is read when the posted
        // block runs, not when the callback arrives.
        val streamsCopy = HashMap(streamMaps)
        val concurrentHashMap = ConcurrentHashMap(streamsCopy)
        UiDispatcher().dispatch {
            _videoStateChanged.set(VideoStreamState(
                VideoStreamState.EVENT_NAME.BULK_STREAM_ADDED,
                concurrentHashMap,
                _videoExpandedID.value
            ))
        }
        return null
    }

    private fun onReconnectWebRTCStream(streamMaps: HashMap<String, StreamWrapper>): Void? {
        // Reconnect events are not limited by the dispatch flag; each one posts its own snapshot
        // with the expanded id current at run time.
        val concurrentHashMap = ConcurrentHashMap(streamMaps)

        UiDispatcher().dispatch {
            _videoStateChanged.set(VideoStreamState(
                VideoStreamState.EVENT_NAME.RECONNECT_WEBRTC_STREAM,
                concurrentHashMap,
                _videoExpandedID.value
            ))
        }
        return null
    }

    private fun onAspectRatioChanged(aspectRatio: CameraPreferenceConstant): Void? {
        _aspectRatioChanged.set(aspectRatio)
        return null
    }

    private fun onPublishedStreamInfo(webRTCStreamInfo: WebRTCStreamInfo): Void? {
        Timber.d("onPublishedStreamInfo: $webRTCStreamInfo")

        UiDispatcher().dispatch {
            // Direct assignment to value is only valid on the main thread, which is why it is
            // wrapped in the UI dispatch.
            _publishStreamInfo.value = webRTCStreamInfo
        }
        return null
    }

    private fun onGreenRoomChanged(state: String): Void? {
        Timber.i("Video Pod View in Green Room State $state")
        // postValue can be called from any thread, including the direct call made from initModel.
        _greenRoomWebinarStateChanged.postValue(state)
        return null
    }

    fun updateExpandStreamID(streamID: String?) {
        // Assigning value directly means this must be called on the main thread. The id is only
        // picked up by later bulk or reconnect events.
        _videoExpandedID.value = streamID
    }

    private fun onPodRenamed(podTitle: String): Void? {
        currentPod?.run {
            this.name = podTitle
            stateMutable.postValue(PodState.updatePodTitle(podTitle))
        }
        return null
    }

    fun updateLocalState(streamID: String, localPause: Boolean) {
        if (::videoModel.isInitialized) {
            // Pauses or resumes one stream locally through the model. Before initModel this does
            // nothing.
            videoModel.pauseVideoStream(streamID, localPause)
        }
    }

    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.pod_video_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.video_icon))
    }

    /**
     * Performs the same steps as disconnectVideoViewModel. videoModel stays assigned afterwards,
     * which is why initModel treats it as the previous model and calls connect again when it is
     * reused.
     */
    override fun disconnectPodModel() {
        if (::videoModel.isInitialized) {
            videoModel.run {
                removeAllEventListeners(this@VideoPodViewModel)
                disconnect()
            }
        }
    }

    fun startMyCamera() {
        if (::videoModel.isInitialized) {
            videoModel.startMyPublishCamera()
        }
    }

    private fun onUserRoleChanged(hasRights: Boolean): Void? {
        // The observed flag follows role-change events; updateRights re-reads the current value
        // from the model on demand.
        _videoIcon.postValue(hasRights)
        return null
    }

    fun hasRights(): Boolean {
        return if (::videoModel.isInitialized) videoModel.hasRights() else false
    }

    fun updateRights() {
        _videoIcon.postValue(hasRights())
    }

    fun updateVideoCellCount(videoCellCount: Int) {
        // Writes to the process-wide CameraStateStore, not to the model, so it works before
        // initModel.
        CameraStateStore.getInstance().setVideoCellCount(videoCellCount)
    }

    fun lensStateChanged() {
        videoModel.setLensState()
    }

    fun getIsBackCameraOpened(): Boolean {
        return if (::videoModel.isInitialized) videoModel.getIsBackCameraOpened() else false
    }

    fun getIsCameraStateMirrored(): Boolean {
        return if (::videoModel.isInitialized) videoModel.getIsCameraStateMirrored() else false
    }

    fun mirrorStateChanged() {
        if (::videoModel.isInitialized) {
            videoModel.changeMirrorState()
        }
    }

    fun getAspectRatio(): CameraPreferenceConstant {
        return videoModel.lastAspectRatio
    }

    fun getTitleForVideoPod(id: Int): String {
        // Returns String.EMPTY while no model is assigned.
        return if (::videoModel.isInitialized) videoModel.getPodTitle(id) else String.EMPTY
    }

    fun getisIncomingVideosPaused(): Boolean {
        return if (::videoModel.isInitialized) videoModel.areIncomingVideosPaused() else false
    }

    fun disconnectVideoViewModel() {
        if (::videoModel.isInitialized) {
            videoModel.run {
                removeAllEventListeners(this@VideoPodViewModel)
                disconnect()
            }
        }
    }

    companion object {
        const val STREAM_STATE_KEY = "stateStateChanged"
        const val STREAM_ID_KEY = "streamId"
        const val USERNAME_KEY = "userName"
        const val STREAM_DELETED_KEY = "streamDeleted"
        const val STREAM_LOCAL = "localStream"
        /**
         * Id given to the local published stream by onVideoStreamPublish; the other keys are not
         * used in this class.
         */
        const val MY_STREAM_ID = "1"
    }
}
