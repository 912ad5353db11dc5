/*
 * Shows a meeting's video streams as a grid of cells in a RecyclerView, where VideoRecyclerAdapter
 * renders each cell and this view keeps the surrounding parts in step: the title strip, the
 * empty-state prompts, the full-screen and expanded strips, the bottom sheet and the
 * picture-in-picture layout. VideoPodViewModel pushes state through LiveData, and
 * handleStreamStateChanged turns add, update, remove, bulk and reconnect events into changes to
 * activeStreams, the list of stream IDs behind the title count and the empty state, before passing
 * the wrappers on to the adapter. initViewModelAndPods picks one of three view types from
 * isOverviewMode and the first delegate's name, and that type decides which streams are admitted.
 * setOverViewMode has to run before initViewModelAndPods, which assigns viewModel and then calls
 * initView. The observer handlers use lateinit fields that initView sets, so no event may arrive
 * before it runs.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ViewPodVideoBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.UserAction
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.util.dp2px
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.logUserAction
import com.adobe.connect.android.mobile.util.margin
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.meeting.OnSpeakerChangeUpdateVideoForPIPListener
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.mobile.view.meeting.PipUserData
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PIPState
import com.adobe.connect.android.platform.media.video.VideoPlayerZ
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant
import com.adobe.connect.common.media.video.StreamWrapper
import com.adobe.connect.common.media.video.WebRTCStreamInfo
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.google.android.material.bottomsheet.BottomSheetDialog
import fm.liveswitch.android.LayoutManager
import java.util.concurrent.ConcurrentHashMap

class VideoPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<VideoPodViewModel>(context, attrs, defStyleAttr), OnSpeakerChangeUpdateVideoForPIPListener {

    /**
     * CONTROL_STRIP_HEIGHT_PLUS_VIEW_HEIGHT and RECYCLER_BOTTOM_PADDING_NORMAL_MODE go through
     * dp2px when they are used as margins. The padding constants are passed as they are to
     * setPaddingRelative, which takes pixels.
     */
    companion object {
        const val CONTROL_STRIP_HEIGHT_PLUS_VIEW_HEIGHT = 55
        /**
         * Both orientations start with one column. reArrangeLayoutManagerCells later sets the real
         * count through setSpanCountForVideoPodView.
         */
        const val INITIAL_LAYOUT_MANAGER_SPAN_COUNT_LANDSCAPE = 1
        const val INITIAL_LAYOUT_MANAGER_SPAN_COUNT_PORTRAIT = 1
        const val RECYCLER_BOTTOM_PADDING_NORMAL_MODE = 32
        const val RECYCLER_END_PADDING_NORMAL_MODE = 16
        const val RECYCLER_START_PADDING_NORMAL_MODE = 16
        const val RECYCLER_TOP_PADDING_NORMAL_MODE = 0
    }

    /**
     * Observers are kept in fields so that removeObserversForPodView can pass the same instances
     * to removeObserver.
     */
    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    private val videoIconObserver = Observer<Boolean> { handleVideoIconEvent() }
    private val aspectRatioObserver = Observer<CameraPreferenceConstant?> { it?.let { ratio -> handleAspectRatioChanged(ratio) } }
    // The view model clears the state to null when it resets.
    private val streamStateObserver = Observer<VideoStreamState?> { it?.let { state -> handleStreamStateChanged(state) } }
    private val publishStreamInfoObserver = Observer<WebRTCStreamInfo> { handlePublishStreamInfo(it) }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.videoIcon.observe(owner, videoIconObserver)
        viewModel.aspectRatioChanged.observe(owner, aspectRatioObserver)
        // These two observers use observeForever. They keep receiving while the owner is stopped
        // and stay attached until removeObserversForPodView removes them.
        viewModel.videoStateChanged.observeForever(streamStateObserver)
        viewModel.publishStreamInfo.observeForever(publishStreamInfoObserver)
        // This observer is bound to the owner's lifecycle and is not kept in a field, so
        // removeObserversForPodView does not detach it. LiveData drops it when the owner is
        // destroyed.
        viewModel.greenRoomWebinarStateChanged.observe(owner) {
            handleGreenRoom(it)
        }
    }

    /**
     * Set in the init block below, which inflates view_pod_video and attaches it to this view as
     * its child.
     */
    var binding: ViewPodVideoBinding
    /**
     * Assigned in initViewModelAndPods. Almost every method below reads it, so none of them may
     * run before that assignment.
     */
    lateinit var viewModel: VideoPodViewModel
    /**
     * Substring searched for in the first delegate's name when deciding whether an overview pod is
     * the featured type.
     */
    private var FEATURED_VIDEO_CONST = "featured"

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_pod_video, this, true)
    }

    /**
     * Mirrored to the adapter through setRenderVideoCell in initView, onViewActive and
     * onViewInactive.
     */
    private var isViewActive = false
    /**
     * Filled only for the featured overview type. streamId then holds the first delegate's name
     * with a leading "featuredVideo" removed, and only a stream with exactly that ID is admitted.
     */
    private var videoViewFeaturedDetails = VideoPodDetails(false, null)
    /**
     * Holds the toString() form of a VideoPodViewType, and every check below compares it against
     * the toString() of the enum values.
     */
    private var videoPodViewType: String = VideoPodViewType.IS_VIDEO_VIEW_LAYOUT_VIEW.toString()

    /**
     * Returns an empty string when there are no delegates. Otherwise the view model builds the
     * title from the first delegate's id.
     */
    override fun getName(): String {
        return if (getPodDelegates().isEmpty()) {
            String.EMPTY
        } else {
            viewModel.getTitleForVideoPod(getPodDelegates().first().id)
        }
    }

    /**
     * Counts the distinct IDs this view has admitted, which can differ from the adapter's item
     * count because removals always reach the adapter.
     */
    override fun getCount(): Int = activeStreams.size


    /**
     * Fills the pod_title_placeholder_2 template with the pod name and the stream count.
     */
    override fun updateTitle(name: String, count: Int) {
        binding.numberOfVideos.text =
            context.getString(R.string.pod_title_placeholder_2, name, count)
    }

    /**
     * Entering picture-in-picture records the VideoSharing state and swaps mainLayout for
     * pipLayout before the adapter refreshes its PIP user data. Leaving picture-in-picture is
     * handled by hidePipCustomViewsForVideo.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setViewsVisibilityForPIP(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            PictureInPictureManager.updatePipState(PIPState.VideoSharing)
            binding.mainLayout.visibility = View.GONE
            binding.pipLayout.visibility = View.VISIBLE
            recyclerVideoAdapter.handlePipUserDataListUpdate()
        } else {
            hidePipCustomViewsForVideo()
        }
    }

    /**
     * Reverses the PIP layout. It empties the container that held the video view moved there by
     * the speaker callbacks, shows the grid again, rebinds every cell and clears the last frame
     * drawn into videoImageView.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun hidePipCustomViewsForVideo() {
        PictureInPictureManager.hideCustomPipView()
        binding.containerVideoWebRTC.removeAllViews()
        binding.mainLayout.visibility = View.VISIBLE
        binding.pipLayout.visibility = View.GONE
        recyclerVideoAdapter.notifyDataSetChanged()
        binding.videoImageView.setImageDrawable(null)
    }

    /**
     * Created in initView. Any call that uses it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerVideoAdapter: VideoRecyclerAdapter
    /**
     * IDs in the order they were admitted. Every add below first checks contains, so no ID is
     * listed twice. The RECONNECT_WEBRTC_STREAM event replaces the whole list.
     */
    private lateinit var activeStreams: MutableList<String>
    private lateinit var actionBottomSheet: BottomSheetDialog
    /**
     * Set by onPauseIncomingVideos. pauseIncomingVideos invokes it, so onPauseIncomingVideos must
     * have run first.
     */
    private lateinit var pauseIncomingVideosCall: (Boolean) -> Unit
    /**
     * The fm.liveswitch LayoutManager that hosts the remote PIP video. It is rebuilt on each
     * onSpeakerChangeUpdateVideoForPIPLiveSwitch call.
     */
    private var layoutManager: LayoutManager? = null
    /**
     * The transparent RelativeLayout that wraps the PIP video in
     * onSpeakerChangeUpdateVideoForPIPLiveKit. It is emptied and replaced on each call.
     */
    private var layoutManagerLivekit: ViewGroup? = null
    /**
     * Set by setOverViewMode. initViewModelAndPods reads it, and so does the adapter constructor
     * in initView.
     */
    private var isOverviewMode = false
    /**
     * Lazy, so the cast to ConnectActivity happens on the first publishCamera call rather than at
     * construction. The cast throws if the context is not a ConnectActivity.
     */
    private val permissions: Permissions by lazy {
        Permissions(context as ConnectActivity, binding.container)
    }

    /**
     * The last SPEAKING notification seen. A HIDE event clears the label only when its id matches
     * this one.
     */
    private var currentSpeakingNotification: INotification? = null

    /**
     * Builds the grid and its adapter, wires the adapter callbacks and buttons, settles the
     * current pod, and syncs the title, icons, rights and cell count. It reads viewModel and
     * isOverviewMode, so initViewModelAndPods calls it only after setting both.
     */
    override fun initView() {

        // The list was just reset, so the content description below always takes the empty-list
        // string here.
        activeStreams = mutableListOf()
        val layoutManager = if (!context.isPort()) {
            GridLayoutManager(
                context, INITIAL_LAYOUT_MANAGER_SPAN_COUNT_LANDSCAPE,
                RecyclerView.VERTICAL, false
            )
        } else {
            GridLayoutManager(
                context, INITIAL_LAYOUT_MANAGER_SPAN_COUNT_PORTRAIT,
                RecyclerView.VERTICAL, false
            )
        }
        // Turns off item change animations for the grid.
        binding.recycler.itemAnimator = null
        binding.recycler.layoutManager = layoutManager
        binding.recycler.contentDescription =
            if (activeStreams.size == 0) context.getString(R.string.content_description_empty_stream_list_state) else context.getString(
                R.string.content_description_active_streams_size_list,
                activeStreams.size
            )
        // isOverviewMode is passed by value, so a later setOverViewMode call does not reach this
        // adapter.
        recyclerVideoAdapter = VideoRecyclerAdapter(layoutManager, isOverviewMode, this)
        // Chooses the size manipulator from the overview flag and from how many popped-out streams
        // the adapter's list holds.
        updateRecyclerViewManipulator()
        // Must run before the adapter is attached to the RecyclerView further down.
        // RecyclerView.Adapter throws if stable IDs are changed while observers are registered.
        recyclerVideoAdapter.setHasStableIds(true)
        // The sheet is shared with the adapter, which opens it for per-cell actions. The
        // orientation flag is read once, at this point.
        actionBottomSheet = createBottomSheet()
        recyclerVideoAdapter.setBottomSheet(actionBottomSheet, context.isPort())
        // When a cell is expanded, the options button is hidden and the count label is swapped for
        // the expanded user's name.
        recyclerVideoAdapter.setOnControlStripTransformListener { name, streamID ->
            context.logUserAction("VIDEO_POD",
                actionBottomSheet.findViewById(R.id.expand_action_item),
                UserAction.CLICK,
                message = "Entering expanded mode"
            )
            binding.videoOptions.visibility = View.GONE
            transformInfoStripOnExpand(name, streamID)
        }


        // Starts with the current flag, which stays false until onViewActive runs.
        recyclerVideoAdapter.setRenderVideoCell(isViewActive)

        // The log message only reflects the direction. The stream ID and pause state are what the
        // view model receives.
        recyclerVideoAdapter.setLocalPauseTransformListener { streamID, isPaused ->
            if (isPaused) {
                context.logUserAction("VIDEO_POD",
                    actionBottomSheet.findViewById(R.id.pause_action_item),
                    UserAction.CLICK,
                    message = "Pausing video"
                )
            } else {
                context.logUserAction("VIDEO_POD",
                    actionBottomSheet.findViewById(R.id.pause_action_item),
                    UserAction.CLICK,
                    message = "Resuming video"
                )
            }
            viewModel.updateLocalState(streamID, isPaused)
        }

        // Logs against the first child of the recycler when there is one, then toggles the lens in
        // the view model. updateVideoOptionState runs afterwards because whether the options
        // button hides depends on the back camera.
        recyclerVideoAdapter.setLocalLensTransformListener {
            binding.recycler.getChildAt(0)?.let {
                context.logUserAction("VIDEO_POD", it, UserAction.CLICK,
                    message = "Changing camera lens state"
                )
            }
            viewModel.lensStateChanged()
            updateVideoOptionState()
        }

        // The adapter leaving expanded mode restores the normal grid through the same path as
        // tapping the expanded name.
        recyclerVideoAdapter.setExitExpandedVideoCellModeListener {
            reArrangeLayoutManagerCells()
        }

        // The adapter updates the count label in the full-screen strip directly.
        recyclerVideoAdapter.numberOfVideosLabel =
            binding.fullScreenControlStrip.findViewById(R.id.full_screen_number_of_videos)

        // The adapter asks for the overlay as if from a tap, so it also receives
        // tappedOnScreenEvent when the strip appears.
        recyclerVideoAdapter.setShowInteractionControllerListener {
            handleInteractionOverlay(true)
        }

        // full screen strip click
        binding.fullScreenControlStrip.setOnClickListener {
            handleInteractionOverlay(true)
        }


        // Attached only after every listener and the stable-ID flag are in place.
        binding.recycler.adapter = recyclerVideoAdapter


        // Keeps viewModel.currentPod only while it is still among the delegates. Otherwise it
        // falls back to the first delegate, or to null when there are none.
        if (viewModel.currentPod == null || getPodDelegates().none { it.id == viewModel.currentPod?.id }) {
            viewModel.currentPod = getPodDelegates().firstOrNull()
        }

        viewModel.initModel()

        // Only asks the listener. This view's own layout changes for full screen are made in
        // setFullScreenState.
        binding.fullScreenIcon.setOnClickListener {
            it.context.logUserAction("VIDEO_POD", it, UserAction.CLICK, message = "Entering full screen")

            stateChangeListener?.onFullScreenRequest(true)
        }

        // The sheet's options depend on whether stream ID "1" is among the active streams.
        binding.videoOptions.setOnClickListener {
            recyclerVideoAdapter.openBottomOptionsSheet(viewModel, isPublisherVideoStreamEnabled())
        }

        binding.startMyCamera?.setOnClickListener {
            it.context.logUserAction("VIDEO_POD", it, UserAction.CLICK, message = "Starting publish camera")
            publishCamera()
        }

        // Clears the adapter's tapped state after asking to leave full screen.
        binding.exitFullScreen.setOnClickListener {
            it.context.logUserAction("VIDEO_POD", it, UserAction.CLICK, message = "Exiting full screen")
            exitFullScreen()
            recyclerVideoAdapter.setTappedOnScreen(false)
        }

        // activeStreams is still empty at this point, so showVideoIcons shows an empty-state
        // variant and the cell count reported below is zero.
        showVideoIcons()
        updateTitle()
        viewModel.updateRights()
        viewModel.updateVideoCellCount(activeStreams.size)

        // Only a change of size reaches the adapter. A move with equal width and height, for
        // example (0,0,100,200) to (10,0,110,200), is ignored.
        binding.recycler.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val newRect = Rect(left, top, right, bottom)
            val oldRect = Rect(oldLeft, oldTop, oldRight, oldBottom)

            if (newRect.width() != oldRect.width() || newRect.height() != oldRect.height()) {
                // View bounds changed.
                recyclerVideoAdapter.onRecyclerLayoutPropertyChanged()
            }
        }
    }

    /**
     * Hides the options button in overview mode, or when the only active stream is ID "1" and the
     * back camera is open. For example, ["1"] with the back camera open hides it, while ["1","7"]
     * shows it. isGone = false makes it VISIBLE.
     */
    private fun updateVideoOptionState() {
        val mayBeHide = activeStreams.size == 1 && isPublisherVideoStreamEnabled()
        val backCameraUsed = viewModel.getIsBackCameraOpened()
        binding.videoOptions.isGone = (mayBeHide && backCameraUsed) || isOverviewMode
    }

    /**
     * Counts popped-out wrappers in the adapter's list, not in activeStreams, so streams this view
     * filtered out can still count.
     */
    fun getNoOfFeaturedVideosCount(): Int {
        var count = 0
        recyclerVideoAdapter.streamInfoList.forEach { streamWrapper ->
            if (streamWrapper.isPoppedOutVideo) {
                count++
            }
        }
        return count
    }


    /**
     * Requests the camera permissions through Permissions, then asks the view model to start the
     * camera.
     */
    fun publishCamera() {
        permissions.observe(*Permissions.CAMERA_PERMISSIONS)
            .run {
                viewModel.startMyCamera()
            }
    }

    /**
     * The adapter receives a lambda that reads pauseIncomingVideosCall at the moment it is called,
     * so a later onPauseIncomingVideos call replaces what the adapter triggers.
     */
    fun onPauseIncomingVideos(callback: (Boolean) -> Unit) {
        pauseIncomingVideosCall = callback
        recyclerVideoAdapter.onPauseIncomingVideos {
            pauseIncomingVideosCall.invoke(it)
        }
    }

    /**
     * Toggles between the info strip and the full-screen control strip, depending on whether the
     * full-screen strip is visible now. When showing it, fromTap true (a tap on the grid) lets the
     * adapter handle the tap. false (a tap on the empty-state layout) only refreshes the video
     * count.
     */
    val handleInteractionOverlay: (Boolean) -> Unit = { fromTap ->
        val isVisible = binding.fullScreenControlStrip.visibility == View.VISIBLE
        if (isVisible) {
            showInteractionController(false)
            context.logUserAction("VIDEO_POD", binding.recycler, UserAction.CLICK,
                message = "Hide full screen overlay")
            showInteractionController(false)
        } else {
            context.logUserAction("VIDEO_POD", binding.recycler, UserAction.CLICK,
                message = "Full screen overlay showed")
            showInteractionController(true)
            if (fromTap) {
                recyclerVideoAdapter.tappedOnScreenEvent()
            } else {
                recyclerVideoAdapter.updateNumberOfVideos()
            }
        }
    }

    /**
     * The two strips are mutually exclusive. show = true hides videoInfoAndControlStrip and shows
     * fullScreenControlStrip, and stateChangeListener, when set, is told the same value.
     */
    private fun showInteractionController(show: Boolean = true) {
        binding.videoInfoAndControlStrip.visibility = if(show) View.GONE else View.VISIBLE
        binding.fullScreenControlStrip.visibility = if(show) View.VISIBLE else View.GONE
        stateChangeListener?.showInteractionController(show)
    }

    /**
     * INVISIBLE keeps the count label's space in the layout while the name label takes its place.
     * The name label becomes the way out of expanded mode.
     */
    private fun transformInfoStripOnExpand(userName: String, streamId: String) {
        binding.numberOfVideos.visibility = View.INVISIBLE
        binding.expandedUserName.visibility = View.VISIBLE

        // The snap helper is removed before the layout is rearranged, and the adapter recomputes
        // its span count after that.
        binding.expandedUserName.setOnClickListener {
            it.context.logUserAction("VIDEO_POD", it, UserAction.CLICK, message = "Exiting expanded mode")
            binding.videoOptions.visibility = View.VISIBLE
            recyclerVideoAdapter.removeSnapHelper()
            reArrangeLayoutManagerCells()
            recyclerVideoAdapter.refreshSpanCount()
        }
        val title = context.getString(R.string.expand_username, userName)
        val expandedTitle =
            when ("1") {
                streamId -> {
                    context.getString(R.string.expand_my_username)
                }
                else -> title
            }
        binding.expandedUserName.text = expandedTitle
        binding.expandedUserName.contentDescription = expandedTitle
        // The view model remembers the expanded stream. reArrangeLayoutManagerCells clears it with
        // null.
        viewModel.updateExpandStreamID(streamId)
    }

    /**
     * Leaves expanded mode. expandedModeOn is cleared first, so setSpanCountForVideoPodView never
     * takes its expanded branch from here. For example, landscape with two cells gets two vertical
     * columns.
     */
    private fun reArrangeLayoutManagerCells() {
        recyclerVideoAdapter.expandedModeOn = false
        // Removes every scroll listener on the recycler, not only ones added for expansion.
        binding.recycler.clearOnScrollListeners()
        binding.numberOfVideos.visibility = View.VISIBLE
        binding.expandedUserName.visibility = View.INVISIBLE
        val currentLayoutManager =
            binding.recycler.layoutManager as GridLayoutManager
        // These values are used as raw pixels, unlike the same constant used through dp2px as a
        // margin in prepareUItoExitFullScreen.
        binding.recycler.setPaddingRelative(
            RECYCLER_START_PADDING_NORMAL_MODE,
            RECYCLER_TOP_PADDING_NORMAL_MODE,
            RECYCLER_END_PADDING_NORMAL_MODE,
            RECYCLER_BOTTOM_PADDING_NORMAL_MODE
        )
        // getChildAt returns null when no cell is laid out, in which case holder sizes are not
        // recalculated.
        if (binding.recycler.getChildAt(0) != null) {
            recyclerVideoAdapter.recalculateViewHoldersSize(
                binding.recycler.getChildAt(0),
                binding.recycler
            )
        }
        setSpanCountForVideoPodView(currentLayoutManager)
        viewModel.updateExpandStreamID(null)
    }

    /**
     * In portrait with no popped-out stream, 4 or more cells give two columns and 3 or fewer give
     * one. Any popped-out stream gives two columns. In landscape every count gives two vertical
     * columns, except fewer than 3 cells while expandedModeOn, which gives one horizontal row.
     */
    private fun setSpanCountForVideoPodView(currentLayoutManager: GridLayoutManager) {
        val webinarSize = recyclerVideoAdapter.streamInfoList
            .filter { streamWrapper -> streamWrapper.isPoppedOutVideo }.size
        KMPLogger.i(LogMessage.instance(LogCategory.VIDEO_POD, TAG,"span count is updated $webinarSize"))
        when (context.isPort()) {

            true -> {

                if (webinarSize == 0) {
                    // no popped-out stream: two columns only for more than three cells
                    if (recyclerVideoAdapter.itemCount > 3) {
                        currentLayoutManager.spanCount = 2
                        currentLayoutManager.orientation = RecyclerView.VERTICAL
                    } else {
                        currentLayoutManager.spanCount = 1
                        currentLayoutManager.orientation = RecyclerView.VERTICAL
                    }
                } else {
                    // popped-out stream present
                    currentLayoutManager.spanCount = 2
                    currentLayoutManager.orientation = RecyclerView.VERTICAL

                }


            }
            false -> {


                // Every count of 3 or more falls into exactly one of the three ranges below.
                if (recyclerVideoAdapter.itemCount >= 3) {
                    when {
                        recyclerVideoAdapter.itemCount in 3..4 -> {
                            currentLayoutManager.spanCount = 2
                            currentLayoutManager.orientation = RecyclerView.VERTICAL
                        }
                        recyclerVideoAdapter.itemCount in 5..9 -> {
                            currentLayoutManager.spanCount = 2
                            currentLayoutManager.orientation = RecyclerView.VERTICAL
                        }
                        recyclerVideoAdapter.itemCount >= 10 -> {
                            currentLayoutManager.spanCount = 2
                            currentLayoutManager.orientation = RecyclerView.VERTICAL
                        }
                        else -> nop()
                    }.exhaustive
                } else {
                    if (!recyclerVideoAdapter.expandedModeOn) {
                        currentLayoutManager.spanCount = 2
                        currentLayoutManager.orientation = RecyclerView.VERTICAL
                    } else {
                        currentLayoutManager.spanCount = 1
                        currentLayoutManager.orientation = RecyclerView.HORIZONTAL
                    }
                }
            }
        }
    }

    /**
     * Only asks the listener. The layout work for leaving full screen is in setFullScreenState.
     */
    private fun exitFullScreen() {
        stateChangeListener?.onFullScreenRequest(false)
    }

    /**
     * True when ID "1" is among the active streams. On an empty list anyMatch returns false.
     */
    fun isPublisherVideoStreamEnabled(): Boolean {
        return activeStreams.stream().anyMatch { id: String -> id == "1" }
    }

    /**
     * With no active streams it shows the empty state, using the host variant when
     * viewModel.hasRights() is true and the participant variant otherwise. With streams it hides
     * the empty state and re-evaluates the options button. Stream and icon events call it after
     * each change so the two stay in step.
     */
    private fun showVideoIcons() {
        if (activeStreams.size == 0) {
            if (viewModel.hasRights()) {
                showViewForHost()

            } else {
                showViewForParticipant()
            }
        } else {
            binding.noVideoAvailableLayout.visibility = View.GONE
            updateVideoOptionState()
        }
    }

    private fun showViewForParticipant() {
        binding.noVideoAvailableLayout.visibility = View.VISIBLE
        binding.videoOptions.visibility = View.GONE
        binding.startYourCamera.visibility = View.GONE
        binding.startMyCamera.visibility = View.GONE
    }

    /**
     * The start-camera button follows the last green-room value. With no value yet, the button
     * keeps whatever visibility it already had.
     */
    private fun showViewForHost() {
        binding.noVideoAvailableLayout.visibility = View.VISIBLE
        binding.videoOptions.visibility = View.GONE
        binding.startYourCamera.visibility = View.VISIBLE

        viewModel.greenRoomWebinarStateChanged.value?.let { handleMyCameraButtonUi(it) }
    }

    /**
     * "paused", "ended" and "started" hide the button. Any other string, including an empty one,
     * shows it.
     */
    private fun handleMyCameraButtonUi(it: String) {
        when (it) {
            "paused", "ended", "started" -> {
                binding.startMyCamera.visibility = View.GONE
            }
            else -> {
                binding.startMyCamera.visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Inflates the sheet with no parent and titles the expand and pause items. It hides the
     * pause-all and mirror items but still wires their clicks. Cancelling clears expandedModeOn
     * and swaps the name label back for the count label.
     */
    private fun createBottomSheet(): BottomSheetDialog {
        val view = LayoutInflater.from(context).inflate(
            R.layout.bottom_sheet_video_pod_layout,
            null
        )
        val dialog = BottomSheetDialog(context, R.style.VideoPodBottomSheetStyle)
        dialog.setContentView(view)
        dialog.setOnCancelListener {
            view.context.logUserAction("VIDEO_POD", view,
                UserAction.CLICK, message = "Canceling Bottom sheet")
            recyclerVideoAdapter.expandedModeOn = false
            binding.numberOfVideos.visibility = View.VISIBLE
            binding.expandedUserName.visibility = View.GONE
        }
        dialog.findViewById<TextView>(R.id.expand_action_item)?.text = resources.getString(R.string.expand)
        dialog.findViewById<TextView>(R.id.pause_action_item)?.text =  resources.getString(R.string.pause)
        val pauseAllItem = dialog.findViewById<TextView>(R.id.pause_all_action_item)
        pauseAllItem?.visibility = View.GONE

        val mirrorItem = dialog.findViewById<TextView>(R.id.mirror_action_item)
        mirrorItem?.visibility = View.GONE

        dialog.findViewById<TextView>(R.id.pause_all_action_item)?.setOnClickListener {
            // The target state is read from the item's tag, which must hold a Boolean or the cast
            // throws. The sheet closes after the call.
            pauseIncomingVideos(it.tag as Boolean)
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.mirror_action_item)?.setOnClickListener {
            viewModel.mirrorStateChanged()
            dialog.dismiss()
        }
        return dialog
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun getType(): PodType {
        return PodType.VIDEO_POD
    }

    override fun getPodDelegates(): Collection<IPod> {
        return viewModel.podDelegates
    }

    /**
     * The title is rebuilt because getName reads the first delegate.
     */
    override fun setPodDelegates(delegates: Collection<IPod>) {
        viewModel.podDelegates = delegates
        updateTitle()
    }

    /**
     * Lets the adapter render cells again and rebinds all of them. onViewInactive mirrors this,
     * and removeObserversForPodView also calls it.
     */
    override fun onViewActive() {
        KMPLogger.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG,"Video Pod onViewActive called"))
        isViewActive = true
        recyclerVideoAdapter.setRenderVideoCell(isViewActive)
        recyclerVideoAdapter.notifyDataSetChanged()
    }

    override fun onViewInactive() {
        KMPLogger.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG,"Video Pod onViewInactive called"))
        isViewActive = false
        recyclerVideoAdapter.setRenderVideoCell(isViewActive)
        recyclerVideoAdapter.notifyDataSetChanged()
    }

    /**
     * Colors are set first, then the layout. Entering full screen installs the tap handlers and
     * removes margins before the adapter switches. Leaving restores the margins, fits expanded
     * holders to the screen, and then rebinds every cell.
     */
    override fun setFullScreenState(fullScreen: Boolean) {
        KMPLogger.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG,"setFullScreenState called with fullScreen: $fullScreen"))

        setFullScreenUiColors(fullScreen)

        if (fullScreen) {
            prepareUIForFullScreen()
            recyclerVideoAdapter.enterFullScreen()
        } else {
            prepareUItoExitFullScreen()
            recyclerVideoAdapter.exitFullScreen()
            if (recyclerVideoAdapter.expandedModeOn) {
                recyclerVideoAdapter.allViewHoldersFitScreen(binding.recycler)
            }
            recyclerVideoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * BACKGROUND passes true and FOREGROUND passes false to the adapter. Any other event is
     * ignored.
     */
    override fun setApplicationLifeCycleState(appState: AppStateEvent) {
        if (appState == AppStateEvent.BACKGROUND) {
            recyclerVideoAdapter.localStreamStateChanged(true)
        } else if (appState == AppStateEvent.FOREGROUND) {
            recyclerVideoAdapter.localStreamStateChanged(false)
        }
    }

    /**
     * Pads the recycler so one cell of the adapter's aspect ratio sits centred. Portrait 16:9 at
     * 1080x1920 gives 1080*9/16 = 607, so (1920-607)/5 = 262 top and bottom. Landscape 4:3 at
     * 2000x900 gives 900*4/3 = 1200, so (2000-1200)/2 = 400 on each side.
     */
    private fun centerStreamInRecycler(
        recyclerView: RecyclerView,
        recyclerVideoAdapter: VideoRecyclerAdapter
    ) {
        val vWidth: Int
        val vHeight: Int
        if (recyclerVideoAdapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
            vWidth = 16
            vHeight = 9
        } else {
            vWidth = 4
            vHeight = 3
        }
        when (recyclerView.context.isPort()) {
            true -> {
                val spacing = ((recyclerView.height - (recyclerView.width * vHeight / vWidth)) / 5)
                recyclerView.setPaddingRelative(0, spacing, 0, spacing)
            }
            false -> {
                val spacing = ((recyclerView.width - (recyclerView.height * vWidth / vHeight)) / 2)
                recyclerView.setPaddingRelative(spacing, 0, spacing, 0)
            }
        }
    }

    /**
     * Removes the full-screen tap handlers, shows the info strip, pushes the parent layout down by
     * CONTROL_STRIP_HEIGHT_PLUS_VIEW_HEIGHT dp and gives the recycler a bottom margin. The casts
     * require the parent layout to sit in a ConstraintLayout and the recycler in a FrameLayout.
     */
    private fun prepareUItoExitFullScreen() {
        binding.noVideoAvailableLayout.setOnClickListener(null)
        binding.recycler.setOnNoChildClickListener(null)
        binding.fullScreenControlStrip.visibility = View.GONE
        binding.videoInfoAndControlStrip.visibility =
            View.VISIBLE

        var layoutParams: ViewGroup.LayoutParams = binding.videoPodParentLayout.layoutParams
        val infoStripLayout = layoutParams as ConstraintLayout.LayoutParams
        infoStripLayout.setMargins(
            0, context.dp2px(CONTROL_STRIP_HEIGHT_PLUS_VIEW_HEIGHT), 0, 0
        )
        // Reassigning layoutParams requests a new layout. Changing the margins alone would not.
        binding.videoPodParentLayout.layoutParams = infoStripLayout

        layoutParams = binding.recycler.layoutParams
        val recyclerLayout = layoutParams as FrameLayout.LayoutParams
        recyclerLayout.setMargins(
            0, 0, 0, context.dp2px(RECYCLER_BOTTOM_PADDING_NORMAL_MODE)
        )
        binding.recycler.layoutParams = recyclerLayout
    }

    /**
     * A tap on the empty-state layout toggles the overlay with fromTap false. A tap on the
     * recycler that hits no cell toggles it with true. All margins are removed so the video fills
     * the pod.
     */
    private fun prepareUIForFullScreen() {
        binding.noVideoAvailableLayout.setOnClickListener {
            handleInteractionOverlay(false)
        }
        binding.recycler.setOnNoChildClickListener {
            handleInteractionOverlay(true)
        }
        binding.videoInfoAndControlStrip.visibility = View.GONE

        var layoutParams: ViewGroup.LayoutParams = binding.videoPodParentLayout.layoutParams
        val infoStripLayout = layoutParams as ConstraintLayout.LayoutParams
        infoStripLayout.setMargins(0, 0, 0, 0)
        binding.videoPodParentLayout.layoutParams = infoStripLayout

        layoutParams = binding.recycler.layoutParams
        val recyclerLayout = layoutParams as FrameLayout.LayoutParams
        recyclerLayout.setMargins(0, 0, 0, 0)
        binding.recycler.layoutParams = recyclerLayout
    }


    /**
     * Black backgrounds with a white speaking label in full screen. Otherwise the normal white
     * theme.
     */
    private fun setFullScreenUiColors(fullScreen: Boolean) {
        if (fullScreen) {
            binding.container.setBackgroundColor(context.getColor(R.color.spectrum_static_black))
            binding.recycler.setBackgroundColor(
                context.getColor(R.color.spectrum_static_black)
            )
            binding.root.findViewById<TextView>(R.id.notification_speaking).setTextColor(context.getColor(R.color.spectrum_white))
        } else {
            binding.container.setBackgroundColor(context.getColor(R.color.spectrum_white))
            binding.recycler.setBackgroundColor(
                context.getColor(R.color.spectrum_white)
            )
            binding.root.findViewById<TextView>(R.id.notification_speaking).setTextColor(context.getColor(R.color.chat_pod_content_area_general_text_color))
        }
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> {
        return viewModel.podNotificationData
    }

    /**
     * The pair is stored first because the branches below read it back from the view model. SHOW
     * of an ACTIVITY notification with SPEAKING subtype updates the speaking label. HIDE clears it
     * only when the ids match currentSpeakingNotification.
     */
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        when (viewModel.podNotificationData.first) {
            NotificationEvent.SHOW_NOTIFICATION -> {
                if (viewModel.podNotificationData.second.notificationType == NotificationType.ACTIVITY) {
                    if (viewModel.podNotificationData.second.notificationSubType == NotificationSubType.SPEAKING) {
                        updateSpeakingNotification(
                            viewModel.podNotificationData.second,
                            binding.root.findViewById(R.id.notification_speaking)
                        )
                    }
                }
            }
            NotificationEvent.HIDE_NOTIFICATION -> {
                // Hide notification
                currentSpeakingNotification?.let {
                    // For example, after SHOW a and then SHOW b, a HIDE for a leaves b's text in
                    // place.
                    if (it.id == viewModel.podNotificationData.second.id) {
                        binding.root.findViewById<TextView>(R.id.notification_speaking).text = String.EMPTY
                        binding.root.findViewById<TextView>(R.id.notification_speaking).contentDescription = String.EMPTY
                    }
                }
            }
        }

        // Applies to SHOW and HIDE alike. Any SPEAKING notification becomes the one later hides
        // are matched against.
        if (viewModel.podNotificationData.second.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = viewModel.podNotificationData.second
        }
    }

    /**
     * Only logs the data, so a change of destination has no effect on this view.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        KMPLogger.d(LogMessage.instance(LogCategory.VIDEO_POD, TAG,"setPodDestinationChangeData called with data: $data"))
    }

    /**
     * Every non-null event first closes the bottom sheet. The early returns below skip the closing
     * cell-count and icon refresh. Only Error is caught and reported, so an Exception thrown below
     * reaches the LiveData dispatch.
     */
    private fun handleStreamStateChanged(streamState: VideoStreamState?) {
        try {
            if (streamState != null) {
                recyclerVideoAdapter.closeBottomSheet()
                // While no stream is active, for example when the first one arrives, the adapter
                // gets the view model's current aspect ratio before the event is applied.
                if (activeStreams.size == 0) {
                    recyclerVideoAdapter.setCellAspectRatio(viewModel.getAspectRatio())
                }

                when (streamState.eventName) {
                    // A null event is only logged. The cell count and icons are still refreshed at
                    // the end.
                    null -> {
                        KMPLogger.w(LogMessage.instance(LogCategory.VIDEO_POD, TAG,"Handling video stream change for NULL event type!"))
                    }

                    // Stream ID "1" has its wrapper's userName replaced with you_label. A new ID
                    // is rejected with a return and no adapter update when it is popped out in the
                    // overview layout type, or when it differs from the featured ID in the
                    // featured type. An ID already present skips these checks and goes to
                    // updateStateData again.
                    VideoStreamState.EVENT_NAME.STREAM_ADDED -> {

                        val streamID = streamState.streamWrapper.streamID

                        if (streamID == "1") {
                            streamState.streamWrapper.userName =
                                this.resources.getString(R.string.you_label)
                        }

                        if (!activeStreams.contains(streamID)) {
                            if (streamState.streamWrapper.isPoppedOutVideo && videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_LAYOUT_VIEW.toString()) {
                                return
                            } else {
                                if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW.toString() &&
                                    !videoViewFeaturedDetails.streamId.equals(
                                        streamState.streamWrapper.streamID,
                                        false
                                    )
                                ) {
                                    return
                                } else {
                                    activeStreams.add(streamID)
                                }
                            }
                        }


                        updateTitle()
                        recyclerVideoAdapter.updateStateData(streamState.streamWrapper)
                    }

                    // In the overview layout type, an update can move a stream in or out. A known
                    // ID that became popped out is removed, and an unknown non-popped ID is added;
                    // both paths refresh the count and icons, then return. Other updates go
                    // through the same filter as STREAM_ADDED and, if admitted, update the
                    // existing cell without touching activeStreams.
                    VideoStreamState.EVENT_NAME.STREAM_UPDATED -> {

                        if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_LAYOUT_VIEW.toString()) {
                            if (streamState.streamWrapper.isPoppedOutVideo) {
                                val streamID = streamState.streamWrapper.streamID
                                if (activeStreams.contains(streamID)) {
                                    activeStreams.remove(streamID)
                                    updateTitle()
                                    recyclerVideoAdapter.removeStream(streamState.streamWrapper)
                                    viewModel.updateVideoCellCount(activeStreams.size)
                                    showVideoIcons()
                                    return
                                }
                            } else {
                                val streamID = streamState.streamWrapper.streamID
                                // A known, non-popped ID falls through to the ordinary update
                                // below.
                                if (activeStreams.contains(streamID)) {
                                } else {
                                    activeStreams.add(streamID)
                                    updateTitle()
                                    recyclerVideoAdapter.updateStateData(streamState.streamWrapper)
                                    viewModel.updateVideoCellCount(activeStreams.size)
                                    showVideoIcons()
                                    return
                                }
                            }
                        }

                        if (streamState.streamWrapper.isPoppedOutVideo && videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_LAYOUT_VIEW.toString()) {
                            return
                        } else {
                            if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW.toString() &&
                                !videoViewFeaturedDetails.streamId.equals(
                                    streamState.streamWrapper.streamID,
                                    false
                                )
                            ) {
                                return
                            } else {

                                if (streamState.streamWrapper.streamID == "1") {
                                    streamState.streamWrapper.userName = this.resources.getString(R.string.you_label)
                                }
                                recyclerVideoAdapter.updateVideoStateChanged(streamState.streamWrapper)
                            }
                        }

                    }

                    // The adapter is asked to remove the stream even when its ID was never
                    // counted, for example a stream filtered out when it was added.
                    VideoStreamState.EVENT_NAME.STREAM_REMOVED -> {
                        val removedStreamId = streamState.streamWrapper.streamID
                        if (activeStreams.contains(removedStreamId)) {
                            activeStreams.remove(removedStreamId)
                        }
                        updateTitle()
                        recyclerVideoAdapter.removeStream(streamState.streamWrapper)
                    }
                    // Nothing changes for this event apart from the closing count and icon
                    // refresh.
                    VideoStreamState.EVENT_NAME.STREAM_REFRESHED -> {
                    }
                    // streamMaps must be non-null for this event, or !! throws. Only filtered
                    // streams are counted and passed to bulkUpdate together with the expanded ID.
                    // IDs already counted stay in the list, and this event removes none.
                    VideoStreamState.EVENT_NAME.BULK_STREAM_ADDED -> {

                        val streamMaps = streamState.streamMaps!!
                        val streamMapsFiltered = getFilteredStreamsByViewTypeForBulkUpdate(streamMaps)
                        for (streamID in streamMapsFiltered.keys) {
                            // The filtered map holds the same wrapper objects, so the userName
                            // change below also reaches the adapter.
                            val streamWrapper = streamMaps[streamID]
                            if (streamWrapper != null) {
                                if (streamID == "1") {
                                    streamWrapper.userName = this.resources.getString(R.string.you_label)
                                }
                                if (!activeStreams.contains(streamID)) {
                                    activeStreams.add(streamID)
                                }
                            }
                        }

                        updateTitle()
                        recyclerVideoAdapter.bulkUpdate(
                            streamMapsFiltered,
                            streamState.expandedStreamID
                        )
                    }

                    // Unlike the bulk add, this event replaces activeStreams with a new list that
                    // holds only the filtered IDs. The size manipulator is chosen from the
                    // adapter's list as it stands before reconnectWEBRTCStream rebuilds the cells.
                    VideoStreamState.EVENT_NAME.RECONNECT_WEBRTC_STREAM -> {
                        val streamMaps = streamState.streamMaps!!
                        val streamMapsFiltered = getFilteredStreamsByViewTypeForBulkUpdate(streamMaps)
                        activeStreams = mutableListOf()
                        for (streamID in streamMapsFiltered.keys) {

                            val streamWrapper = streamMaps[streamID]
                            if (streamWrapper != null) {
                                if (streamID == "1") {
                                    streamWrapper.userName = this.resources.getString(R.string.you_label)
                                }
                                if (!activeStreams.contains(streamID)) {
                                    activeStreams.add(streamID)
                                }
                            }
                        }

                        updateTitle()
                        updateRecyclerViewManipulator()
                        recyclerVideoAdapter.reconnectWEBRTCStream(streamMapsFiltered)

                    }
                }
            }

            // Runs for every event that did not return early, including null and STREAM_REFRESHED.
            viewModel.updateVideoCellCount(activeStreams.size)
            showVideoIcons()
        }catch (ex:Error){
            ErrorHandler.reportException(ex, ex.message)
            KMPLogger.e(LogMessage.instance(LogCategory.VIDEO_POD, TAG,"Error in handling stream state change ", ex))
        }

    }


    /**
     * Returns a new map and leaves the input unchanged. The featured type keeps only a popped-out
     * stream whose ID equals the featured ID. The overview layout type keeps only streams that are
     * not popped out. Outside overview mode every stream is kept, popped out or not.
     */
    private fun getFilteredStreamsByViewTypeForBulkUpdate(streamMaps: ConcurrentHashMap<String, StreamWrapper>): ConcurrentHashMap<String, StreamWrapper> {
        val filteredStreamsMap = ConcurrentHashMap<String, StreamWrapper>()

        for ((key, value) in streamMaps) {
            if (value.isPoppedOutVideo && isOverviewMode) {
                if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW.toString()) {
                    if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW.toString() &&
                        videoViewFeaturedDetails.streamId.equals(
                            value.streamID,
                            false
                        )
                    ) {
                        filteredStreamsMap[key] = value
                    }
                }
            } else {
                if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW.toString()) {
                } else {
                    filteredStreamsMap[key] = value
                }
            }
        }
        return filteredStreamsMap
    }


    /**
     * Overview mode always uses RecyclerViewSizeManipulator. Otherwise the featured manipulator is
     * used while the adapter holds at least one popped-out stream.
     */
    private fun updateRecyclerViewManipulator() {
        if (isOverviewMode) {
            recyclerVideoAdapter.sizeManipulator = RecyclerViewSizeManipulator()
        } else {
            if (getNoOfFeaturedVideosCount() > 0) {
                recyclerVideoAdapter.sizeManipulator = RecyclerViewFeaturedSizeManipulator()
            } else {
                recyclerVideoAdapter.sizeManipulator = RecyclerViewSizeManipulator()
            }
        }
    }

    private fun handleAspectRatioChanged(it: CameraPreferenceConstant?) {
        if (it != null) {
            recyclerVideoAdapter.setCellAspectRatio(it)
        }
    }

    private fun handlePublishStreamInfo(it: WebRTCStreamInfo?) {
        if (it != null) {
            recyclerVideoAdapter.showPublishStreamInfo(it)
        }
    }

    private fun handleGreenRoom(it: String) {
        handleMyCameraButtonUi(it)
    }

    /**
     * The Boolean carried by the event is ignored, and the icons are recomputed from the current
     * state.
     */
    private fun handleVideoIconEvent() {
        showVideoIcons()
    }

    fun pausePublishVideo(pause: Boolean) {
        recyclerVideoAdapter.pausePublishVideo(pause)
    }

    /**
     * The adapter is paused first, then the stored callback is invoked, which must already be set
     * through onPauseIncomingVideos.
     */
    fun pauseIncomingVideos(pause: Boolean) {
        recyclerVideoAdapter.pauseIncomingVideos(pause)
        pauseIncomingVideosCall.invoke(pause)
    }

    /**
     * Outside overview mode the delegates become every VIDEO_POD the host has. In overview mode
     * the delegates already set are kept. If the first delegate's name contains "featured", the
     * pod switches to the featured type, with the name minus a leading "featuredVideo" as the
     * stream ID. For example, "featuredVideoAbc" gives "Abc", while "featured_x" stays
     * "featured_x".
     */
    override fun initViewModelAndPods(podViewModel: ViewModel) {
        viewModel = podViewModel as VideoPodViewModel
        // A lazy local that shadows View.context. The PodHost cast is evaluated only in the
        // non-overview branch, where the context must implement PodHost.
        val context: PodHost by lazy { this.context as PodHost }

        if (!isOverviewMode) {
            videoPodViewType = VideoPodViewType.IS_VIDEO_VIEW_LAYOUT_VIEW.toString()
            viewModel.podDelegates = context.pods.filterByType(PodType.VIDEO_POD)
        } else {
            videoPodViewType = VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_LAYOUT_VIEW.toString()
            // Overview mode needs delegates set beforehand. first() throws on an empty collection,
            // and the !! below throws on a null name.
            val podName = viewModel.podDelegates.first().name
            if (podName!!.contains(FEATURED_VIDEO_CONST)) {
                videoPodViewType =
                    VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW.toString()
                val stringIdentifier = podName.removePrefix("featuredVideo")
                videoViewFeaturedDetails = VideoPodDetails(true, stringIdentifier)
            }
        }


        // Runs after the view type is chosen, and the mode-specific sizing then overrides the
        // defaults set in initView.
        initView()

        if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_LAYOUT_VIEW.toString()) {
            setTextSizesandLayoutParamsForOverviewMode()
        } else {
            if (videoPodViewType == VideoPodViewType.IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW.toString()) {
                setTextSizesAndLayoutforFeaturedVideosInOverviewMode()
            }
        }
    }

    /**
     * The featured type has no strip at all. The info strip is collapsed to height 0, all margins
     * are zeroed, and the recycler gets a 5-pixel bottom margin.
     */
    private fun setTextSizesAndLayoutforFeaturedVideosInOverviewMode() {
        binding.videoInfoAndControlStrip.visibility = View.GONE
        binding.fullScreenControlStrip.visibility = View.GONE
        binding.dividerVideo.visibility = View.GONE

        binding.fullScreenIcon.visibility = View.GONE
        binding.fullScreenControlStrip.visibility = View.GONE
        binding.root.findViewById<TextView>(R.id.notification_speaking).visibility = View.GONE

        var layoutParams: ViewGroup.LayoutParams =
            binding.videoInfoAndControlStrip.layoutParams
        layoutParams.height = 0
        binding.videoInfoAndControlStrip.layoutParams = layoutParams

        layoutParams = binding.videoPodParentLayout.layoutParams
        var infoStripLayout: ConstraintLayout.LayoutParams =
            layoutParams as ConstraintLayout.LayoutParams
        infoStripLayout.setMargins(0, 0, 0, 0)
        binding.videoPodParentLayout.layoutParams = infoStripLayout


        layoutParams = binding.dividerVideo.layoutParams
        infoStripLayout = layoutParams as ConstraintLayout.LayoutParams
        infoStripLayout.setMargins(0, 0, 0, 0)
        binding.dividerVideo.layoutParams = infoStripLayout

        layoutParams = binding.recycler.layoutParams
        val recyclerLayout_overviewMode_featured = layoutParams as FrameLayout.LayoutParams
        recyclerLayout_overviewMode_featured.bottomMargin = 5
        binding.recycler.layoutParams = recyclerLayout_overviewMode_featured
    }

    /**
     * Shrinks the strip for the overview layout type. getDimension returns pixels, and dividing by
     * scaledDensity turns them back into the sp that TextView.textSize expects. For example, 24 px
     * at a scaledDensity of 2.0 gives 12 sp.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    private fun setTextSizesandLayoutParamsForOverviewMode() {
        binding.fullScreenIcon.visibility = View.GONE
        binding.fullScreenControlStrip.visibility = View.GONE
        binding.root.findViewById<TextView>(R.id.notification_speaking).visibility = View.GONE
        binding.expandedUserName.margin(5, 0, 0, 0)
        binding.expandedUserName.setPadding(0, 5, 0, 0)
        binding.numberOfVideos.setPadding(0, 5, 0, 0)
        binding.numberOfVideos.margin(5, 0, 0, 0)

        val textScale: Float = resources.displayMetrics.scaledDensity
        binding.expandedUserName.textSize =
            context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale
        binding.numberOfVideos.textSize =
            context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale
        binding.fullScreenNumberOfVideos.textSize =
            context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale


        // TextView.height takes pixels, so it receives the same number that textSize got in sp,
        // for example 12.
        binding.expandedUserName.height =
            (context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale).toInt()

        binding.numberOfVideos.height =
            (context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale).toInt()

        var layoutParams: ViewGroup.LayoutParams =
            binding.videoInfoAndControlStrip.layoutParams
        // Strip height and margins are derived from the same pixel dimension. With 24 px the strip
        // is 46, the parent's top margin 45 and the divider's top margin 47.
        layoutParams.height =
            context.resources.getDimension(R.dimen.overview_pod_titles_size)
                .toInt() + 22
        binding.videoInfoAndControlStrip.layoutParams = layoutParams


        layoutParams = binding.videoPodParentLayout.layoutParams
        var infoStripLayout = layoutParams as ConstraintLayout.LayoutParams
        infoStripLayout.setMargins(
            0,
            context.resources.getDimension(R.dimen.overview_pod_titles_size)
                .toInt() + 21,
            0,
            0
        )
        binding.videoPodParentLayout.layoutParams = infoStripLayout

        layoutParams = binding.dividerVideo.layoutParams
        infoStripLayout = layoutParams as ConstraintLayout.LayoutParams
        infoStripLayout.setMargins(
            0,
            context.resources.getDimension(R.dimen.overview_pod_titles_size)
                .toInt() + 23,
            0,
            0
        )
        binding.dividerVideo.layoutParams = infoStripLayout

        layoutParams = binding.recycler.layoutParams
        val recyclerLayout_overviewMode_featured = layoutParams as FrameLayout.LayoutParams
        recyclerLayout_overviewMode_featured.bottomMargin = 5
        binding.recycler.layoutParams = recyclerLayout_overviewMode_featured

        // toInt() drops the fraction before textSize is set, so 12.5 becomes 12.
        binding.noVideoAvailable.textSize =
            (context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale).toInt()
                .toFloat()

        binding.noVideoAvailable.margin(0, 0, 0, 0)
        binding.noVideoAvailable.typeface = resources.getFont(R.font.adobe_clean_italic)
        binding.noVideoAvailable.setTextColor(resources.getColor(R.color.poll_pod_closed_color))

        binding.startYourCamera.textSize =
            (context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale).toInt()
                .toFloat()
        binding.startYourCamera.margin(0, 0, 0, 0)

        binding.startMyCamera.textSize =
            (context.resources.getDimension(R.dimen.overview_pod_titles_size) / textScale).toInt()
                .toFloat()
    }

    /**
     * Must be called before initViewModelAndPods, which reads the flag once to choose the view
     * type.
     */
    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    /**
     * Removes any padding, including the normal-mode padding that reArrangeLayoutManagerCells
     * sets, and rebinds every cell.
     */
    fun onVideoLayoutChanged() {
        binding.recycler.setPadding(0, 0, 0, 0)
        recyclerVideoAdapter.notifyDataSetChanged()
    }

    fun removeObserversForPodState() {

    }

    /**
     * Stops rendering through onViewInactive, detaches the five stored observers (including the
     * two observeForever ones), lets the adapter clean up and detaches it from the recycler.
     * recyclerVideoAdapter stays assigned afterwards.
     */
    override fun removeObserversForPodView() {
        onViewInactive()
        viewModel.state.removeObserver(stateObserver)
        viewModel.videoStateChanged.removeObserver(streamStateObserver)
        viewModel.videoIcon.removeObserver(videoIconObserver)
        viewModel.aspectRatioChanged.removeObserver(aspectRatioObserver)
        viewModel.publishStreamInfo.removeObserver(publishStreamInfoObserver)
        recyclerVideoAdapter.cleanUpRecycler()
        binding.recycler.adapter = null
    }

    /**
     * The work is posted through UiDispatcher. It shows the PIP layout with the remote video
     * surface, and fills in or hides the name and subtitle depending on anonymous mode. It then
     * moves videoView out of its current parent into a new LayoutManager on containerVideoWebRTC
     * under streamId.
     */
    override fun onSpeakerChangeUpdateVideoForPIPLiveSwitch(
        videoView: View,
        pipUserData: PipUserData
    ) {
        KMPLogger.i(LogMessage.instance(LogCategory.PIP, TAG,"onSpeakerChange UpdateVideoForPIPLiveSwitch called"))

        UiDispatcher().dispatch {
            PictureInPictureManager.hideCustomPipView()
            binding.pipLayout.visibility = View.VISIBLE
            binding.videoWebrtcView.visibility = View.VISIBLE
            binding.videoImageView.visibility = View.GONE
            val streamId = pipUserData.streamId
            if (!PictureInPictureManager.isAnonymousMode()) {
                binding.usernameSubtitleLayout.visibility = View.VISIBLE
                val userName = pipUserData.userName
                binding.streamUserName.text = userName
                binding.streamUserName.visibility = View.VISIBLE
                val userSubtitle = pipUserData.userSubtitle
                if (!userSubtitle.isNullOrEmpty()) {
                    binding.streamUserSubtitle.text = pipUserData.userSubtitle
                    binding.streamUserSubtitle.visibility = View.VISIBLE
                } else {
                    binding.streamUserSubtitle.visibility = View.GONE
                }
            } else {
                binding.streamUserName.visibility = View.GONE
                binding.streamUserSubtitle.visibility = View.GONE
                binding.usernameSubtitleLayout.visibility = View.GONE
            }
            // The previous manager's remote views are removed before the container is emptied and
            // a new manager is built.
            layoutManager?.removeRemoteViews()

            // A View can have only one parent, so videoView must be detached before it is added to
            // the PIP container.
            if (videoView.parent != null) {
                val currentParent = videoView.parent as ViewGroup
                currentParent.removeView(videoView)
            }
            binding.containerVideoWebRTC.removeAllViews()
            layoutManager = LayoutManager(binding.containerVideoWebRTC).also {
                it.addRemoteView(streamId, videoView)
            }
        }
    }

    /**
     * Like the LiveSwitch variant, but videoView is wrapped in a new transparent RelativeLayout
     * that is centred in containerVideoWebRTC. If the current PIP state is VideoSharing,
     * showCustomPipView(false) is called right after the custom view is hidden.
     */
    override fun onSpeakerChangeUpdateVideoForPIPLiveKit(videoView: View, pipUserData: PipUserData) {
        KMPLogger.i(LogMessage.instance(LogCategory.PIP, TAG,"onSpeakerChange UpdateVideoForPIPLiveKit called"))

        UiDispatcher().dispatch {
            PictureInPictureManager.hideCustomPipView()
            binding.pipLayout.visibility = View.VISIBLE

            if(PictureInPictureManager.currentPipState==PIPState.VideoSharing){
                PictureInPictureManager.showCustomPipView(false)
            }
            binding.videoWebrtcView.visibility = View.VISIBLE
            binding.videoImageView.visibility = View.GONE

            if (!PictureInPictureManager.isAnonymousMode()) {
                binding.usernameSubtitleLayout.visibility = View.VISIBLE
                // A null name is shown as an empty string.
                val userName = pipUserData.userName ?: ""
                binding.streamUserName.text = userName
                binding.streamUserName.visibility = View.VISIBLE

                val userSubtitle = pipUserData.userSubtitle
                if (!userSubtitle.isNullOrEmpty()) {
                    binding.streamUserSubtitle.text = pipUserData.userSubtitle
                    binding.streamUserSubtitle.visibility = View.VISIBLE
                } else {
                    binding.streamUserSubtitle.visibility = View.GONE
                }
            } else {
                binding.streamUserName.visibility = View.GONE
                binding.streamUserSubtitle.visibility = View.GONE
                binding.usernameSubtitleLayout.visibility = View.GONE
            }
            layoutManagerLivekit?.removeAllViews()

            if (videoView.parent != null) {
                val currentParent = videoView.parent as ViewGroup
                currentParent.removeView(videoView)
            }
            binding.containerVideoWebRTC.removeAllViews()

            layoutManagerLivekit = RelativeLayout(binding.containerVideoWebRTC.context)

            // Make the layout's background transparent
            layoutManagerLivekit?.setBackgroundColor(Color.TRANSPARENT)

            // The wrapper takes its content's size and carries a rule to centre it in its parent.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            layoutManagerLivekit?.layoutParams = params

            binding.containerVideoWebRTC.addView(layoutManagerLivekit)

            layoutManagerLivekit?.addView(videoView)
        }

    }

    /**
     * No view is moved for this case. The adapter's VideoPlayerZ for the stream ID is told to draw
     * into videoImageView, and when there is no player for that ID the image is left as it was.
     */
    override fun onSpeakerChangeUpdateLocalVideoForPIP(pipUserData: PipUserData) {

        UiDispatcher().dispatch {
            PictureInPictureManager.hideCustomPipView()
            binding.pipLayout.visibility = View.VISIBLE

            binding.videoImageView.visibility = View.VISIBLE
            binding.videoWebrtcView.visibility = View.GONE
            if (!PictureInPictureManager.isAnonymousMode()) {
                binding.usernameSubtitleLayout.visibility = View.VISIBLE
                binding.streamUserName.visibility = View.VISIBLE
                val userName = pipUserData.userName ?: ""
                binding.streamUserName.text = userName
                val userSubtitle = pipUserData.userSubtitle
                if (!userSubtitle.isNullOrEmpty()) {
                    binding.streamUserSubtitle.text = pipUserData.userSubtitle
                    binding.streamUserSubtitle.visibility = View.VISIBLE
                } else {
                    binding.streamUserSubtitle.visibility = View.GONE
                }
            } else {
                binding.streamUserName.visibility = View.GONE
                binding.streamUserSubtitle.visibility = View.GONE
                binding.usernameSubtitleLayout.visibility = View.GONE
            }
            val videoPlayerZ: VideoPlayerZ? =
                recyclerVideoAdapter.streamIdToPlayerMap[pipUserData.streamId]
            videoPlayerZ?.setImageView(binding.videoImageView)
        }
    }

    /**
     * Only logs and hides the custom PIP view, and does not touch this view's own layouts.
     */
    override fun removeCustomViewForLKMeeting() {
        KMPLogger.i(LogMessage.instance(LogCategory.PIP, TAG,"removeCustomViewForLKMeeting called to handle black frames"))
        PictureInPictureManager.hideCustomPipView()
    }

    fun onVideoFrameStateChanged() {}

    /**
     * Lets the adapter rebuild its PIP user data without changing any visibility here.
     */
    fun handlePip(){
        recyclerVideoAdapter.handlePipUserDataListUpdate()
    }

    /**
     * Closes the shared bottom sheet through the adapter, which also opens it.
     */
    fun dismissBottomSheet() {
        recyclerVideoAdapter.closeBottomSheet()
    }
}
