/*
 * Lays out the meeting's pods as a scaled map: each supported pod gets a touch-catching container
 * whose position and size are its PodDimension scaled from the container_width and
 * container_height space to this view's size, and each container holds a per-type overview
 * fragment in the overview fragment's child FragmentManager. The view model's onPodAdded,
 * onPodRemoved and onPodMoved LiveData drive updates, using its fragmentsToRemove and
 * fragmentsToAdd queues, which addPodInOverviewMode drains before movePodInOverviewMode
 * repositions everything. initViewModelAndPods must run first, since it sets the view model and
 * builds the containers through initView.
 */
package com.adobe.connect.android.mobile.view.component.pod.overview

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.chat.mapper.ChatModelMapper
import com.adobe.connect.android.mobile.view.component.pod.link.mapper.LinkMapper
import com.adobe.connect.android.mobile.view.component.pod.poll.mapper.PollMapper
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.android.mobile.view.meeting.fragment.attendee.AttendeeOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.chat.ChatOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.file.FilesOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.link.LinksOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.notes.NotesOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.poll.PollOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.qa.QnAOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.quiz.QuizOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.resource.ResourceOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.share.ShareOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.survey.SurveyOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.unsupported.UnSupportedOverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.video.VideoOverviewFragment
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.manager.contract.descriptor.PodDimension

import java.io.Serializable

import timber.log.Timber

/**
 * Overview pod shown inside the pod pager; it inflates view_pod_overview on construction and has
 * no title, count or name of its own.
 */
class OverviewPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<OverviewPodViewModel>(context, attrs, defStyleAttr) {

    /**
     * Set only in initViewModelAndPods; any observer or lifecycle call that reaches it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: OverviewPodViewModel

    init {
        inflate(context, R.layout.view_pod_overview, this)
    }

    /**
     * On LAYOUT_CHANGED every existing container is queued for removal and every pod in
     * allPodsData for re-adding, so the whole map is rebuilt; for any other value only what is
     * already queued gets applied. Example: containers 103 and 105 exist and allPodsData holds
     * pods 3 and 7, giving fragmentsToRemove [103, 105] (container ids) and fragmentsToAdd [3, 7]
     * (pod ids).
     */
    private val podAddedObserver = Observer<Int> {
        if (it == viewModel.LAYOUT_CHANGED) {
            viewModel.fragmentsToRemove.clear()
            viewModel.fragmentsToAdd.clear()
            for (viewAdded in allViews) {
                if(viewAdded is TouchInterceptFrameLayout) {
                    viewModel.fragmentsToRemove.add(viewAdded.id)
                }
            }
            for(pod in  viewModel.allPodsData) {
                viewModel.fragmentsToAdd.add(pod.id)
            }
        }
        addPodInOverviewMode(it)
        movePodInOverviewMode(it)
    }

    /**
     * Runs the same drain-then-reposition steps as an add, relying on whatever the view model has
     * queued.
     */
    private val podRemovedObserver = Observer<Int> {
        addPodInOverviewMode(it)
        movePodInOverviewMode(it)
    }

    /**
     * A move changes no containers, only their placement.
     */
    private val podMovedObserver = Observer<Int> { movePodInOverviewMode(it) }

    /**
     * Registered against the given owner; removeObserversForPodView detaches these same instances.
     */
    override fun initObservers(owner: LifecycleOwner) {
        viewModel.onPodAdded.observe(owner, podAddedObserver)
        viewModel.onPodRemoved.observe(owner, podRemovedObserver)
        viewModel.onPodMoved.observe(owner, podMovedObserver)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The containers are sized from this view's size, which is 0 when the overview is made
        // again (back from settings, the dock panel or a hold) until its first layout.
        movePodInOverviewMode(0)
    }

    /**
     * The podId argument is not read; every pod's container is repositioned. Pods with
     * non-negative ids come first (false sorts before true), then by ascending z, and each gets
     * translationZ equal to its 1-based rank, so later pods draw above earlier ones. Example:
     * width 800 and a pod whose x is a quarter of container_width gives x = 200.
     */
    private fun movePodInOverviewMode(podId: Int?) {
        var index = 0
        for (pod in viewModel.getAllPods().sortedWith(
            compareBy<IPod> {
                it.id < 0
            }.thenBy {
                it.dimension.z
            }
        )) {
            // Incremented before use, so the lowest pod gets translationZ 1, not 0.
            index++
            if (getViewById(pod.id + 100) != null) {
                val frameLayout = getViewById(pod.id + 100) as FrameLayout
                frameLayout.x = (width * (pod.dimension.x / PodDimension.container_width)).toFloat()
                frameLayout.y =
                    (height * (pod.dimension.y / PodDimension.container_height)).toFloat()
                frameLayout.translationZ = index.toFloat()
                val params = getViewById(pod.id + 100)!!.layoutParams as ConstraintLayout.LayoutParams
                params.width = (width * (pod.dimension.w / PodDimension.container_width)).toInt()
                params.height=  (height * (pod.dimension.h / PodDimension.container_height)).toInt()
                 frameLayout.layoutParams = params
                // The fragment is looked up now but told to refresh only after 100 ms, once the
                // new layout params have been applied; the cast assumes every child fragment
                // implements OverViewFragmentInstance.
                var fragment = OverviewFragment.getOverviewFragment().childFragmentManager.findFragmentById(pod.id + 100)
                UiDispatcher().dispatchDelayed(100L){
                    fragment?.let { (fragment as OverViewFragmentInstance).updateViewOnReSizeLayout() }
                }

            }
        }
    }

    /**
     * Removes the fragment first, then the container view it lives in; commitAllowingStateLoss
     * avoids an exception if state was already saved. The key argument is not read.
     */
    private fun removeOverviewContainers(key: Int, fragmentId: Int) {
        val manager = OverviewFragment.getOverviewFragment().childFragmentManager
        manager.findFragmentById(fragmentId)?.let {
            manager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        removeView(getViewById(fragmentId))
    }

    /**
     * Old containers are removed before new ones are made, so a re-added pod never collides with a
     * stale view or fragment of the same id.
     */
    private fun addPodInOverviewMode(podId: Int?) {
        val removalIterator = viewModel.fragmentsToRemove.iterator()
        while (removalIterator.hasNext()) {
            val item = removalIterator.next()
            removeOverviewContainers(item - 100, item)
            removalIterator.remove()
        }
        initializeCacheMappers()
        if(viewModel.allPodsData.isEmpty()) {
            viewModel.fragmentsToAdd.clear()
            return
        }
        // allPodsData must really be a MutableList or this cast throws; each created pod is
        // dropped from it so a later pass cannot create it twice.
        val iterator = (viewModel.allPodsData as MutableList<IPod>).iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if(viewModel.fragmentsToAdd.contains(item.id))
            {
                createAndPlaceOverviewContainers(item)
                iterator.remove()
                viewModel.fragmentsToAdd.remove(item.id)
            }
        }
        // Queued ids with no matching pod in allPodsData are discarded rather than kept for later.
        viewModel.fragmentsToAdd.clear()
    }

    /**
     * Rebuilds the poll, chat and link mapper caches from the current pod data each time
     * containers may be added.
     */
    private fun initializeCacheMappers() {
        PollMapper.initializeFromPods(viewModel.allPodsData)
        ChatModelMapper.initializeFromPods(viewModel.allPodsData)
        LinkMapper.initializeFromPods(viewModel.allPodsData)

    }

    /**
     * Full rebuild: every child except the overview_fragment_parent is removed (toList snapshots
     * the views so removal does not disturb iteration), the id map and both queues are cleared,
     * every pod gets a fresh container, and then the view model refreshes its pods.
     */
    override fun initView() {
        viewModel.initModel()
        for (viewAdded in allViews.toList()) {
            if(viewAdded.id != R.id.overview_fragment_parent)
            {
                removeView(viewAdded)
            }

        }
        viewModel.allFragmentsIdMap.clear()
        viewModel.fragmentsToAdd.clear()
        viewModel.fragmentsToRemove.clear()
        for (pod in viewModel.getAllPods()) {
            createAndPlaceOverviewContainers(pod)
        }
        viewModel.refreshPods()
    }

    /**
     * Pod types not listed here get no container and so never appear on the map.
     */
    private fun createAndPlaceOverviewContainers(pod: IPod) {
        when (pod.type) {
            PodType.NOTES_POD,
            PodType.FILES_POD,
            PodType.LINKS_POD,
            PodType.ATTENDEE_POD,
            PodType.POLL_POD,
            PodType.QUIZ_POD,
            PodType.QNA_POD,
            PodType.VIDEO_POD, PodType.CHAT_POD, PodType.SHARE_POD, PodType.VTC_POD, PodType.RESOURCE_POD, PodType.UNSUPPORTED_POD, PodType.SURVEY_POD ->
                createOverviewContainer(pod)
            else -> {}
        }
    }


    /**
     * Draws a 2 dp stroke in the overview_background color; the stroke is centred on the rectangle
     * edge, so padding of half its width keeps content clear of the inner half. Example: at
     * density 2 the stroke is 4 px and each padding side is 2 px.
     */
    fun setBorderToFrameLayout(frameLayout: FrameLayout, context : Context) {
        val borderWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            context.resources.displayMetrics
        ).toInt()
        val borderColor = context.resources.getColor(R.color.overview_background)
        val borderDrawable = ShapeDrawable(RectShape())
        borderDrawable.paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        frameLayout.setPadding(
            borderWidth / 2,
            borderWidth / 2,
            borderWidth / 2,
            borderWidth / 2
        )
        frameLayout.background = borderDrawable
    }

    /**
     * Size and position come from this view's current size; before the first layout that size is
     * 0, giving zero-sized containers until onSizeChanged repositions them. translationZ starts at
     * the pod's z and is replaced by its rank on the next reposition.
     */
    private fun createOverviewContainer(pod: IPod) {
        val pod_fragment_container_layout = TouchInterceptFrameLayout(context)
        val width = (width * (pod.dimension.w / PodDimension.container_width)).toInt()
        val height = (height * (pod.dimension.h / PodDimension.container_height)).toInt()
        val params = FrameLayout.LayoutParams(width, height)
        pod_fragment_container_layout.x = (this.width * (pod.dimension.x / PodDimension.container_width)).toFloat()
        pod_fragment_container_layout.y = (this.height * (pod.dimension.y / PodDimension.container_height)).toFloat()
        pod_fragment_container_layout.translationZ = (pod.dimension.z).toFloat()
        // Container ids are the pod id offset by 100
        pod_fragment_container_layout.id = pod.id + 100
        // ACTION_DOWN reports the pod's destination to stateChangeListener; UP and MOVE are
        // consumed so the gesture stays with the tile, and anything else is passed on.
        // getPodFragmentId throws for VTC and unsupported pods, which is caught and logged, so
        // tapping those tiles does nothing.
        pod_fragment_container_layout.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    try {
                        stateChangeListener?.onOverviewPodDestinationChange(
                            Pair(getPodFragmentId(pod), pod.id)
                        )
                    } catch (e: java.lang.IllegalArgumentException) {
                        Timber.i("Overview Pod View click not working as pod is not present in viewpager" + pod.name)
                    }
                }
                MotionEvent.ACTION_UP -> { }
                MotionEvent.ACTION_MOVE -> {}
                else -> return@setOnTouchListener false
            }
            true
        }
        // Containers and their fragments are only created once the overview fragment has been
        // added with a tag. Otherwise the pod gets no container, so movePodInOverviewMode finds
        // nothing for it.
        if (OverviewFragment.getOverviewFragment().tag != null) {
            val fragments = OverviewFragment.getOverviewFragment().childFragmentManager.beginTransaction()
            // Any fragment still attached under this container id is removed in its own
            // transaction before the new one is put in.
            val fragment = OverviewFragment.getOverviewFragment().childFragmentManager.findFragmentById(pod.id + 100)
            if(fragment != null) {
                fragments.remove(fragment).commitAllowingStateLoss()
            }
            val trans = OverviewFragment.getOverviewFragment().childFragmentManager.beginTransaction()
            val podFragment: Fragment = getOverviewChildFragment(pod)
            val bundle = Bundle()
            // The pod reaches the fragment under the "podData" key; the cast throws if the pod
            // implementation is not Serializable.
            bundle.putSerializable("podData", pod as Serializable)
            podFragment.arguments = bundle
            // The tag joins a type name and the pod id, so it is unique per pod.
            trans.replace(pod_fragment_container_layout.id, podFragment, getTagId(pod))
            trans.commitAllowingStateLoss()
            setBorderToFrameLayout(pod_fragment_container_layout, context)
            // The container is added right after the commit; the transaction runs later, once the
            // view with that id is in the hierarchy.
            addView(pod_fragment_container_layout, params)
        }
    }

    /**
     * Maps a pod to its pager destination; VTC and unsupported pods have none and throw.
     */
    private fun getPodFragmentId(pod: IPod): PodFragmentId {
        return when (pod.type) {
            PodType.NOTES_POD -> PodFragmentId.FRAGMENT_NOTES
            PodType.FILES_POD -> PodFragmentId.FRAGMENT_FILE
            PodType.LINKS_POD -> PodFragmentId.FRAGMENT_LINK
            PodType.ATTENDEE_POD -> PodFragmentId.FRAGMENT_ATTENDEE
            PodType.POLL_POD -> PodFragmentId.FRAGMENT_POLL
            PodType.QUIZ_POD -> PodFragmentId.FRAGMENT_QUIZ
            PodType.QNA_POD -> PodFragmentId.FRAGMENT_QA
            PodType.VIDEO_POD -> PodFragmentId.FRAGMENT_VIDEO
            PodType.CHAT_POD -> PodFragmentId.FRAGMENT_CHAT
            PodType.SHARE_POD -> PodFragmentId.FRAGMENT_SHARE
            PodType.RESOURCE_POD -> PodFragmentId.FRAGMENT_RESOURCE
            PodType.SURVEY_POD -> PodFragmentId.FRAGMENT_SURVEY
            else -> throw IllegalArgumentException("Unsupported PodType: ${pod.type}")
        }
    }

    /**
     * VTC pods reuse the unsupported-pod fragment.
     */
    private fun getOverviewChildFragment(pod: IPod): Fragment {
        return when (pod.type) {
            PodType.NOTES_POD -> NotesOverviewFragment()
            PodType.FILES_POD -> FilesOverviewFragment()
            PodType.LINKS_POD -> LinksOverviewFragment()
            PodType.ATTENDEE_POD -> AttendeeOverviewFragment()
            PodType.POLL_POD -> PollOverviewFragment()
            PodType.QUIZ_POD -> QuizOverviewFragment()
            PodType.QNA_POD -> QnAOverviewFragment()
            PodType.VIDEO_POD -> VideoOverviewFragment()
            PodType.CHAT_POD -> ChatOverviewFragment()
            PodType.SHARE_POD -> ShareOverviewFragment()
            PodType.UNSUPPORTED_POD -> UnSupportedOverviewFragment()
            PodType.RESOURCE_POD -> ResourceOverviewFragment()
            PodType.VTC_POD -> UnSupportedOverviewFragment()
            PodType.SURVEY_POD -> SurveyOverviewFragment()
            else -> throw IllegalArgumentException("Unsupported PodType: ${pod.type}")
        }
    }

    private fun getTagId(pod: IPod): String {
        return when (pod.type) {
            PodType.NOTES_POD -> "NoteFragment${pod.id}"
            PodType.FILES_POD -> "FileFragment${pod.id}"
            PodType.LINKS_POD -> "LinkFragment${pod.id}"
            PodType.ATTENDEE_POD -> "AttendeeFragment${pod.id}"
            PodType.POLL_POD -> "PollFragment${pod.id}"
            PodType.QUIZ_POD -> "QuizFragment${pod.id}"
            PodType.QNA_POD -> "QNAFragment${pod.id}"
            PodType.VIDEO_POD -> "VideoFragment${pod.id}"
            PodType.CHAT_POD -> "ChatFragment${pod.id}"
            PodType.SHARE_POD -> "ShareFragment${pod.id}"
            PodType.VTC_POD -> "VTCFragment${pod.id}"
            PodType.RESOURCE_POD -> "ResourceFragment${pod.id}"
            PodType.UNSUPPORTED_POD -> "UnsupportedPodFragment${pod.id}"
            PodType.SURVEY_POD -> "SurveyFragment${pod.id}"
            else -> throw IllegalArgumentException("Unsupported PodType: ${pod.type}")
        }
    }


    override fun initTitle() = viewModel.requestTitle()

    override fun initIcon() = viewModel.requestIcon()

    override fun getPodDelegates() = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        viewModel.podDelegates = delegates
    }

    override fun getPodNotification() = viewModel.podNotificationData

    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
    }
    override fun getCount() = 0

    override fun getType() = PodType.OVERVIEW

    override fun getName() = ""

    /**
     * The context must implement PodHost or the cast throws; the lazy value is read on the very
     * next line, so it is resolved at once.
     */
    override fun initViewModelAndPods(podViewModel: ViewModel) {
        viewModel = podViewModel as OverviewPodViewModel
        val podHost by lazy { context as PodHost }
        viewModel.podDelegates = podHost.pods
        initView()
    }

    override fun setFullScreenState(fullScreen: Boolean) {

    }

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        // The overview pod is the room layout itself; it has no overview tile of its own.
    }


    /**
     * Every child fragment except the video one is told the overview became active; each must
     * implement OverViewFragmentInstance.
     */
    override fun onViewActive() {
        super.onViewActive()
        viewModel.setOverViewModeActive()
        for(item in OverviewFragment.getOverviewFragment().childFragmentManager.fragments)
        {
            if(item !is VideoOverviewFragment)
                (item as OverViewFragmentInstance).onViewActiveOverviewFragment()
        }
    }
    /**
     * Unlike activation, every child fragment, video included, is told the overview became
     * inactive.
     */
    override fun onViewInactive() {
        super.onViewInactive()
        viewModel.setOverViewModelInactive()
        for(item in OverviewFragment.getOverviewFragment().childFragmentManager.fragments)
        {
            (item as OverViewFragmentInstance).onViewInActiveOverviewFragment()
        }
    }

    override fun updateTitle(name: String, count: Int) {
    }

    override fun setPodDestinationChangeData(data: Any?) {

    }
    /**
     * Removes exactly the observer instances added in initObservers, leaving other observers of
     * these LiveData untouched.
     */
    override fun removeObserversForPodView() {
        viewModel.onPodAdded.removeObserver(podAddedObserver)
        viewModel.onPodRemoved.removeObserver(podRemovedObserver)
        viewModel.onPodMoved.removeObserver(podMovedObserver)
    }
}
