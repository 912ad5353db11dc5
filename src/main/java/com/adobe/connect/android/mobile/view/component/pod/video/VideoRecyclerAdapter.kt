/*
 * Shows a grid of meeting video streams in a RecyclerView and switches it between a grid layout
 * and a single-cell, swipe-to-page "expanded" mode. streamInfoList holds the order of the cells
 * and streamIdToPlayerMap holds one player per stream ID. Updates come in through bulkUpdate,
 * updateStateData, updateVideoStateChanged and removeStream, which change the list, the span count
 * and the size strategy before notifying the adapter. Each VideoContainerViewHolder builds a fresh
 * player on bind, attaches it when the cell becomes visible and detaches it when the cell leaves.
 * Bottom sheets and the PIP manager act on the stream chosen by a tap, tracked through the
 * expanded* fields.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.view.meeting.OnSpeakerChangeUpdateVideoForPIPListener
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.mobile.view.meeting.PipUserData
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PIPState
import com.adobe.connect.android.platform.media.camera.CameraStateStore
import com.adobe.connect.android.platform.media.video.VideoContainer
import com.adobe.connect.android.platform.media.video.VideoPlayerWebRTC
import com.adobe.connect.android.platform.media.video.VideoPlayerZ
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant
import com.adobe.connect.common.media.descriptor.VideoStreamDescriptor
import com.adobe.connect.common.media.video.StreamWrapper
import com.adobe.connect.common.media.video.WebRTCStreamInfo
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.google.android.material.bottomsheet.BottomSheetDialog
import fm.liveswitch.android.LayoutManager
import kotlin.jvm.internal.Ref
import java.util.concurrent.ConcurrentHashMap
import java.util.stream.Collectors

/**
 * Adapter whose GridLayoutManager is reconfigured in place: setSpanCount and the expanded-mode
 * code change its span count, span lookup and orientation. isOverviewModeSupported fixes overview
 * mode for the adapter's lifetime, and the listener receives the rendered video views while
 * picture-in-picture shows the current speaker.
 */
class VideoRecyclerAdapter(
    var manager: GridLayoutManager,
    isOverviewModeSupported: Boolean,
    val listener: OnSpeakerChangeUpdateVideoForPIPListener
) : RecyclerView.Adapter<VideoRecyclerAdapter.VideoContainerViewHolder>() {

    /**
     * Read lazily from the AppConfig singleton, so the instance is resolved at first use rather
     * than when the adapter is built.
     */
    private val config: AppConfig by lazy {
        AppConfig.getInstance()
    }
    /**
     * Evaluated once, then fixed for the adapter: it chooses VideoPlayerWebRTC or VideoPlayerZ for
     * every holder, and it decides whether the WebRTC container is shown and cleared.
     */
    private val isWebRTC: Boolean by lazy {
        config.isWebRTCMeeting()
    }
    private val isOverviewModeEnabled: Boolean = isOverviewModeSupported
    /**
     * Attached only when expanded mode starts, so each swipe snaps to one full cell;
     * removeSnapHelper detaches it again.
     */
    private val snapHelper = PagerSnapHelper()
    /**
     * Stores the tapped cell view first, because the pause action of the bottom sheet later
     * toggles that cell's play icon through currentSelectedViewHolder. The two flags tell whether
     * the tapped stream is the user's own (ID "1") and whether it plays locally.
     */
    private val itemClickListener: (String, View?, Boolean, Boolean) -> Unit =
        { userName, currentSelectedViewHolder, myStream, isLocalPlay ->
            this.currentSelectedViewHolder = currentSelectedViewHolder
            openBottomSheet(userName, myStream, isLocalPlay)
        }
    /**
     * Must be assigned from outside before the first bind or layout event, since reading an
     * uninitialized lateinit throws. updateSizeManipulator swaps it between the plain and the
     * featured implementation as popped-out videos come and go.
     */
    lateinit var sizeManipulator: ViewHolderSizeManipulator

    /**
     * One video cell. It owns its player, reacts to player callbacks through
     * VideoPlayerInterfaceCallBack, and reports taps to the adapter, which opens the per-stream
     * bottom sheet.
     */
    inner class VideoContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, VideoPlayerZ.VideoPlayerInterfaceCallBack {

        private val baseHolder: ConstraintLayout = itemView.findViewById(R.id.base_video_view_holder)
        private var userName: TextView = itemView.findViewById(R.id.stream_user_name)
        private var userSubtitle: TextView  = itemView.findViewById(R.id.stream_user_subtitle)
        private var imageContainer: ImageView = itemView.findViewById(R.id.video_image_view)

        private var staticProfileImage: ImageView = itemView.findViewById(R.id.staticProfileImage)
        private var playIcon: ImageView = itemView.findViewById(R.id.play_icon)
        private var lensState: ImageView = itemView.findViewById(R.id.lens_state)
        private var pausedIndicatorText: TextView =
            itemView.findViewById(R.id.paused_indicator_text)
        private var videoLoadingIcon: ProgressBar = itemView.findViewById(R.id.video_loading_icon)
        private var webRTCParentContainer: FrameLayout =
            itemView.findViewById(R.id.video_webrtc_view)
        private var webRTCVideoContainer: RelativeLayout =
            itemView.findViewById(R.id.containerVideoWebRTC)
        private var videoStreamInfo: TextView =  itemView.findViewById(R.id.video_stream_info)
        private var staticPauseAllVideoImage: ImageView  = itemView.findViewById(R.id.staticPauseImage)
        /**
         * RelativeLayout wrapper built by renderWebRTCViewCellLivekit around the current LiveKit
         * video view. It stays null until the first LiveKit render.
         */
        private var layoutManagerLivekit: ViewGroup? = null

        /**
         * Provisional player made with the holder, so the field is never uninitialized.
         * onBindViewHolder replaces it with a player that carries the bound stream's info.
         */
        var player: VideoPlayerZ =
            if (isWebRTC) {
                VideoPlayerWebRTC(
                    VideoContainer(getImageContainer()),
                    isOverviewModeEnabled
                )
            } else {
                VideoPlayerZ(
                    VideoContainer(getImageContainer()),
                    isOverviewModeEnabled
                )
            }
        /**
         * Stays "-1" until onBindViewHolder copies the bound player's stream ID, which lets
         * isNewViewHolderCreated tell an unbound holder from a bound one.
         */
        var streamID: String = "-1"
        /**
         * LiveSwitch layout manager for the current WebRTC render. It is rebuilt on every
         * renderWebRTCViewCell after the previous remote views are removed.
         */
        private var layoutManager: LayoutManager? = null


        /**
         * The lens button forwards to transformLensStateListener, which must be set through
         * setLocalLensTransformListener before the first tap. The whole cell uses onClick.
         */
        init {
            lensState.setOnClickListener {
                lensStateChanged(it)
            }
            itemView.setOnClickListener(this)
        }

        fun getBaseHolder() = baseHolder

        fun getImageContainer() = imageContainer

        fun setImageContainer(imageContainer: ImageView) {
            this.imageContainer = imageContainer
        }

        fun getPlayIcon() = playIcon

        fun setPlayIcon(playIcon: ImageView) {
            this.playIcon = playIcon
        }

        fun getUserName() = userName

        fun setUserName(userName: TextView) {
            this.userName = userName
        }
        fun getUserSubtitle() = userSubtitle

        fun setUserSubtitle(userSubtitle: TextView) {
            this.userSubtitle = userSubtitle
        }
        fun getLensState() = lensState

        fun setLensState(lensState: ImageView) {
            this.lensState = lensState
        }

        fun getPausedIndicatorText() = pausedIndicatorText

        fun setPausedIndicatorText(pausedIndicatorText: TextView) {
            this.pausedIndicatorText = pausedIndicatorText
        }

        fun getVideoLoadingIcon() = videoLoadingIcon

        fun setVideoLoadingIcon(videoLoadingIcon: ProgressBar) {
            this.videoLoadingIcon = videoLoadingIcon
        }

        fun getVideoStreamInfo() = videoStreamInfo

        fun setVideoStreamInfo(videoStreamInfo: TextView) {
            this.videoStreamInfo = videoStreamInfo
        }

        fun getWebRTCParentContainer() = webRTCParentContainer

        fun setWebRTCParentContainer(webRTCParentContainer: FrameLayout) {
            this.webRTCParentContainer = webRTCParentContainer
        }

        fun getWebRTCVideoContainer() = webRTCVideoContainer

        fun setWebRTCVideoContainer(webRTCVideoContainer: RelativeLayout) {
            this.webRTCVideoContainer = webRTCVideoContainer
        }

        fun getLayoutManager() = layoutManager

        fun setLayoutManager(layoutManager: LayoutManager?) {
            this.layoutManager = layoutManager
        }

        fun getLayoutManagerLivekit() = layoutManagerLivekit

        fun setLayoutManagerLivekit(layoutManagerLivekit: ViewGroup?) {
            this.layoutManagerLivekit = layoutManagerLivekit
        }

        fun getStaticProfileImage() = staticProfileImage

        fun setStaticProfileImage(staticProfileImage: ImageView) {
            this.staticProfileImage = staticProfileImage
        }
        /**
         * In full screen a tap only refreshes the video count and asks the host to show its
         * controls. Outside full screen, and only when no cell is expanded, it records the tapped
         * stream as the expansion candidate and opens the per-stream bottom sheet.
         */
        override fun onClick(clickedView: View?) {
            if (inFullScreen) {
                updateNumberOfVideos()
                showInteractionControllerCallback()
            } else {
                if (expandedModeOn == false) {
                    expandedUserName = userName.text.toString()
                    // The position comes from the clicked item view, so a later expand action
                    // scrolls to this cell. The !! relies on the click listener always passing the
                    // item view.
                    expandedVideoIndex = recycler.getChildLayoutPosition(clickedView!!)
                    expandedStreamID = streamID
                    itemClickListener(
                        userName.text.toString(),
                        clickedView,
                        streamID == "1",
                        player.getLocalPlayState()
                    )
                }
            }

        }

        /**
         * The clicked view is not used; every lens tap is handled by the adapter-level listener.
         */
        private fun lensStateChanged(clickedView: View) {
            transformLensStateListener()
        }

        /**
         * Resets the cell before the player starts: it clears the last frame, shows the loader and
         * hides the pause markers. It registers this holder as the callback handler and applies
         * the render flag before init(), so callbacks fired during init reach this cell with the
         * current setting.
         */
        fun initiatedPlayer() {
            webRTCParentContainer.visibility = if (isWebRTC) View.VISIBLE else View.GONE
            imageContainer.setImageDrawable(null)
            showHideLoadingIcon(true)
            resetViewOfVideoCell()
            player.setVideoPlayerCallBackHandler(this)
            player.setRenderVideoCell(shouldRenderVideoCell)
            player.setImageView(imageContainer)
            player.init()
        }

        /**
         * Clearing the remote-pause state also re-shows the play icon when the player is locally
         * paused, so the local pause marker can come back right after this reset.
         */
        private fun resetViewOfVideoCell() {
            playIcon.visibility = View.GONE
            setPauseStateToCell(false)
            setLocalPauseStateToCell(false)
        }

        /**
         * True only for a holder that has not been bound yet; binding replaces "-1" with the
         * player's stream ID.
         */
        fun isNewViewHolderCreated(): Boolean = streamID == "-1"

        /**
         * A remote pause shows the paused text and hides the play icon. Clearing it hides the text
         * and puts the play icon back when the user had paused this stream locally.
         */
        override fun setPauseStateToCell(value: Boolean) {
            if (value) {
                pausedIndicatorText.visibility = View.VISIBLE
                playIcon.visibility = View.GONE
            } else {
                pausedIndicatorText.visibility = View.GONE
                if (!player.getLocalPlayState()) {
                    setLocalPauseStateToCell(true)
                }
            }
        }

        /**
         * Runs on the UI dispatcher because players may call it from other threads. Pausing also
         * clears the shown frame, so no stale image stays under the loader.
         */
        override fun pauseVideoCellLocally(value: Boolean) {
            UiDispatcher().dispatch {
                showHideLoadingIcon(value)
                if (value) {
                    player.pauseStream()
                    imageContainer.setImageDrawable(null)
                } else {
                    player.resumeStream()
                }
            }

        }

        /**
         * The play icon marks a stream the user paused locally.
         */
        override fun setLocalPauseStateToCell(value: Boolean) {
            if (value) {
                playIcon.visibility = View.VISIBLE
            } else {
                playIcon.visibility = View.GONE
            }
        }

        /**
         * Showing the loader also empties the WebRTC container, so an old video view is never left
         * under the spinner. Hiding it touches only the spinner.
         */
        override fun showHideLoadingIcon(value: Boolean) {
            UiDispatcher().dispatch {
                if (value) {
                    videoLoadingIcon.visibility = View.VISIBLE
                    clearWebRTCVideoContainerIfNeeded()
                } else {
                    videoLoadingIcon.visibility = View.GONE
                }
            }
        }

        /**
         * While a LiveKit stream has no frame yet, the user's static image stands in for the video.
         */
        override fun attachLoaderLayer() {
            UiDispatcher().dispatch { staticProfileImage.visibility = View.VISIBLE }
        }

        /**
         * Counterpart of attachLoaderLayer: once a LiveKit frame is available, the static image is
         * hidden again.
         */
        override fun removeLoaderLayer() {
            UiDispatcher().dispatch { staticProfileImage.visibility = View.GONE }
        }

        /**
         * Removes every rendered WebRTC child view; the callers add a new one when the next frame
         * view arrives.
         */
        private fun clearWebRTCVideoContainerIfNeeded() {
            webRTCVideoContainer.removeAllViews()
        }

        /**
         * Acts only on non-WebRTC meetings, and only when the first listed stream is the user's
         * own (ID "1"). Going to background marks it locally paused for that reason, tells the
         * host, updates CameraStateStore and pauses publishing. Returning from background reverses
         * each of these steps.
         */
        override fun stateChangedLocalStream(appInBackground: Boolean) {
            if (!isWebRTC && streamInfoList.isNotEmpty()) {
                val streamID = streamInfoList[0].getStreamID()
                if (streamID == "1") {
                    if (appInBackground) {
                        streamInfoList[0].setLocalPause(true)
                        streamInfoList[0].setPauseDueToAppInBackGround(true)
                        transformLocalPauseListener(streamID, true)
                        playIcon.visibility = View.VISIBLE
                        CameraStateStore.getInstance().setPauseState(true)
                        player.publishedPause()
                    } else {
                        streamInfoList[0].setLocalPause(false)
                        streamInfoList[0].setPauseDueToAppInBackGround(false)
                        transformLocalPauseListener(streamID, false)
                        playIcon.visibility = View.GONE
                        CameraStateStore.getInstance().setPauseState(false)
                        player.publishedPlay()
                    }
                }
            }
        }


        /**
         * Used when packets are delayed: besides toggling the loader it always clears the current
         * frame, so a frozen image is never shown.
         */
        override fun showLoaderOnDelayPacket(value: Boolean) {
            UiDispatcher().dispatch {
                showHideLoadingIcon(value)
                imageContainer.setImageDrawable(null)
            }

        }

        /**
         * Player callbacks that update the cell's labels. An empty or null subtitle hides its
         * label instead of showing blank text.
         */
        override fun setUserName(usrName: String) {
            this.userName.text = usrName
        }

        override fun setUserSubtitle(userSubtitle: String?) {
            if(userSubtitle?.isNotEmpty() == true){
                this.userSubtitle.visibility = View.VISIBLE
                this.userSubtitle.text = userSubtitle
            }else{
                this.userSubtitle.visibility = View.GONE
            }

        }
        fun getStaticPauseAllVideoImage() = staticPauseAllVideoImage
        fun setStaticPauseAllVideoImage(staticPauseAllVideoImage: ImageView) {
            this.staticPauseAllVideoImage = staticPauseAllVideoImage
        }

        /**
         * While picture-in-picture shows this stream, the view goes to the PIP listener and not to
         * the cell. The check uses currentPipUserData, which handlePipUserDataListUpdate fills in.
         */
        override fun renderWebRTCViewCell(videoCell: View) {
            if (PictureInPictureManager.isInPictureInPictureMode && streamID == currentPipUserData?.streamId) {
                listener.onSpeakerChangeUpdateVideoForPIPLiveSwitch(
                    videoCell,
                    currentPipUserData!!
                )               }
            else {
                UiDispatcher().dispatch {
                    showHideLoadingIcon(false)
                    layoutManager?.removeRemoteViews()
                    // An Android View can have only one parent; adding one that is still attached
                    // elsewhere throws, so it is detached first.
                    if (videoCell.parent != null) {
                        (videoCell.parent as ViewGroup).removeView(videoCell)
                    }
                    // A new LiveSwitch layout is made for each render after the old remote views
                    // are removed, so at most one remote view sits in this cell.
                    layoutManager = LayoutManager(webRTCVideoContainer)
                    layoutManager?.addRemoteView(streamID, videoCell)
                }            }
        }

        /**
         * LiveKit variant of renderWebRTCViewCell with the same PIP routing. Here the video view
         * is wrapped in a transparent RelativeLayout, sized to its content and centred in the cell
         * container.
         */
        override fun renderWebRTCViewCellLivekit(videoCell: View, renderingState: Boolean) {
            if (PictureInPictureManager.isInPictureInPictureMode && streamID == currentPipUserData?.streamId) {
                listener.onSpeakerChangeUpdateVideoForPIPLiveKit(
                    videoCell,
                    currentPipUserData!!
                )               }
            else {

                UiDispatcher().dispatch {
                    showHideLoadingIcon(false)
                    layoutManagerLivekit?.removeAllViews()
                    if (videoCell.parent != null) {
                        (videoCell.parent as ViewGroup).removeView(videoCell)
                    }
                    // Emptied before the new wrapper is added, so earlier wrappers do not pile up
                    // in the container.
                    webRTCVideoContainer.removeAllViews()
                    layoutManagerLivekit = RelativeLayout(webRTCVideoContainer.context).apply {
                        setBackgroundColor(Color.TRANSPARENT)
                        this.layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                        }
                    }
                    webRTCVideoContainer.addView(layoutManagerLivekit)
                    layoutManagerLivekit?.addView(videoCell)
                    // When the stream is not rendering frames yet, the static profile image shows
                    // in its place.
                    if (!renderingState) {
                        staticProfileImage.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * A non-null value is read as Base64 image data. Everything up to and including the first
         * comma is dropped: for a value "prefix,AAAA", "AAAA" is decoded, and with no comma
         * indexOf gives -1, so the decode starts at index 0. A null value brings back the live
         * WebRTC container and clears the poster.
         */
        override fun renderPosterViewForWebRTC(videoView: String?) {
            UiDispatcher().dispatch {
                if (videoView != null) {
                    val imageDataBytes =
                        Base64.decode(
                            videoView.substring(
                                videoView.indexOf(",") + 1
                            ), Base64.DEFAULT
                        )
                    val bitmap = BitmapFactory.decodeByteArray(imageDataBytes, 0, imageDataBytes.size)
                    imageContainer.setImageBitmap(bitmap)
                    webRTCParentContainer.visibility = View.GONE
                } else {
                    webRTCParentContainer.visibility = View.VISIBLE
                    imageContainer.setImageDrawable(null)
                }
            }
        }


        /**
         * Debug overlay, shown only when the config enables WebRTC stream info. Non-WebRTC
         * meetings show a fixed notice instead of the stats.
         */
        override fun showSubscribedInfo(webRTCStreamInfo: WebRTCStreamInfo) {
            UiDispatcher().dispatch {
                if (config.isVideoWebRTCInfoEnabled()) {
                    videoStreamInfo.visibility = View.VISIBLE
                    videoStreamInfo.text =
                        if (isWebRTC) webRTCStreamInfo.toString() else "Unsupported\nUse WebRTC"
                } else {
                    videoStreamInfo.visibility = View.GONE

                }
            }

        }

        /**
         * Player-requested re-initialization runs the same reset-and-init path as a fresh bind.
         */
        override fun reinitView() {
            initiatedPlayer()
        }

        /**
         * Called when the cell is detached, recycled or cleared in bulk, so no live WebRTC view
         * stays in an off-screen cell.
         */
        fun cleanUpWebRTCView() {

            webRTCVideoContainer.removeAllViews()
        }
    }

    /**
     * Sets up the shared bottom sheet for one tapped stream: the user label, Pause or Resume
     * following the current local play state, and Expand only when more than one stream is listed.
     * The global actions (pause all, mirror) belong to openBottomOptionsSheet and are hidden here.
     * The bottom sheet must already be set through setBottomSheet.
     */
    private fun openBottomSheet(userName: String, myStream: Boolean, isLocalPlay: Boolean) {
        bottomSheet.findViewById<TextView>(R.id.user_name_label)!!.text = if (myStream) {
            recycler.context.getString(R.string.expand_my_username)
        } else {
            recycler.context.getString(R.string.expand_username, userName)
        }
        bottomSheet.findViewById<TextView>(R.id.pause_action_item)!!.text = if (isLocalPlay) {
            recycler.context.getString(R.string.pause)
        } else {
            recycler.context.getString(R.string.resume)
        }
        if (streamInfoList.size == 1) {
            bottomSheet.findViewById<TextView>(R.id.expand_action_item)!!.visibility = View.GONE
        } else {
            bottomSheet.findViewById<TextView>(R.id.expand_action_item)!!.visibility = View.VISIBLE
        }
        if (myStream) {
            bottomSheet.findViewById<TextView>(R.id.pause_action_item)!!.visibility = View.VISIBLE
        } else {
            bottomSheet.findViewById<TextView>(R.id.pause_action_item)!!.visibility = View.VISIBLE
        }
        bottomSheet.findViewById<TextView>(R.id.pause_all_action_item)!!.visibility = View.GONE
        bottomSheet.findViewById<TextView>(R.id.mirror_action_item)!!.visibility = View.GONE
        bottomSheet.show()
    }

    /**
     * Sets up the same bottom sheet for pod-wide options, hiding the per-stream Pause and Expand
     * items. Each label reflects the current view-model state, so the item offers the opposite
     * action.
     */
    fun openBottomOptionsSheet(
        viewModel: VideoPodViewModel, isPublisherVideoStreamEnabled: Boolean
    ) {

        bottomSheet.findViewById<TextView>(R.id.user_name_label)!!.text =
            recycler.context.getString(R.string.video_label_text)
        val isIncomingVideosPaused = viewModel.getisIncomingVideosPaused()
        val isCameraStateMirrored = viewModel.getIsCameraStateMirrored()
        val isBackCameraOpened = viewModel.getIsBackCameraOpened()
        bottomSheet.findViewById<TextView>(R.id.pause_all_action_item)!!.text =
            if (isIncomingVideosPaused) {
                recycler.context.getString(R.string.network_quality_resume_incoming)
            } else {
                recycler.context.getString(R.string.network_quality_pause_incoming)
            }
        // The tag holds the action a click should perform: true means "pause incoming", false
        // means "resume". Example: with incoming videos already paused the tag is false and the
        // label reads resume.
        bottomSheet.findViewById<TextView>(R.id.pause_all_action_item)!!.tag = !isIncomingVideosPaused
        bottomSheet.findViewById<TextView>(R.id.mirror_action_item)?.text =
            if(isCameraStateMirrored) recycler.context.getString(R.string.unmirror_your_video) else bottomSheet.context.getString(R.string.mirror_your_video)
        bottomSheet.findViewById<TextView>(R.id.pause_all_action_item)?.visibility =
            View.VISIBLE
        // Mirroring is offered only while the user publishes video, the back camera is not open
        // and the meeting uses WebRTC.
        if (isPublisherVideoStreamEnabled && isBackCameraOpened == false && AppConfig.getInstance().isWebRTCMeeting()) {
            bottomSheet.findViewById<TextView>(R.id.mirror_action_item)?.visibility =
                View.VISIBLE
        } else {
            bottomSheet.findViewById<TextView>(R.id.mirror_action_item)?.visibility =
                View.GONE
        }
        bottomSheet.findViewById<TextView>(R.id.pause_action_item)?.visibility = View.GONE
        bottomSheet.findViewById<TextView>(R.id.expand_action_item)?.visibility = View.GONE

        bottomSheet.show()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoContainerViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.video_view_holder, parent, false)
        return VideoContainerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return streamInfoList.size
    }
    /**
     * Item IDs come from the wrapper's hashCode. check and allViewHoldersFitScreen use the same
     * value with findViewHolderForItemId.
     */
    override fun getItemId(position: Int): Long {
        return streamInfoList[position].hashCode().toLong()
    }
    /**
     * Recomputes the cell size, applies overview text sizes, then builds a new player from the
     * bound wrapper. The player gets identity, publish info, mirror and pause state before
     * initiatedPlayer starts it, and it is registered in streamIdToPlayerMap so adapter-level
     * actions can reach it by stream ID.
     */
    override fun onBindViewHolder(holder: VideoContainerViewHolder, position: Int) {
        KMPLogger.d(
            LogMessage.instance(
                LogCategory.VIDEO_POD,
                this@VideoRecyclerAdapter.TAG,
                "Binding view holder $holder to position $position"
            )
        )

            sizeManipulator.recalculateViewHoldersSize(
                holder.itemView,
                recycler,
                streamInfoList,
                this@VideoRecyclerAdapter
            )
            // getDimension returns pixels, and dividing by scaledDensity turns them into sp, the
            // unit of the textSize setter. toInt() drops the fraction: 33 px at a scaledDensity of
            // 2.75 gives 12.0 sp, and 34 px gives 12.36, truncated to 12.0.
            if (isOverviewModeEnabled) {
                holder.getPausedIndicatorText().textSize =
                    (this.recycler.context.resources.getDimension(R.dimen.overview_pod_video_pause_resume_text) /
                            this.recycler.context.resources.displayMetrics.scaledDensity).toInt().toFloat()
                holder.getUserName().textSize =
                    (this.recycler.context.resources.getDimension(R.dimen.overview_pod_video_pause_resume_text) /
                            this.recycler.context.resources.displayMetrics.scaledDensity).toInt().toFloat()
                holder.getUserSubtitle().textSize =
                    (this.recycler.context.resources.getDimension(R.dimen.overview_pod_video_start_camera_layout_size) /
                            this.recycler.context.resources.displayMetrics.scaledDensity).toInt().toFloat()
            }

        holder.getUserName().text = streamInfoList[position].userName
        if (streamInfoList[position].userSubtitle.isNullOrEmpty().not()) {
            holder.getUserSubtitle().visibility = View.VISIBLE
            holder.getUserSubtitle().text = streamInfoList[position].userSubtitle
        }else{
            holder.getUserSubtitle().visibility = View.GONE
        }
        // A new player is made on every bind, so a recycled holder never keeps the player of its
        // previous stream.
        val videoContainer = VideoContainer(holder.getImageContainer())
        holder.player = if (isWebRTC) {
            VideoPlayerWebRTC(
                videoContainer,
                streamInfoList[position].getStreamInfo(),
                isOverviewModeEnabled
            )
        } else {
            VideoPlayerZ(
                videoContainer,
                streamInfoList[position].getStreamInfo(),
                isOverviewModeEnabled
            )
        }
        // The holder's stream ID comes from the player, which ties PIP routing and
        // isNewViewHolderCreated to the bound stream.
        holder.streamID = holder.player.getStreamID()
        holder.player.myUserId = streamInfoList[position].userId
        holder.player.publishStreamInfo = streamInfoList[position].publishStreamInfo
        holder.player.publishMirrorState = streamInfoList[position].isMirrored()
        // Pause flags are copied from the wrapper before init, so a rebound cell keeps a local or
        // background pause the user already had.
        holder.player.setLocalPauseState(
            streamInfoList[position].getLocalPause()
        )
        holder.player.setAppPausedDueToBackgroundInApp(
            streamInfoList[position].isPauseDueToAppInBackGround()
        )
        holder.initiatedPlayer()

        // put replaces any earlier player for this stream ID, so the map always points at the
        // player of the latest bind.
        streamIdToPlayerMap.put(streamInfoList[position].getStreamID(), holder.player)
        // Only the user's own stream (ID "1") shows the lens button and applies its mirror state
        // to the self view.
        if (streamInfoList[position].getStreamID() == "1") {
            holder.getLensState().visibility = View.VISIBLE
            holder.getImageContainer().visibility = View.GONE
            holder.player.toggleMirrorStateForSelfVideoLS(streamInfoList[position].isMirrored())
        } else {
            holder.getLensState().visibility = View.GONE
        }
        holder.getImageContainer().visibility = View.VISIBLE
    }

    /**
     * A recycled holder stops drawing at once. On WebRTC it is also marked invisible and its
     * container emptied, so setRenderVideoCell will not resume it.
     */
    override fun onViewRecycled(holder: VideoContainerViewHolder) {
        super.onViewRecycled(holder)
        holder.player.detachedPlayer()
        if (isWebRTC) {
            holder.player.amIVisibleView = false
            holder.cleanUpWebRTCView()
        }
    }
    /**
     * The span lookup needs the RecyclerView's context, so it is built here, where the
     * RecyclerView is first known, and its size lookups are initialized.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerLayoutChangedEvent()
        this.recycler = recyclerView
        videoHolderSpanSizeLookUp = VideoHolderSpanSizeLookUp(recycler.context)
        videoHolderSpanSizeLookUp.updateAllSizeViewHolderSpanLookUp()
    }
    /**
     * A cell that becomes visible is marked as such, so setRenderVideoCell can resume it. The
     * current render flag is applied before attachedPlayer starts rendering.
     */
    override fun onViewAttachedToWindow(holder: VideoContainerViewHolder) {
        super.onViewAttachedToWindow(holder)
        recyclerLayoutChangedEvent()
        holder.player.amIVisibleView = true
        holder.player.setRenderVideoCell(shouldRenderVideoCell)
        holder.player.attachedPlayer()
        KMPLogger.d( LogMessage.instance(
            LogCategory.VIDEO_POD,
            this@VideoRecyclerAdapter.TAG,
            "Video player attached from the Recycler Adaptor"
        ))
    }
    /**
     * Leaving the window marks the player invisible, drops the shown frame and detaches the
     * player, so off-screen cells do not render. WebRTC cells also lose their video view.
     */
    override fun onViewDetachedFromWindow(holder: VideoContainerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.player.amIVisibleView = false
        holder.getImageContainer().setImageDrawable(null)
        holder.player.detachedPlayer()
        if (isWebRTC) {
            holder.cleanUpWebRTCView()
        }
        KMPLogger.d( LogMessage.instance(
            LogCategory.VIDEO_POD,
            this@VideoRecyclerAdapter.TAG,
            "Video player detached from the Recycler Adaptor."
        ))
    }
    /**
     * Stops every listed stream's player. The list and the player map stay as they are.
     */
    fun cleanUpRecycler() {
        if (streamInfoList.size != 0) {
            streamInfoList.forEach { streamInfo ->
                streamIdToPlayerMap[streamInfo.getStreamID()]?.stop()
            }
        }
    }
    private lateinit var recycler: RecyclerView
    /**
     * Set through setShowInteractionControllerListener; onClick in full screen calls it.
     */
    private lateinit var showInteractionControllerCallback: (() -> Unit)
    /**
     * Set through setExitExpandedVideoCellModeListener; transformInfoStrip calls it when expanded
     * mode must end.
     */
    private lateinit var exitExpandedMode: (() -> Unit)
    private lateinit var videoHolderSpanSizeLookUp: VideoHolderSpanSizeLookUp
    /**
     * Largest recycler height seen in full-screen landscape. allViewHoldersFitScreen sizes
     * expanded cells from it, so the cell height does not shrink as the recycler resizes.
     */
    private var heightDevice = 0
    /**
     * Filled in by a cell tap or an expanded-mode load before the expand action reads it.
     */
    private lateinit var expandedUserName: String
    /**
     * Display order of the cells: position i here is adapter position i. Every insert, remove and
     * move below keeps this list and the notify* calls in step.
     */
    var streamInfoList: MutableList<StreamWrapper> = ArrayList()
    /**
     * Only STANDARD_16_9 and STANDARD_4_3 change the ratio in allViewHoldersFitScreen; any other
     * value falls back to 4:3.
     */
    var videoCellAspectRatio: CameraPreferenceConstant = CameraPreferenceConstant.STANDARD_4_3

    /**
     * Works only when the ratio really changes and streams are listed. The first visible child
     * serves as the reference view for resizing.
     */
    fun setCellAspectRatio(currentCellAspectRatio: CameraPreferenceConstant) {
        if (videoCellAspectRatio != currentCellAspectRatio) {
            videoCellAspectRatio = currentCellAspectRatio
            if (streamInfoList.size != 0) {
                val view = recycler.getChildAt(0)
                if (view != null) {
                    sizeManipulator.recalculateViewHoldersSize(
                        view,
                        recycler,
                        streamInfoList,
                        this@VideoRecyclerAdapter
                    )
                }
                recyclerLayoutChangedEvent()
            }
        }
    }
    /**
     * Resizes all cells using the first visible child as reference. It does nothing when no
     * streams are listed or no child is laid out yet.
     */
    private fun recyclerLayoutChangedEvent() {
        if (streamInfoList.size != 0) {
            val view = recycler.getChildAt(0)
            if (view != null) {
                sizeManipulator.recalculateViewHoldersSize(
                    view,
                    recycler,
                    streamInfoList,
                    this@VideoRecyclerAdapter
                )
            }
        }
    }
    /**
     * After a layout change in expanded mode, it scrolls back to the expanded cell so it stays in
     * view.
     */
    fun onRecyclerLayoutPropertyChanged() {
        recyclerLayoutChangedEvent()
        if (expandedModeOn) {
            manager.scrollToPositionWithOffset(
                expandedVideoIndex,
                recycler.layoutParams.width
            )
        }
    }
    /**
     * Once set, later screen taps do not trigger a rebind until setTappedOnScreen(false) resets
     * it.
     */
    private var tappedOnScreen = false
    fun setTappedOnScreen(value: Boolean) {
        tappedOnScreen = value
    }

    /**
     * Only the first tap after a reset rebinds every cell, which recreates all players.
     */
    fun tappedOnScreenEvent() {
        if (!tappedOnScreen) {
            tappedOnScreen = true
            this.notifyDataSetChanged()
        }
    }
    /**
     * Does nothing when the flag is unchanged. The first listed stream's player always gets the
     * new flag. Turning rendering on resumes only the players whose cells are visible; turning it
     * off pauses every listed player.
     */
    fun setRenderVideoCell(value: Boolean) {
        if (shouldRenderVideoCell != value) {
            shouldRenderVideoCell = value
            if (streamInfoList.size != 0) {
                val streamId = streamInfoList[0].getStreamID()
                val speakerVideo = streamIdToPlayerMap[streamId]
                speakerVideo?.setRenderVideoCell(value)
            }
            if (value) {
                streamInfoList.forEach { stream ->
                    val videoPlayer = stream.getStreamID()
                    val push = streamIdToPlayerMap[videoPlayer]
                    if (push != null) {
                        if (push.amIVisibleView) {
                            streamIdToPlayerMap[videoPlayer]?.resumeActiveTab()
                        }
                    }
                }
            } else {
                streamInfoList.forEach { stream ->
                    streamIdToPlayerMap[stream.getStreamID()]?.pauseInActiveTab()
                }
            }
        }
    }
    /**
     * Linear search over the display order; -1 means the stream is not listed. The return inside
     * forEach leaves the whole function, because the lambda is inlined.
     */
    private fun getIndexForStreamID(expandedStreamID: String): Int {
        var index = 0
        streamInfoList.forEach {
            if (it.getStreamID() == expandedStreamID) {
                return index
            }
            index++
        }
        return -1
    }
    /**
     * After an insert shifts positions, it moves the expanded index to the expanded stream's new
     * place. Example: expanded stream at index 2 and the own stream inserted at 0 gives index 3.
     */
    private fun updateExpandedStreamIndex() {
        if (expandedModeOn) {
            val newExpandedStreamIndex = getIndexForStreamID(expandedStreamID)
            if (newExpandedStreamIndex != -1) {
                expandedUserName = streamInfoList[newExpandedStreamIndex].userName
                expandedVideoIndex = newExpandedStreamIndex
            }
        }
    }
    /**
     * Turns off snap paging, so the list scrolls freely again.
     */
    fun removeSnapHelper() {
        snapHelper.attachToRecyclerView(null)
    }
    fun refreshSpanCount() {
        setSpanCount()
    }
    /**
     * Safe to call before setBottomSheet, because the lateinit check comes first.
     */
    fun closeBottomSheet() {
        if (this::bottomSheet.isInitialized && this.bottomSheet.isShowing) {
            this.bottomSheet.dismiss()
        }
    }
    /**
     * Re-syncs after a WebRTC reconnect. Listed streams missing from the new map are removed.
     * Listed ones get fresh data, their pause state is pushed to the player, the new stream info
     * is loaded and the player is re-attached. Streams in the map but not listed are not added:
     * their player lookups return null and updateStreamWrapperData only touches listed entries.
     */
    fun reconnectWEBRTCStream(streamMaps: ConcurrentHashMap<String, StreamWrapper>) {

        // Removals are gathered first and applied afterwards, so removeStream never changes
        // streamInfoList while the first loop is iterating it.
        val tobeRemovedStreams = arrayListOf<StreamWrapper>()
        streamInfoList.forEach { streamWrapper ->
            val streamID_to_be_checked = streamWrapper.getStreamID()
            val streamDataNewObtained = streamMaps.getOrDefault(streamID_to_be_checked, null)
            if (streamDataNewObtained == null) {
                tobeRemovedStreams.add(streamWrapper)
            }
        }
        tobeRemovedStreams.forEach {
            removeStream(it)
        }
        streamMaps.keys.forEach {
            val streamWrapperObj = streamMaps[it]
            if (streamWrapperObj != null) {
                updateStreamWrapperData(streamWrapperObj)
                streamIdToPlayerMap[streamWrapperObj.getStreamID()]
                    ?.setLocalPauseState(streamWrapperObj.getLocalPause())
                streamIdToPlayerMap[streamWrapperObj.getStreamID()]
                    ?.reinitWebStreamInfo(streamWrapperObj.getStreamInfo())
                streamIdToPlayerMap[streamWrapperObj.getStreamID()]?.attachedPlayer()
            }
        }
    }
    /**
     * Adds new streams from the map in a set order and refreshes those already listed. When
     * expandedStreamID is given, expanded mode is reloaded on that stream after each insert.
     */
    fun bulkUpdate(
        streamMaps: ConcurrentHashMap<String, StreamWrapper>,
        expandedStreamID: String?
    ) {
        // false sorts before true, so popped-out streams come first, then the own stream "1", then
        // the rest by userId. Example: {B normal, 1 normal, A popped} is processed as A, 1, B.
        val sortedMap: LinkedHashMap<String, StreamWrapper> = streamMaps.entries
            .sortedWith(
                compareBy<Map.Entry<String, StreamWrapper>> { !it.value.isPoppedOutVideo() }
                    .thenBy { it.value.getStreamID() != "1" }
                    .thenBy { it.value.userId }
            )
            .associateBy({ it.key }, { it.value })
            .toMap(LinkedHashMap())

        val keyIterator = sortedMap.keys.iterator()
        // Counts popped-out streams in the incoming map, not in the list. The own stream is
        // inserted right after that many entries.
        val fetureCount =  sortedMap.values.count{it.isPoppedOutVideo() == true}
        updateSizeManipulator()
        while (keyIterator.hasNext()) {
            val item = keyIterator.next()
            val streamWrapperObj = streamMaps[item]
            if (streamWrapperObj != null) {
                // New stream: its slot depends on its kind. A popped-out stream goes to the top,
                // or second when the current top is another popped-out remote stream of greater or
                // equal depth. The own stream goes after the popped-out block. Any other stream is
                // appended.
                if (!checkStreamExists(streamWrapperObj)) {
                    // TODO: Can be improved
                    val streamPosition =  if (streamWrapperObj.isPoppedOutVideo()) {
                        // Lets check if the local stream and popped out stream both coming then lets check which is bigger then update the list first .
                        if(streamInfoList.isNotEmpty() && streamInfoList[0].isPoppedOutVideo() && streamInfoList[0].getStreamID() != "1" && streamWrapperObj.getStreamID() != "1") {
                            // Compares pop-out depths, a missing pop-out info counting as 0.
                            // Example: top depth 2 and new depth 5 puts the new stream at 0; equal
                            // depths put it at 1.
                            val firstStream = streamInfoList[0]
                            val firstStreamDepth = (firstStream.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getPopOutInfo()?.getDepth() ?: 0
                            val currentStreamDepth = (streamWrapperObj.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getPopOutInfo()?.getDepth() ?: 0
                            if (currentStreamDepth > firstStreamDepth) {
                                streamInfoList.add(0, streamWrapperObj)
                                0
                            } else {
                                streamInfoList.add(1, streamWrapperObj)
                                1
                            }
                        } else {
                            streamInfoList.add(0, streamWrapperObj)
                            0
                        }
                    } else if (streamWrapperObj.getStreamID() == "1") {
                        // Inserting the own stream shifts later positions, so the expanded index
                        // is corrected right away.
                        streamInfoList.add(fetureCount, streamWrapperObj)
                        updateExpandedStreamIndex()
                        fetureCount
                    } else {
                        streamInfoList.add(streamWrapperObj)
                        streamInfoList.size - 1
                    }
                    // Outside picture-in-picture, each new remote stream is registered as a PIP
                    // speaker with its user and stream IDs.
                    if(!PictureInPictureManager.isInPictureInPictureMode && streamWrapperObj.getStreamID() != "1") {
                        PictureInPictureManager.updatePipSpeakerList(
                            streamWrapperObj.userId,
                            null,
                            null,
                            null,
                            streamWrapperObj.getStreamID()
                        )
                    }
                    // Span count and size strategy must match the new list before
                    // notifyItemInserted, so the inserted cell is laid out with the new grid.
                    setSpanCount()
                    updateSizeManipulator()
                    notifyItemInserted(streamPosition)
                    //Do this to notify all view holders to resize for the new selected stream
                    // Optimize and only affec the view holders that we care about
                    recyclerLayoutChangedEvent()
                    if (expandedStreamID != null) {
                        loadExpandedViewGivenStreamID(expandedStreamID)
                    }
                } else {
                    // Stream already listed: refresh its data
                    updateStreamWrapperData(streamWrapperObj)
                }
            }
        }
        // The count label is optional and updated only after the whole batch.
        if (this.numberOfVideosLabel != null) {
            updateNumberOfVideos()
        }
    }
    /**
     * Counts popped-out streams in the current list. setSpanCount and updateSizeManipulator both
     * rely on it.
     */
    private fun getPoppedOutVideosCount() = streamInfoList.count { it -> it.isPoppedOutVideo() }
    /**
     * Chooses the grid shape from orientation, stream count and popped-out count. In expanded mode
     * the span count is kept (expanded code sets it to 1), and only the lookup may change.
     * Portrait: any popped-out stream gives 2 spans with the featured lookup; otherwise more than
     * 3 streams give 2 and up to 3 give 1.
     */
    private fun setSpanCount() {
        val fetureCount = getPoppedOutVideosCount()
        videoHolderSpanSizeLookUp.normalVideosCount = streamInfoList.size - fetureCount
        videoHolderSpanSizeLookUp.featuredVideosCount = fetureCount
        if (recycler.context.isPort()) {
            if (fetureCount > 0 && !expandedModeOn){
                manager.spanCount = 2
                manager.spanSizeLookup = videoHolderSpanSizeLookUp.spanSizeLookupFeatured
            }else{
                if (streamInfoList.size > 3) {
                    if (!expandedModeOn) {
                        manager.spanCount = 2
                    }
                } else {
                    if (!expandedModeOn) {
                        manager.spanCount = 1
                    }
                }
                manager.spanSizeLookup = videoHolderSpanSizeLookUp.spanSizeLookupNormal
            }

        } else {
            // The featured landscape layout is skipped in overview mode and in expanded mode. The
            // table maps (streams, popped-out) to spans: (4,1) gives 3 and (5,2) gives 6. Unlisted
            // pairs give 3 with one popped-out stream and 6 otherwise, such as (6,1) giving 3.
            if (fetureCount > 0 && !isOverviewModeEnabled && !expandedModeOn) {
                manager.spanSizeLookup = videoHolderSpanSizeLookUp.spanSizeLookupFeatured
                when {
                    streamInfoList.size == 1 && fetureCount == 1 -> manager.spanCount = 1
                    streamInfoList.size == 2 && fetureCount == 2 -> manager.spanCount = 2
                    streamInfoList.size == 2 && fetureCount == 1 -> manager.spanCount = 2
                    streamInfoList.size == 3 && fetureCount == 1 -> manager.spanCount = 2
                    streamInfoList.size == 3 && fetureCount == 2 -> manager.spanCount = 2
                    streamInfoList.size == 4 && fetureCount == 2 -> manager.spanCount = 2
                    streamInfoList.size == 4 && fetureCount == 1 -> manager.spanCount = 3
                    streamInfoList.size == 5 && fetureCount == 1 -> manager.spanCount = 3
                    streamInfoList.size == 5 && fetureCount == 2 -> manager.spanCount = 6
                    else -> {
                        if (fetureCount == 1) {
                            manager.spanCount = 3
                        } else {
                            manager.spanCount = 6
                        }
                    }
                }
            } else {
                manager.spanSizeLookup = videoHolderSpanSizeLookUp.spanSizeLookupNormal
                // Plain landscape grid: one stream uses 1 span, and every count from 2 up uses 2.
                if (!expandedModeOn) {
                    if (streamInfoList.size < 2) {
                        manager.spanCount = 1
                    } else if (streamInfoList.size in 2..4) {
                        manager.spanCount = 2
                    } else if (streamInfoList.size in 5..9) {
                        manager.spanCount = 2
                    }
                    else if (streamInfoList.size >= 10) {
                        manager.spanCount = 2
                    }
                }
            }
        }
    }

    /**
     * Puts the adapter into expanded mode on the given stream if it is listed, and does nothing
     * otherwise. It sets the expanded fields, turns on snap paging, tells the control strip,
     * resizes cells to fill the screen, forces one span and scrolls to the stream along the axis
     * that suits the orientation.
     */
    private fun loadExpandedViewGivenStreamID(selectedExpandedStreamID: String) {
        val newExpandedStreamIndex = getIndexForStreamID(selectedExpandedStreamID)
        if (newExpandedStreamIndex != -1) {
            expandedStreamID = streamInfoList[newExpandedStreamIndex].getStreamID()
            expandedVideoIndex = newExpandedStreamIndex
            expandedUserName = streamInfoList[newExpandedStreamIndex].userName
            expandedModeOn = true
            // SnapHelper.attachToRecyclerView throws when another fling listener is already set,
            // so the current one is cleared first.
            recycler.onFlingListener = null
            snapHelper.attachToRecyclerView(recycler)
            transformControlStripListener(
                expandedUserName,
                streamInfoList[expandedVideoIndex].getStreamID()
            )
            setSpanCount()
            // Cells are resized to the screen before the single-span layout is applied and
            // scrolled.
            allViewHoldersFitScreen(recycler)
            manager.spanCount = 1
            manager.orientation = RecyclerView.HORIZONTAL
            manager.scrollToPositionWithOffset(
                expandedVideoIndex,
                recycler.layoutParams.width
            )
            recycler.layoutManager = manager
            // Portrait pages sideways and landscape pages vertically; the offset is the recycler's
            // width or height, following that axis.
            if (recycler.context.isPort()) {
                manager.orientation = RecyclerView.HORIZONTAL
                manager.scrollToPositionWithOffset(
                    expandedVideoIndex,
                    recycler.layoutParams.width
                )
            } else {
                manager.orientation = RecyclerView.VERTICAL
                manager.scrollToPositionWithOffset(
                    expandedVideoIndex,
                    recycler.layoutParams.height
                )
            }
            // The touch and scroll listeners share this flag, so only a swipe made by the user
            // (not a programmatic scroll) changes the expanded stream. Each call adds another pair
            // of listeners.
            val isMoving = Ref.BooleanRef()
            recycler.addOnItemTouchListener(VideoRecyclerAdapterExpandedTouchListener(isMoving))
            recycler.addOnScrollListener(
                VideoRecyclerAdapterExpandedScrollListener(
                    isMoving,
                    this
                )
            )
            // The tapped cell is cleared, since the expanded view is not tied to a tap.
            this.currentSelectedViewHolder = null
        }
    }
    /**
     * Single-stream form of the insert logic in bulkUpdate. Here the own stream's slot uses the
     * popped-out count of the current list. An already listed stream is only refreshed. The count
     * label is updated either way.
     */
    fun updateStateData(data: StreamWrapper) {
        val fetureCount = getPoppedOutVideosCount()
        if (!checkStreamExists(data)) {
            val streamPosition =  if (data.isPoppedOutVideo()) {
                // Lets check if the local stream and popped out stream both coming then lets check which is bigger then update the list first .
                if(streamInfoList.isNotEmpty() && streamInfoList[0].isPoppedOutVideo() && streamInfoList[0].getStreamID() != "1" && data.getStreamID() != "1") {
                    val firstStream = streamInfoList[0]
                    val firstStreamDepth = (firstStream.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getPopOutInfo()?.getDepth() ?: 0
                    val currentStreamDepth = (data.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getPopOutInfo()?.getDepth() ?: 0
                    if (currentStreamDepth > firstStreamDepth) {
                        streamInfoList.add(0, data)
                        0
                    } else {
                        streamInfoList.add(1, data)
                        1
                    }
                } else {
                    streamInfoList.add(0, data)
                    0
                }
            } else if (data.getStreamID() == "1") {
                streamInfoList.add(fetureCount, data)
                updateExpandedStreamIndex()
                fetureCount
            } else {
                streamInfoList.add(data)
                streamInfoList.size - 1
            }
            if(!PictureInPictureManager.isInPictureInPictureMode && data.getStreamID() != "1") {
                PictureInPictureManager.updatePipSpeakerList(
                    data.userId,
                    null,
                    null,
                    null,
                    data.getStreamID()
                )
            }
            updateSizeManipulator()
            setSpanCount()

            notifyItemInserted(streamPosition)
            //Do this to notify all view holders to resize for the new selected stream
            // Optimize and only affec the view holders that we care about
            recyclerLayoutChangedEvent()
        } else {
            // Stream already listed: refresh its data
            updateStreamWrapperData(data)
        }
        if (this.numberOfVideosLabel != null) {
            updateNumberOfVideos()
        }
    }

    /**
     * Merges new data into each listed wrapper whose stream ID matches, through update(). Wrappers
     * not listed are ignored.
     */
    private fun updateStreamWrapperData(data: StreamWrapper) {
        var index = 0
        streamInfoList.forEach {
            if (it.getStreamID() == data.getStreamID()) {
                streamInfoList[index].update(data)
            }
            index++
        }
    }

    /**
     * Streams are matched by stream ID only, not by wrapper identity.
     */
    private fun checkStreamExists(streamWrapper: StreamWrapper): Boolean {
        for (stream in streamInfoList) {
            if (stream.getStreamID() == streamWrapper.getStreamID()) {
                return true
            }
        }
        return false
    }
    /*-----------------------------------------------------------
    Stops and removes the player of the given stream, removes the
    stream from the list and updates the UI accordingly
    ----------------------------------------------------------*/
    fun removeStream(data: StreamWrapper) {
        // Only the first match is handled, because return leaves removeStream. Its player is
        // stopped and dropped from the map before the list entry is removed.
        var index = 0
        streamInfoList.forEach {
            if (it.getStreamID() == data.getStreamID()) {
                streamIdToPlayerMap[it.getStreamID()]?.stop()
                streamIdToPlayerMap.remove(it.getStreamID())
                if (streamInfoList.size != 0) {
                    // The cell still on screen serves as the size reference before removal. In
                    // expanded mode this resize is skipped, so the full-screen cells keep their
                    // size.
                    val holder =
                        recycler.findViewHolderForAdapterPosition(index)
                    holder?.let { viewHolder ->
                        val view = viewHolder.itemView

                        if (!expandedModeOn) {
                            sizeManipulator.recalculateViewHoldersSize(
                                view,
                                recycler,
                                streamInfoList,
                                this@VideoRecyclerAdapter
                            )
                        }
                    }
                    // Removal and notification happen together. notifyItemRangeChanged rebinds the
                    // cells that moved up, so their positions and players follow the new order.
                    streamInfoList.removeAt(index)
                    setSpanCount()
                    updateSizeManipulator()
                    //TODO: this need to be improved, we can use differ to quickly resolve this issue
                    notifyItemRemoved(index)
                    notifyItemRangeChanged(index, itemCount)
                    //Do this to notify all view holders to resize for the new selected stream
                    // Optimize and only affec the view holders that we care about
                    recyclerLayoutChangedEvent()
                    // May end expanded mode or close the sheet when the removed stream was the
                    // expanded or selected one.
                    transformInfoStrip(data.getStreamID())
                    if (this.numberOfVideosLabel != null) {
                        updateNumberOfVideos()
                    }
                    // During PIP video sharing the PIP speaker is chosen again, since the removed
                    // stream may have been the one shown.
                    if (PictureInPictureManager.currentPipState == PIPState.VideoSharing) {
                        handlePipUserDataListUpdate()
                    }
                    return
                }
            }
            index++
        }
    }
    /**
     * Expanded mode ends when no stream is left or the removed stream was the expanded one. The
     * bottom sheet is closed only for the removed expanded stream, and only while it is showing
     * and has an owner activity.
     */
    private fun transformInfoStrip(streamID: String) {
        if (expandedModeOn) {
            if (streamInfoList.isEmpty()) {
                exitExpandedMode()
            } else if (streamID == expandedStreamID) {
                exitExpandedMode()
            }
        }
        if (streamID == expandedStreamID) {
            if (bottomSheet.isShowing) {
                if (bottomSheet.ownerActivity != null) {
                    bottomSheet.dismiss()
                }
            }
        }
    }
    /**
     * The last tapped cell view, used by the pause action to toggle its play icon. It is cleared
     * after each bottom sheet action.
     */
    private var currentSelectedViewHolder: View? = null

    /**
     * Stores the sheet and wires its two per-stream actions, which act on the stream at
     * expandedVideoIndex. Expand enters expanded mode the same way loadExpandedViewGivenStreamID
     * does, with the paging axis taken from isPort. Pause toggles the local play state of that
     * stream.
     */
    fun setBottomSheet(actionBottomSheet: BottomSheetDialog, isPort: Boolean) {
        bottomSheet = actionBottomSheet
        val expandActionText: TextView? =
            actionBottomSheet.findViewById<TextView>(R.id.expand_action_item)
        expandActionText?.setOnClickListener {
            // Set before setSpanCount, so the span count is left alone and the normal lookup is
            // used, then forced to 1 below.
            expandedModeOn = true
            this@VideoRecyclerAdapter.setSpanCount()
            //TODO: Clean this part of code related to lock
            recycler.onFlingListener = null
            snapHelper.attachToRecyclerView(recycler)
            manager.spanCount = 1
            transformControlStripListener(
                expandedUserName,
                streamInfoList[expandedVideoIndex].getStreamID()
            )
            allViewHoldersFitScreen(recycler)
            recycler.layoutManager = manager
            setSpanCount()
            this@VideoRecyclerAdapter.recycler.adapter
            if (isPort) {
                manager.orientation = RecyclerView.HORIZONTAL
                manager.scrollToPositionWithOffset(
                    expandedVideoIndex,
                    this@VideoRecyclerAdapter.recycler.layoutParams.width
                )
            } else {
                manager.orientation = RecyclerView.VERTICAL
                manager.scrollToPositionWithOffset(
                    expandedVideoIndex,
                    this@VideoRecyclerAdapter.recycler.layoutParams.height
                )
            }
            val isMoving = Ref.BooleanRef()
            this@VideoRecyclerAdapter.recycler.addOnItemTouchListener(
                VideoRecyclerAdapterSetBottomSheetTouchListener(
                    isMoving
                )
            )
            this@VideoRecyclerAdapter.recycler.addOnScrollListener(
                VideoRecyclerAdapterSetBottomSheetScrollListener(
                    isMoving,
                    this@VideoRecyclerAdapter
                )
            )
            bottomSheet.dismiss()
            this.currentSelectedViewHolder = null
        }
        // Reads the play state from the stream's player: playing leads to pause, otherwise to
        // resume. The own stream ("1") pauses or resumes publishing and updates CameraStateStore;
        // other streams pause or play only locally. The !! calls assume the stream has a player
        // and a cell was tapped first.
        bottomSheet.findViewById<TextView>(R.id.pause_action_item)?.setOnClickListener {
            val streamID = streamInfoList[expandedVideoIndex].getStreamID()
            val speakerVideo = streamIdToPlayerMap[streamID]
            if (speakerVideo!!.getLocalPlayState()) {
                streamInfoList[expandedVideoIndex].setLocalPause(true)
                transformLocalPauseListener(streamID, true)
                bottomSheet.findViewById<TextView>(R.id.pause_action_item)!!.text =
                    bottomSheet.context.getString(R.string.resume)
                // A stream already paused remotely shows its paused text, so the local play icon
                // is not added on top.
                if (!speakerVideo.isRemotelyPausedStream()) {
                    (currentSelectedViewHolder!!.findViewById(R.id.play_icon) as ImageView).setVisibility(
                        View.VISIBLE
                    )
                }
                if (streamID == "1") {
                    CameraStateStore.getInstance().setPauseState(true)
                    speakerVideo.publishedPause()
                } else {
                    speakerVideo.localPause()
                }
            } else {
                streamInfoList[expandedVideoIndex].setLocalPause(false)
                transformLocalPauseListener(streamID, false)
                bottomSheet.findViewById<TextView>(R.id.pause_action_item)!!.text =
                    bottomSheet.context.getString(R.string.pause)
                (currentSelectedViewHolder!!.findViewById(R.id.play_icon) as ImageView).setVisibility(
                    View.GONE
                )
                if (streamID == "1") {
                    CameraStateStore.getInstance().setPauseState(false)
                    speakerVideo.publishedPlay()
                } else {
                    speakerVideo.localPlay()
                }
            }
            bottomSheet.dismiss()
            this.currentSelectedViewHolder = null
        }
    }

    private lateinit var bottomSheet: BottomSheetDialog
    /**
     * While true, taps do not open the sheet, setSpanCount keeps the span count, and layout
     * changes scroll back to expandedVideoIndex.
     */
    var expandedModeOn: Boolean = false
    /**
     * Changes tap handling in onClick and makes allViewHoldersFitScreen use the largest height
     * seen.
     */
    var inFullScreen = false
    private var expandedVideoIndex = 0
    /**
     * Concurrent map from stream ID to the player of the latest bind, so player callbacks on other
     * threads can read it while the UI thread changes it.
     */
    val streamIdToPlayerMap: MutableMap<String, VideoPlayerZ> = ConcurrentHashMap()
    var numberOfVideosLabel: TextView? = null
    private var expandedStreamID = String.EMPTY
    /**
     * Stored through onPauseIncomingVideos.
     */
    private lateinit var pauseIncomingVideosCall: (Boolean) -> Unit
    /**
     * Starts false. Players read it on bind and attach, and setRenderVideoCell pushes changes to
     * the existing ones.
     */
    private var shouldRenderVideoCell = false
    fun onPauseIncomingVideos(callback: (Boolean) -> Unit) {
        pauseIncomingVideosCall = callback
    }
    /**
     * Pauses or resumes the own stream, then rebinds its cell so the cell shows the new state.
     */
    fun pausePublishVideo(pause: Boolean) {
        pauseVideoById("1", pause)
        notifyItemChanged(getIndexForStreamID("1"))
    }
    /**
     * Applies the pause to every stream except the user's own, collected into a separate list
     * first, then rebinds each changed cell.
     */
    fun pauseIncomingVideos(pause: Boolean) {
        streamInfoList.stream()
            .filter { streamWrapper -> streamWrapper.getStreamID() != "1" }.collect(
                Collectors.toList()
            ).forEach { streamWrapper ->
                pauseVideoById(streamWrapper.getStreamID(), pause)
                notifyItemChanged(getIndexForStreamID(streamWrapper.getStreamID()))
            }
    }
    /**
     * Silently skips a stream with no player or no list entry. It stores the local-pause flag on
     * the wrapper and informs the host before the player acts, so a later rebind restores the same
     * state.
     */
    private fun pauseVideoById(streamId: String, pause: Boolean) {
        val videoPlayer = streamIdToPlayerMap[streamId] ?: return
        val streamIndex = getIndexForStreamID(streamId)
        if (streamIndex == -1) return
        if (pause) {
            streamInfoList[streamIndex].setLocalPause(true)
            transformLocalPauseListener(streamId, true)
            if (streamId == "1") {
                CameraStateStore.getInstance().setPauseState(true)
                videoPlayer.publishedPause()
            } else {
                videoPlayer.localPause()
            }
        } else {
            streamInfoList[streamIndex].setLocalPause(false)
            transformLocalPauseListener(streamId, false)
            if (streamId == "1") {
                CameraStateStore.getInstance().setPauseState(false)
                videoPlayer.publishedPlay()
            } else {
                videoPlayer.localPlay()
            }
        }
    }

    /**
     * For a listed stream, it keeps the locally chosen pause, merges the new data, then updates
     * the player. Remote streams get name, subtitle and identity, then play or pause following the
     * descriptor's remote pause flag; the own stream gets mirror and subtitle. Grid size and order
     * are then recalculated even when the stream is not listed.
     */
    fun updateVideoStateChanged(streamWrapper: StreamWrapper) {
        val streamID = streamWrapper.getStreamID()
        if (checkStreamExists(streamWrapper)) {
            val videoPlayer = streamIdToPlayerMap[streamID]
            if (videoPlayer != null) {
                // The incoming wrapper gets its local-pause flag from the player before merging,
                // so a server update does not undo a pause the user chose.
                streamWrapper.setLocalPause(!videoPlayer.getLocalPlayState())
            }
            updateStreamWrapperData(streamWrapper)
            if (streamID != "1") {
                videoPlayer?.setUserName((streamWrapper.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getUserName())
                videoPlayer?.setUserSubtitle((streamWrapper.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getUserSubtitle())
                videoPlayer?.myUserId = streamWrapper.userId
                videoPlayer?.publishStreamInfo = streamWrapper.publishStreamInfo
                if ((streamWrapper.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).isPaused()) {
                    videoPlayer?.pause()
                } else {
                    videoPlayer?.play()
                }
            } else {
                videoPlayer?.toggleMirrorStateForSelfVideoLS(streamWrapper.isMirrored())
                videoPlayer?.setUserSubtitle(streamWrapper.userSubtitle)
            }
            videoPlayer?.publishMirrorState = streamWrapper.isMirrored()
        }
        // Popped-out status may have changed, so strategy, spans and order are rebuilt in this
        // sequence before the cells are resized.
        updateSizeManipulator()
        setSpanCount()
        updateVideoCellPositionsFeatured()
        recyclerLayoutChangedEvent()
        if (this.numberOfVideosLabel != null) {
            updateNumberOfVideos()
        }
    }

    /**
     * Switches to the featured manipulator while any popped-out stream is listed and back when
     * none is. The is-checks mean a custom manipulator of another type is never replaced.
     */
    private fun updateSizeManipulator() {
        if (getPoppedOutVideosCount() > 0) {
            if (sizeManipulator is RecyclerViewSizeManipulator) {
                sizeManipulator =
                    RecyclerViewFeaturedSizeManipulator()
            }
        } else {
            if (sizeManipulator is RecyclerViewFeaturedSizeManipulator) {
                sizeManipulator = RecyclerViewSizeManipulator()
            }
        }
    }

    /**
     * Rebuilds the order featured-first: the first popped-out stream at 0, the second at 1, the
     * own stream right after them. Example: [A, own, P] with P popped out moves P to 0, giving [P,
     * A, own], then the own stream to target 1, giving [P, own, A]. Without any popped-out stream
     * the own stream just moves to 0.
     */
    private fun updateVideoCellPositionsFeatured() {
        var featuredVideoOneIndex = -1
        var mainVideoIndex = -1
        var featuredVideoTwoIndex = -1
        var index = 0
        // Find indices of the main video and the first two featured videos
        for (stream in streamInfoList) {
            if (stream.getStreamID() == "1") {
                mainVideoIndex = index
            }
            if (stream.isPoppedOutVideo()) {
                if (featuredVideoOneIndex == -1) {
                    featuredVideoOneIndex = index
                } else if (featuredVideoTwoIndex == -1) {
                    featuredVideoTwoIndex = index
                }
            }
            index++
        }

        // Without featured videos the main video goes first
        if (featuredVideoOneIndex == -1) {
            if (mainVideoIndex != 0 && mainVideoIndex >= 0) {
                streamInfoList.add(0, streamInfoList.removeAt(mainVideoIndex))
                notifyItemMoved(mainVideoIndex, 0)
            }
            return
        }

        // Main video found as the second featured video: swap the two featured positions
        if (mainVideoIndex == featuredVideoTwoIndex && mainVideoIndex != -1) {
            // When the own stream is itself the second popped-out stream, the indices are swapped,
            // so it is moved to position 0 and the other featured stream to 1.
            val temp = featuredVideoTwoIndex
            featuredVideoTwoIndex = featuredVideoOneIndex
            featuredVideoOneIndex = temp
        }

        // Featured video one goes to the first position
        if (featuredVideoOneIndex > 0) {
            // Each move updates the list and notifies the adapter, so later indices are read from
            // the new order.
            streamInfoList.add(0, streamInfoList.removeAt(featuredVideoOneIndex))
            notifyItemMoved(featuredVideoOneIndex, 0)
        }

        // Featured video two goes to the second position
        if (featuredVideoTwoIndex > 1) {
            streamInfoList.add(1, streamInfoList.removeAt(featuredVideoTwoIndex))
            notifyItemMoved(featuredVideoTwoIndex, 1)
        }

        // Main video goes right after the featured videos
        if (mainVideoIndex != featuredVideoOneIndex
            && mainVideoIndex != featuredVideoTwoIndex
            && mainVideoIndex != -1) {

            // Recalculate main video index after previous moves
            index = 0
            for (stream in streamInfoList) {
                if (stream.getStreamID() == "1") {
                    mainVideoIndex = index
                }
                index++
            }

            // The own stream's target follows the number of featured slots filled: 2 with two, 1
            // with one. The 0 branch cannot occur here, since no-featured lists returned earlier.
            val targetIndex = when {
                featuredVideoOneIndex >= 0 && featuredVideoTwoIndex >= 0 -> 2
                featuredVideoOneIndex < 0 && featuredVideoTwoIndex < 0 -> 0
                else -> 1
            }

            if (mainVideoIndex != targetIndex && mainVideoIndex >= 0) {
                streamInfoList.add(targetIndex, streamInfoList.removeAt(mainVideoIndex))
                notifyItemMoved(mainVideoIndex, targetIndex)
            }
        }

        // Ensure the order of two featured videos
        if (getPoppedOutVideosCount() >= 2) {
            val firstStream = streamInfoList[0]
            val secondStream = streamInfoList[1]

            if (firstStream.isPoppedOutVideo() && secondStream.isPoppedOutVideo() &&
                firstStream.getStreamID() != "1" && secondStream.getStreamID() != "1") {
                val firstPopOutInfo = (firstStream.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getPopOutInfo()
                if (firstPopOutInfo != null) {
                    val firstStreamDepth = firstPopOutInfo.getDepth()
                    val secondPopOutInfo = (secondStream.getStreamInfo().getStreamDescriptor() as VideoStreamDescriptor).getPopOutInfo()
                    if (secondPopOutInfo != null && secondPopOutInfo.getDepth() > firstStreamDepth) {
                        streamInfoList.removeAt(1)
                        streamInfoList.add(0, secondStream)
                        notifyItemMoved(0, 1)
                    }
                }
            }
        }
    }

    /**
     * Forwards app background or foreground changes to the own stream's player, and only while
     * that stream is listed.
     */
    fun localStreamStateChanged(appInBackground: Boolean) {
        if (getIndexForStreamID("1") != -1) {
            streamIdToPlayerMap["1"]?.handleAppLifeCycleState(appInBackground)
        }

    }
    /**
     * The PIP speaker's data with its stream ID filled in. The render callbacks compare it with
     * each cell's stream ID to redirect video to PIP.
     */
    private var currentPipUserData: PipUserData? = null

    /**
     * For each visible cell it sets the full given height and half the given width, then resizes
     * it through the size manipulator. Cells without a view holder are skipped.
     */
    fun check(recyclerView: RecyclerView, width: Int, height: Int) {
        for (position in 0 until itemCount){
            val itemId = getItemId(position)
            val viewHolder = this.recycler.findViewHolderForItemId(itemId)
            if (viewHolder != null) {
                viewHolder.itemView.layoutParams.height = height
                viewHolder.itemView.layoutParams.width = width/2
                recalculateViewHoldersSize(
                    viewHolder.itemView,
                    recyclerView
                )
            }
        }
    }
    /**
     * Sizes the visible cells to fill the screen at the cell aspect ratio and pads the recycler to
     * center them. Portrait keeps the full width and pads top and bottom; landscape fits the
     * height and pads left and right. Margins are zeroed so the padding alone sets the gap.
     */
    fun allViewHoldersFitScreen(recycler: RecyclerView) {
        var ratioNum = 4
        var ratioDenom = 3
        when (videoCellAspectRatio) {
            CameraPreferenceConstant.STANDARD_16_9 -> {
                ratioNum = 16
                ratioDenom = 9
            }
            CameraPreferenceConstant.STANDARD_4_3 -> {
                ratioNum = 4
                ratioDenom = 3
            }
            else -> {}
        }
        if (recycler.context.isPort()) {

            // Example, 4:3 portrait: width 1080 gives a cell height of 1080*3/4 = 810; with a
            // recycler height of 1500 the padding is (1500-810)/2 = 345 above and below. A
            // negative result is clamped to 0.
            var diff = (recycler.height - ((recycler.width * ratioDenom) / ratioNum)) / 2
            diff = if (diff > 0) diff else 0
            recycler.setPaddingRelative(0, diff, 0, diff)
            for (i in 0 until itemCount) {
                val itemID = getItemId(i)
                val viewHolder = recycler.findViewHolderForItemId(itemID)
                if (viewHolder != null) {
                    val layoutParams = viewHolder.itemView.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).height =
                        (recycler.width * ratioDenom) / ratioNum
                    layoutParams.width = recycler.width
                    layoutParams.marginStart = 0
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    layoutParams.marginEnd = 0
                    viewHolder.itemView.layoutParams = layoutParams
                }
            }
        } else {
            // In full screen the height used is the largest ever seen, kept in heightDevice, so
            // cells do not shrink when the recycler height drops.
            var eachHeightItem = recycler.height
            if (inFullScreen) {
                if (heightDevice < eachHeightItem) {
                    heightDevice = eachHeightItem
                }
                eachHeightItem = heightDevice
            }
            // The height is rounded down to a multiple of the ratio denominator, so width =
            // height*num/denom is exact. Example, 16:9 with height 1001: 1001 % 9 = 2, giving 999
            // and width 1776; a recycler width of 2000 gives side padding ceil(112.0) = 112.
            val greatestPossibleMultipleOfHeight = if (eachHeightItem % ratioDenom != 0) {
                val closestMultiple = (eachHeightItem / ratioDenom)
                closestMultiple * ratioDenom

            } else {
                eachHeightItem
            }
            val desiredWidthCurrentItem = ((greatestPossibleMultipleOfHeight * ratioNum) / ratioDenom)
            var diff =
                ((recycler.width - ((greatestPossibleMultipleOfHeight * ratioNum) / ratioDenom)) / 2.0)
            diff = if (diff <= 0) 0.0 else diff
            diff = Math.ceil(diff)
            recycler.setPaddingRelative(diff.toInt(), 0, diff.toInt(), 0)
            for (i in 0 until itemCount) {
                val itemID = getItemId(i)
                val viewHolder = recycler.findViewHolderForItemId(itemID)

                if (viewHolder != null) {
                    //we know how much is each cell and how much is diff between our screenSize and cell Size
                    //we need to set width and height for each item view
                    val layoutParams = viewHolder.itemView.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).height =
                        greatestPossibleMultipleOfHeight
                    layoutParams.width = desiredWidthCurrentItem
                    layoutParams.marginStart = 0
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    layoutParams.marginEnd = 0
                    viewHolder.itemView.layoutParams = layoutParams

                }
            }
        }
    }
    /**
     * Receives the expanded user's name and stream ID whenever expanded mode starts or a swipe
     * settles on another cell.
     */
    private lateinit var transformControlStripListener: ((String, String) -> Unit)
    fun setOnControlStripTransformListener (function: (String, String) -> Unit) {
        transformControlStripListener = function
    }
    /**
     * Receives (streamID, paused) on every local pause change, from bottom sheet actions,
     * background handling or bulk pauses.
     */
    private lateinit var transformLocalPauseListener: ((String, Boolean) -> Unit)
    fun setLocalPauseTransformListener (function: (String, Boolean) -> Unit) {
        transformLocalPauseListener = function
    }
    fun setExitExpandedVideoCellModeListener (function: () -> Unit) {
        exitExpandedMode = function
    }
    fun setLocalLensTransformListener (function: () -> Unit) {
        transformLensStateListener = function
    }
    private lateinit var transformLensStateListener: (() -> Unit)

    /**
     * Resizes from the given view, then runs the same recalculation again with the first visible
     * child as reference.
     */
    fun recalculateViewHoldersSize(
        view: View,
        recyclerView: RecyclerView
    ) {
        sizeManipulator.recalculateViewHoldersSize(
            view,
            recyclerView,
            streamInfoList,
            this@VideoRecyclerAdapter
        )
        recyclerLayoutChangedEvent()
    }

    // State Change Events
    fun enterFullScreen() {
        // The flag changes before resizing, so tap handling and fit-to-screen sizing see
        // full-screen mode right away.
        inFullScreen = true
        val view = recycler.getChildAt(0)
        if (view != null) {
            sizeManipulator.enterFullScreen(
                view,
                recycler,
                streamInfoList,
                this@VideoRecyclerAdapter
            )
        }
        recyclerLayoutChangedEvent()
        // The expanded cell is scrolled back into place after the resize; exitFullScreen does the
        // same.
        if (expandedModeOn) {
            manager.scrollToPositionWithOffset(
                expandedVideoIndex,
                recycler.layoutParams.width
            )
        }
    }

    fun exitFullScreen() {
        // Mirror of enterFullScreen; heightDevice keeps its largest value.
        inFullScreen = false
        val view = recycler.getChildAt(0)
        if (view != null) {
            sizeManipulator.exitFullScreen(
                view,
                recycler,
                streamInfoList,
                this@VideoRecyclerAdapter
            )
        }
        recyclerLayoutChangedEvent()
        if (expandedModeOn) {
            manager.scrollToPositionWithOffset(
                expandedVideoIndex,
                recycler.layoutParams.width
            )
        }
    }
    /**
     * Shows the number of listed streams in the optional label. It reads recycler, so it runs only
     * after the adapter is attached.
     */
    fun updateNumberOfVideos() {
        val videoText: String = recycler.context.resources.getString(R.string.video_label_text)
        numberOfVideosLabel?.text =
            recycler.context.resources.getString(
                R.string.pod_title_placeholder_2,
                videoText, streamInfoList.size
            )
    }
    fun setShowInteractionControllerListener(function: () -> Unit) {
        showInteractionControllerCallback = function
    }
    fun showPublishStreamInfo(
        info: WebRTCStreamInfo
    ) {
        // Stats always go to the cell at position 0; nothing happens when that cell has no view
        // holder.
        val holder: VideoContainerViewHolder? =
            recycler.findViewHolderForAdapterPosition(0) as VideoContainerViewHolder?
        holder?.showSubscribedInfo(info)
    }
    /**
     * Rebinds every position one by one, which recreates each visible cell's player.
     */
    fun updateElements() {
        for (index in 0 until itemCount) {
            notifyItemChanged(index)
        }
    }
    /**
     * Only in picture-in-picture: it finds the listed stream of the manager's first speaker by
     * userId. If that stream has a player, its stream ID is saved with the speaker data and its
     * video is requested; otherwise the custom PIP view is shown.
     */
    fun handlePipUserDataListUpdate() {
        if (PictureInPictureManager.isInPictureInPictureMode) {
            val firstSpeaker = PictureInPictureManager.getFirstSpeaker()
            val currentStream =
                streamInfoList.firstOrNull { streamWrapper -> firstSpeaker != null && streamWrapper.userId == firstSpeaker.userId }
            if (currentStream != null && streamIdToPlayerMap.containsKey(currentStream.getStreamID())) {
                currentPipUserData = firstSpeaker?.copy(streamId = currentStream.getStreamID())
                handleVideoStreamForPip(currentPipUserData)
            } else {
                PictureInPictureManager.showCustomPipView()
            }
        }
    }
    private fun handleVideoStreamForPip(
        firstPipData: PipUserData?
    ) {
        // A missing stream ID and the own stream ("1") both show the custom PIP view. A remote
        // stream's view is requested only from a WebRTC player, and the as? cast makes this a
        // no-op for other player types.
        val streamId = firstPipData?.streamId
        when {
            streamId == null -> {
                PictureInPictureManager.showCustomPipView()
            }

            streamId != "1" -> {
                val speakerVideo = streamIdToPlayerMap[streamId]
                (speakerVideo as? VideoPlayerWebRTC)?.fetchView()
            }

            else -> {
                PictureInPictureManager.showCustomPipView()
            }
        }
    }
    fun removeAllContainterViews(
        shouldAddInLayoutForced: Boolean
    ){
        // Only cells that currently have a view holder are cleared; positions with none return
        // null and are skipped.
        val childCount = recycler.adapter?.itemCount ?: 0
        for (i in 0 until childCount) {
            val viewHolder = recycler.findViewHolderForAdapterPosition(i)
            if (viewHolder is VideoContainerViewHolder) {
                viewHolder.cleanUpWebRTCView()
            }
        }
    }

    /**
     * In expanded (paging) mode, marks that the finger is on the list, so that the scroll
     * listener knows the next idle state ends a user's swipe.
     */
    private open class VideoRecyclerAdapterExpandedTouchListener(
        private val isMoving: Ref.BooleanRef
    ) : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Returns false, so touches always reach the list and its cells; the listener only records
         * that the user touched.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked == MotionEvent.ACTION_DOWN || e.actionMasked == MotionEvent.ACTION_MOVE) {
                isMoving.element = true
            }
            return false
        }
    }

    /**
     * When a swipe in expanded mode comes to rest, the snapped cell becomes the expanded video and
     * the control strip shows its user.
     */
    private open class VideoRecyclerAdapterExpandedScrollListener(
        private val isMoving: Ref.BooleanRef,
        private val adapter: VideoRecyclerAdapter
    ) : RecyclerView.OnScrollListener() {
        /**
         * Acts only when scrolling comes to rest after a user touch, and resets the flag first so
         * one swipe is handled once. It ignores a missing snap view, a position outside the list,
         * or a list no longer in expanded mode.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || !isMoving.element) return
            isMoving.element = false
            with(adapter) {
                val snapped = snapHelper.findSnapView(manager) ?: return
                val position = manager.getPosition(snapped)
                if (!expandedModeOn || position !in streamInfoList.indices) return
                expandedVideoIndex = position
                expandedStreamID = streamInfoList[position].getStreamID()
                expandedUserName = streamInfoList[position].userName
                transformControlStripListener(expandedUserName, expandedStreamID)
            }
        }
    }

    /**
     * Same behavior as the expanded-mode listener, attached by the bottom sheet's Expand action.
     */
    private class VideoRecyclerAdapterSetBottomSheetTouchListener(isMoving: Ref.BooleanRef) :
        VideoRecyclerAdapterExpandedTouchListener(isMoving)

    /**
     * Same scroll handling as the expanded-mode listener, attached by the bottom sheet's Expand
     * action.
     */
    private class VideoRecyclerAdapterSetBottomSheetScrollListener(
        isMoving: Ref.BooleanRef,
        adapter: VideoRecyclerAdapter
    ) : VideoRecyclerAdapterExpandedScrollListener(isMoving, adapter)
}
