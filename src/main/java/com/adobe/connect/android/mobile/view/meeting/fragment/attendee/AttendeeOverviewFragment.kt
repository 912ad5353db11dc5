/*
 * Hosts an attendee pod inside an overview page: the view model is built from the one pod passed
 * in the fragment arguments and flagged as overview mode, the layout supplies the pod view, and
 * observers hand the view model to that view. Visibility and resize callbacks from the overview
 * container are forwarded to the pod view. initLayout must run before initObservers and the
 * overview callbacks, because podView is lateinit and reading it earlier throws.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.attendee

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentAttendeeOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.attendee.AttendeePodView
import com.adobe.connect.android.mobile.view.component.pod.attendee.AttendeePodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class AttendeeOverviewFragment :
    PodHostFragment<FragmentAttendeeOverviewBinding, AttendeePodViewModel, AttendeePodView>(R.layout.fragment_attendee_overview),
    OverViewFragmentInstance {

    protected override lateinit var podView: AttendeePodView

    private val viewModel: AttendeePodViewModel by viewModels()

    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        // The "podData" argument must hold an IPod; if it is missing, the cast fails with an
        // exception.
        viewModel.podDelegates = listOf(arguments?.getSerializable("podData") as IPod)
        viewModel.isOverviewMode = true
        viewModel.initModel()
    }

    override fun initLayout() {
        podView = binding.attendeeOverviewPodView
    }

    override fun initObservers() {
        super.initObservers()
        // Overview mode is set on the view before it receives the view model and its pods.
        podView.setOverViewMode(true)
        podView.initViewModelAndPods(viewModel)
        podView.initObservers(owner = lifecycleOwner())
    }

    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

    override fun updateViewOnReSizeLayout() {
        podView.updateAttendeeList()
    }

    override fun dismissViewsForPictureInPicture() {
    }

    override val podIcon: Int
        get() {
        return 0
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        return 0
    }

    override val podViewId: Int
        get() {
        return 0
    }

}
