/*
 * Hosts one notes pod in overview mode. initViewModel reads the pod passed under the "podData"
 * argument, makes it the only and selected delegate, sets overview mode and initialises the model.
 * initLayout takes the pod view from the binding. initObservers then gives that pod view the same
 * view model and starts its observers. podView is lateinit, so initLayout must run before
 * initObservers and before the active or inactive callbacks use it.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.notes

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentNotesOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.notes.NotesPodView
import com.adobe.connect.android.mobile.view.component.pod.notes.NotesPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.contract.IPod

class NotesOverviewFragment : PodHostFragment<FragmentNotesOverviewBinding, NotesPodViewModel,
        NotesPodView>(R.layout.fragment_notes_overview), OverViewFragmentInstance {

    override val displayName: String
        get() = TAG

    private val viewModel: NotesPodViewModel by viewModels()

    override lateinit var podView: NotesPodView

    override fun initViewModel() {
        // The cast is to a non-null IPod, so a missing "podData" argument throws rather than
        // giving an empty list. This list therefore always holds exactly one pod.
        val pods = listOf(arguments?.getSerializable("podData") as IPod)

        viewModel.apply {
            podDelegates = pods
            // first() cannot fail here because the list has one element.
            selectedPod = podDelegates.first()
            isOverviewMode = true
            initModel()
        }
    }

    override fun initLayout() {
        podView = binding.notesOverviewPodView
    }

    override fun initObservers() {
        super.initObservers()
        podView.apply {
            setOverViewMode(true)
            initViewModelAndPods(this@NotesOverviewFragment.viewModel)
            initObservers(lifecycleOwner())
        }
    }

    override val podViewId: Int
        get() = 0
    override val podIcon: Int
        get() = 0
    override val podOrderPositionInTabLayout: Int
        get() = 0

    override fun updateViewOnReSizeLayout() {}
    override fun dismissViewsForPictureInPicture() {}

    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }
}
