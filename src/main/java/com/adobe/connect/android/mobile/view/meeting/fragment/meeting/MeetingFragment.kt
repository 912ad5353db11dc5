/*
 * Builds the meeting's pager of pod tabs from the pods the shared MeetingViewModel reports. It
 * also routes tab changes, destination requests and picture-in-picture between the pager and the
 * pod fragments. pages holds the overview page plus one page per known pod type, sorted by each
 * fragment's podOrderPositionInTabLayout. podFragment returns a pod fragment's single live
 * instance or creates it with the view model's class as its contract. Every page change emits a
 * PodTransition carrying the previous and the new podViewId, which pod fragments such as
 * QuizFragment use to become active or inactive.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.meeting

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentMeetingBinding
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.poll.mapper.PollMapper
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.OnUserLeaveHintListener
import com.adobe.connect.android.mobile.view.meeting.PictureInPictureManager
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentNames
import com.adobe.connect.android.mobile.view.meeting.fragment.attendee.AttendeeFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.chat.ChatFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.file.FilesFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.link.LinksFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.notes.NotesFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.poll.PollFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.quiz.QuizFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.qa.QnAFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.resource.ResourceFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.share.ShareFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.survey.SurveyFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.video.VideoFragment
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.PIPState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.data.PodTransition
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The meeting's start screen: one tab per pod kind of the room layout, in the tab bar's order,
 * each tab hosting its pod fragment with the meeting view model as its contract. It also decides
 * what the picture-in-picture window shows.
 */
class MeetingFragment : ConnectFragment<FragmentMeetingBinding>(R.layout.fragment_meeting),
    OnUserLeaveHintListener, onPagerGetFragment {

    override val displayName: String
        get() = TAG

    /**
     * Taken from the activity, so it outlives this fragment's view and is the same object other
     * screens get from the provider.
     */
    private val connectViewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(requireActivity())
    }

    /**
     * The view model's class, passed to each pod fragment's newInstance. QuizFragment, for
     * example, stores it in its arguments as its contract.
     */
    @Suppress("UNCHECKED_CAST")
    private val contract by lazy { MeetingViewModelProvider.viewModelClass() as Class<MeetingViewModel> }

    /**
     * Starts with only the overview page until the first pod list arrives. The pager adapter, the
     * tab setup and every index lookup read this list.
     */
    private var pages: List<PodFragmentNames> = listOf(PodFragmentNames.FRAGMENT_OVERVIEW)
    /**
     * The podViewId of the page last selected; it is sent as the previous destination in the next
     * PodTransition.
     */
    private var currentPodViewId = PodFragmentId.FRAGMENT_OVERVIEW.id
    private lateinit var pagerAdapter: PodPagerAdapter

    /**
     * The audio option is set only once: if the shared view model already holds one, for example
     * after the view is recreated, it is kept.
     */
    override fun initViewModel() {
        // The joined audio option comes with the screen's arguments, the extras of the meeting.
        if (connectViewModel.audioOption.value == null) {
            val option = arguments?.getSerializable(MeetingActivity.ARG_AUDIO_OPTION) as? AudioOption
            // Falls back to KeepAliveService.joinOption when the arguments carry no AudioOption.
            connectViewModel.initAudioOption(option ?: KeepAliveService.joinOption)
        }
    }

    override fun initLayout() {
        (requireActivity() as MeetingActivity).setOnUserLeaveHintListener(this)
        // The adapter reads pages on every call, so updatePages only has to replace pages and
        // notify the adapter.
        pagerAdapter = PodPagerAdapter(this)
        binding.pager.adapter = pagerAdapter
        // Each tab takes its icon from its pod fragment and its content description from titleOf;
        // shouldChangeContent may later replace both.
        TabLayoutMediator(binding.meetingTabs, binding.pager) { tab, position ->
            val fragment = podFragment(pages[position])
            tab.setIcon(fragment.podIcon)
            tab.contentDescription = getString(titleOf(pages[position]))
        }.attach()
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Example: from the initial value 10, selecting the quiz page (podViewId 11) emits
                // PodTransition(10, 11), and currentPodViewId becomes 11.
                val podViewId = podFragment(pages[position]).podViewId
                connectViewModel.emitPodTransition(PodTransition(currentPodViewId, podViewId))
                currentPodViewId = podViewId
            }
        })
    }

    override fun initObservers() {
        // Peeks at the event instead of consuming it, so the pod fragments observing podData still
        // get the pod list.
        connectViewModel.podData.observe(viewLifecycleOwner) {
            updatePages(it.peekContent().second)
        }
        // The event is peeked, not consumed, so the destination pod fragment can still read its
        // data, as QuizFragment does.
        connectViewModel.podDestinationChange.observe(viewLifecycleOwner) { event ->
            showPod(event.peekContent().first.id)
        }
        // A tap on an overview tile opens its pod's tab; the pod then takes the event's data.
        connectViewModel.podOverviewDestinationChange.observe(viewLifecycleOwner) { event ->
            showPod(event.getContentIfNotHandledFirstTime()?.first?.id ?: return@observe)
        }
        connectViewModel.pagerInputState.observe(viewLifecycleOwner) {
            // When a pod requests it (true), swiping between tabs is turned off; false turns it
            // back on.
            it.getContentIfNotHandledFirstTime()?.let { disablePager -> binding.pager.isUserInputEnabled = !disablePager }
        }
        connectViewModel.shouldChangeContent.observe(viewLifecycleOwner) { change ->
            val data = change?.second as? PodData ?: return@observe
            // The tab is found by comparing the class sent with the change against each page's
            // fragment class, for example QuizFragment::class.java. A class with no page gives -1,
            // and the tab is left unchanged.
            val index = pages.indexOfFirst { podFragment(it).javaClass == change.first }
            // Icon and title are updated separately, and each only when the pod data marks it
            // valid.
            if (index >= 0 && data.validIcon()) binding.meetingTabs.getTabAt(index)?.setIcon(data.iconRes)
            if (index >= 0 && data.validTitle()) binding.meetingTabs.getTabAt(index)?.contentDescription = getString(data.titleRes)
        }
        // Open polls the user has not voted in are counted on the poll tab.
        PollMapper.statusObservable.observe(viewLifecycleOwner) {
            // With no poll page, indexOf gives -1 and getTabAt returns null, so the badge update
            // is skipped.
            val tab = binding.meetingTabs.getTabAt(pages.indexOf(PodFragmentNames.FRAGMENT_POLL)) ?: return@observe
            val pending = PollMapper.countPendingPolls()
            // The badge is shown only while the count is positive; at zero it is removed rather
            // than showing 0.
            if (pending > 0) tab.orCreateBadge.number = pending else tab.removeBadge()
        }
        PollMapper.emitPendingCount()
        connectViewModel.requestPods()
    }

    /**
     * Example: pods of types CHAT_POD, CHAT_POD and VIDEO_POD give the set {chat, video}. With the
     * overview added, that makes three pages, sorted by tab order. Types with no page map to null
     * and are dropped.
     */
    private fun updatePages(pods: Collection<IPod>) {
        val kinds = pods.mapNotNull { pageOf(it.type) }.toSet()
        val newPages = (listOf(PodFragmentNames.FRAGMENT_OVERVIEW) + kinds)
            .distinct()
            .sortedBy { podFragment(it).podOrderPositionInTabLayout }
        // An unchanged list leaves the pager alone, so repeated podData events do not rebuild the
        // tabs.
        if (newPages == pages) return
        // Remembers the page shown before the change, so the same pod stays selected when other
        // pages are added or removed. If that pod's page is gone, no page is selected explicitly.
        val current = pages.getOrNull(binding.pager.currentItem)
        pages = newPages
        pagerAdapter.notifyDataSetChanged()
        current?.let { pages.indexOf(it) }?.takeIf { it >= 0 }?.let { binding.pager.setCurrentItem(it, false) }
    }

    /**
     * Pod types that have no tab on this screen map to null.
     */
    private fun pageOf(type: PodType): PodFragmentNames? = when (type) {
        PodType.VIDEO_POD -> PodFragmentNames.FRAGMENT_VIDEO
        PodType.SHARE_POD -> PodFragmentNames.FRAGMENT_SHARE
        PodType.CHAT_POD -> PodFragmentNames.FRAGMENT_CHAT
        PodType.ATTENDEE_POD -> PodFragmentNames.FRAGMENT_ATTENDEE
        PodType.POLL_POD -> PodFragmentNames.FRAGMENT_POLL
        PodType.QUIZ_POD -> PodFragmentNames.FRAGMENT_QUIZ
        PodType.QNA_POD -> PodFragmentNames.FRAGMENT_QA
        PodType.FILES_POD -> PodFragmentNames.FRAGMENT_FILE
        PodType.LINKS_POD -> PodFragmentNames.FRAGMENT_LINK
        PodType.NOTES_POD -> PodFragmentNames.FRAGMENT_NOTES
        PodType.RESOURCE_POD -> PodFragmentNames.FRAGMENT_RESOURCE
        PodType.SURVEY_POD -> PodFragmentNames.FRAGMENT_SURVEY
        else -> null
    }

    /**
     * The pod fragments are single instances; this returns the live one or makes it.
     */
    private fun podFragment(page: PodFragmentNames): PodHostFragment<*, *, *> =
        getFragmentInstance(page.id) ?: when (page) {
            // page.id is a PodFragmentNames id, looked up through getFragmentInstance. Any page
            // not listed here, including the overview, gets an OverviewFragment.
            PodFragmentNames.FRAGMENT_VIDEO -> VideoFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_SHARE -> ShareFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_CHAT -> ChatFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_ATTENDEE -> AttendeeFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_POLL -> PollFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_QUIZ -> QuizFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_QA -> QnAFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_FILE -> FilesFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_LINK -> LinksFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_NOTES -> NotesFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_RESOURCE -> ResourceFragment.newInstance(contract)
            PodFragmentNames.FRAGMENT_SURVEY -> SurveyFragment.newInstance(contract)
            else -> OverviewFragment.newInstance(contract)
        }

    /**
     * Returns a pod fragment's live single instance by page id. The result is null if that
     * instance has not been created yet or has been cleared (QuizFragment clears its own in
     * onDestroy), or if the id belongs to no page.
     */
    override fun getFragmentInstance(pageId: String): PodHostFragment<*, *, *>? = when (pageId) {
        PodFragmentNames.FRAGMENT_VIDEO.id -> VideoFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_SHARE.id -> ShareFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_CHAT.id -> ChatFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_ATTENDEE.id -> AttendeeFragment.fragmentInstance
        PodFragmentNames.FRAGMENT_POLL.id -> PollFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_QUIZ.id -> QuizFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_QA.id -> QnAFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_FILE.id -> FilesFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_LINK.id -> LinksFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_NOTES.id -> NotesFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_RESOURCE.id -> ResourceFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_SURVEY.id -> SurveyFragment.getFragmentInstance()
        PodFragmentNames.FRAGMENT_OVERVIEW.id -> OverviewFragment.getFragmentInstance()
        else -> null
    }

    //region Picture in picture

    override fun onUserLeaveHintListener() = enterPictureInPicture()

    /**
     * In PiP (after a breakout starts or ends, or a reconnection), picks again what PiP shows,
     * screen share first, then video, else the speaker card, once the delay has passed.
     */
    fun handlePipBasedOnPriority(delayMs: Long) {
        // The check runs when the delay ends, so nothing happens if the fragment was detached or
        // PiP ended in the meantime. isAdded is tested first because requireActivity throws on a
        // detached fragment.
        binding.root.postDelayed({ if (isAdded && requireActivity().isInPictureInPictureMode) enterPictureInPicture() }, delayMs)
    }

    /**
     * Every live pod fragment first drops its dialogs or extra views, and the tab bar is hidden.
     * Then one PiP source is chosen in this order: screen share, video, else the activity's custom
     * view.
     */
    private fun enterPictureInPicture() {
        val activity = requireActivity() as MeetingActivity
        pages.forEach { getFragmentInstance(it.id)?.dismissViewsForPictureInPicture() }
        binding.meetingTabs.visibility = View.GONE
        // Sharing counts only when a share pod is active and the meeting has a share page to
        // switch to.
        val sharing = connectViewModel.requestActiveSharePodId() != null &&
            pages.contains(PodFragmentNames.FRAGMENT_SHARE)
        val video = pages.contains(PodFragmentNames.FRAGMENT_VIDEO) && connectViewModel.isVideoVisible
        val pipView: View = when {
            sharing -> {
                // The pager jumps to this page without animating, because the pager itself is the
                // view handed to PiP.
                binding.pager.setCurrentItem(pages.indexOf(PodFragmentNames.FRAGMENT_SHARE), false)
                PictureInPictureManager.updatePipState(PIPState.ScreenSharing)
                (ShareFragment.getFragmentInstance() as? ShareFragment)?.onPictureInPicture(true)
                binding.pager
            }
            video -> {
                binding.pager.setCurrentItem(pages.indexOf(PodFragmentNames.FRAGMENT_VIDEO), false)
                PictureInPictureManager.updatePipState(PIPState.VideoSharing)
                (VideoFragment.getFragmentInstance() as? VideoFragment)?.onPictureInPicture(true)
                binding.pager
            }
            else -> {
                PictureInPictureManager.updatePipState(PIPState.CustomViewSharing)
                // Here the activity's own PiP view is shown and used as the PiP content instead of
                // the pager.
                activity.showCustomPipView()
                activity.binding.pipView
            }
        }
        PictureInPictureManager.enterPictureInPictureMode(activity, pipView, resources.configuration.orientation)
    }

    /**
     * Brings back the meeting's own views when PiP ends.
     */
    fun showViewsForPIP() {
        // Reverses the tab hiding done by enterPictureInPicture. The page that PiP selected stays
        // selected.
        binding.meetingTabs.visibility = View.VISIBLE
        (ShareFragment.getFragmentInstance() as? ShareFragment)?.onPictureInPicture(false)
        (VideoFragment.getFragmentInstance() as? VideoFragment)?.onPictureInPicture(false)
    }

    //endregion

    /** Selects the tab of the pod whose view has the id [podViewId], if the meeting has that pod. */
    private fun showPod(podViewId: Int) {
        // Goes through podFragment, so a page whose fragment does not exist yet gets one created.
        // An id with no page gives -1, and the current tab stays.
        val index = pages.indexOfFirst { podFragment(it).podViewId == podViewId }
        if (index >= 0) binding.pager.currentItem = index
    }

    companion object {
        /** The title a tab shows before its pod reports its own. */
        fun titleOf(page: PodFragmentNames): Int = when (page) {
            PodFragmentNames.FRAGMENT_VIDEO -> R.string.pod_video_title
            PodFragmentNames.FRAGMENT_SHARE -> R.string.pod_share_title
            PodFragmentNames.FRAGMENT_CHAT -> R.string.pod_chat_title
            PodFragmentNames.FRAGMENT_ATTENDEE -> R.string.pod_attendee_title
            PodFragmentNames.FRAGMENT_POLL -> R.string.poll_pod_title
            PodFragmentNames.FRAGMENT_QUIZ -> R.string.quiz_pod_title
            PodFragmentNames.FRAGMENT_QA -> R.string.qa_pod_title
            PodFragmentNames.FRAGMENT_FILE -> R.string.files_pod_title
            PodFragmentNames.FRAGMENT_LINK -> R.string.web_links_pod_title
            PodFragmentNames.FRAGMENT_NOTES -> R.string.notes_pod_title
            PodFragmentNames.FRAGMENT_RESOURCE -> R.string.resource_pod_title
            PodFragmentNames.FRAGMENT_SURVEY -> R.string.survey_pod_title
            else -> R.string.pod_overview_title
        }
    }

    /**
     * Item ids are the pages' enum ordinals, which stay fixed as pages come and go.
     * FragmentStateAdapter can then keep the fragment of a page that remains and drop only those
     * whose id fails containsItem.
     */
    private inner class PodPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = pages.size
        /**
         * Returns the shared instance from podFragment, which is not necessarily a new fragment.
         */
        override fun createFragment(position: Int): Fragment = podFragment(pages[position])
        override fun getItemId(position: Int) = pages[position].ordinal.toLong()
        override fun containsItem(itemId: Long) = pages.any { it.ordinal.toLong() == itemId }
    }
}
