/*
 * Hosts one share pod in overview mode. The pod comes serialized from the fragment arguments into
 * the view model, which is flagged for overview mode. The pod view is taken from the inflated
 * layout and then tied to the view model, its pod delegates and this fragment's lifecycle. Active,
 * inactive and resize callbacks from the overview container are passed to the pod view, and a
 * resize picks a layout routine based on the current share state.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.share

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentShareOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodView
import com.adobe.connect.android.mobile.view.component.pod.share.SharePodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.data.contract.IPod

class ShareOverviewFragment : PodHostFragment<FragmentShareOverviewBinding, SharePodViewModel,SharePodView>(R.layout.fragment_share_overview), OverViewFragmentInstance {

    override lateinit var podView: SharePodView
    private val viewModel: SharePodViewModel by viewModels()

    override val displayName: String
       get() = TAG

    override fun initViewModel() {
        // The "podData" argument must hold an IPod; if it is missing, the cast of null to the
        // non-null IPod type throws.
        viewModel.podDelegates = listOf(arguments?.getSerializable("podData") as IPod)
        viewModel.isOverviewMode = true
    }

    override fun initLayout() {
        podView = binding.shareOverviewPodView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout may not have been inflated, so the pod view can still be unset here
        if (this::podView.isInitialized) {
            podView.removeObserversForPodView()
        }
    }

    /**
     * The pod view gets the overview flag first, then the view model and delegates, and registers
     * its observers last against this fragment's lifecycle owner.
     */
    override fun initObservers() {
        super.initObservers()
        podView.setOverViewMode(true)
        podView.initViewModelAndPods(viewModel)
        podView.setPodDelegates(viewModel.podDelegates)
        podView.initObservers(lifecycleOwner())
    }

    override fun onViewActiveOverviewFragment() {
        podView.onViewActive()
    }

    override fun onViewInActiveOverviewFragment() {
        podView.onViewInactive()
    }

    override fun updateViewOnReSizeLayout() {
        // Share states are matched by their string forms; any state not listed below, including a
        // null result printed as "null", leaves the layout unchanged.
        val currentShareState:String = viewModel.getCurrentShareState().toString()
        if (
            currentShareState == ShareState.MEDIA_LOADER.toString()
        ) {
            podView.updateLayoutForMediaLoaderForOverviewMode()
        } else if (currentShareState == ShareState.PPTLOADER.toString()) {
            podView.updateLayoutForPPTLoaderForOverviewMode()
        } else if (currentShareState == ShareState.CUSTOM_CONTENT_EVENT.toString()) {
            podView.updateLayoutForCustomPodForOverviewMode()
        } else if (currentShareState == ShareState.PDF_LOADER.toString()) {
            podView.updateLayoutForPDFForOverviewMode()
        }else if (currentShareState == ShareState.CONTENT_LANDING.toString()) {
            // The landing view is laid out again using the pod view's current width and height.
            podView.updateShareInitView(podView.width, podView.height)
        }
    }

    override fun dismissViewsForPictureInPicture() {}

    override val podIcon: Int
        get() {
       return 0
    }

    override val podViewId: Int
        get() {
        return 0
    }

    override val podOrderPositionInTabLayout: Int
        get() {
        return 0
    }

}
