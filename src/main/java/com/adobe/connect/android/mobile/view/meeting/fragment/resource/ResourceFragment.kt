/*
 * Hosts the resource pod in a single shared fragment instance, held in the companion object and
 * handed out by newInstance. The fragment connects a ResourcePodView to a view model contract. It
 * feeds contract LiveData streams into the view and sends the view's callbacks back out through
 * the contract's emit methods. initObservers reads viewModelContract and podView, so it must run
 * after initViewModel and initLayout have set them. onDestroy clears the shared instance and the
 * refresh flag, so the next instance is built fresh and asks for content again.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.resource

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.AppStateEvent
import com.adobe.connect.android.mobile.databinding.FragmentResourceBinding
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.resource.ResourcePodView
import com.adobe.connect.android.mobile.view.component.pod.resource.ResourcePodViewModel
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId

class ResourceFragment :
    PodHostFragment<FragmentResourceBinding, ResourcePodViewModel, ResourcePodView>(R.layout.fragment_resource) {

    /**
     * lateinit: any use before initViewModel assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModelContract: ResourceViewModelContract
    override lateinit var podView: ResourcePodView

    companion object {
        // Set once the first content refresh has been requested
        private var fragmentInitPair: Pair<Boolean, Long>? = null
        /**
         * The shared instance returned by newInstance and getFragmentInstance; onDestroy sets it
         * back to null.
         */
        private var podfragment: ResourceFragment? = null

        fun isFragmentInitialized(): Boolean {
            // Only nullness is checked; the Boolean and timestamp stored in the pair are not read
            // here.
            return fragmentInitPair != null
        }

        fun setFragmentInitialized() {
            fragmentInitPair = Pair(true, System.currentTimeMillis())
        }

        /**
         * Every call returns the same instance, so a later call with another contract class
         * replaces the arguments of the shared fragment. Arguments are skipped once state is
         * saved, because Fragment.setArguments throws in that state.
         */
        fun <T : ResourceViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            getResourceFragment().apply {
                if (!podfragment!!.isStateSaved) {
                    this.arguments = registerViewModelContract(contract)
                }
            }
            return getResourceFragment()
        }

        /**
         * Creates the instance lazily on first use and reuses it until onDestroy clears it.
         */
        private fun getResourceFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null) {
                podfragment = ResourceFragment()
            }
            return podfragment!!
        }

        /**
         * Returns null before the first newInstance call and after onDestroy.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            return podfragment
        }
    }

    override val displayName: String
        get() = TAG

    override fun initViewModel() {
        viewModelContract = activityViewModelContract()
        // Refresh is requested once per instance. onDestroy resets podfragment and clears this
        // flag, so a recreated fragment requests the refresh again.
        if(!isFragmentInitialized()) {
            setFragmentInitialized()
            requestRefresh()
        }
    }

    override fun initLayout() {
        podView = binding.resourcePodView
        // The pod view model comes from viewModelOwner(), so the pod view shares its scope with
        // anything else using that owner.
        val viewModel: ResourcePodViewModel = ViewModelProvider(viewModelOwner())[ResourcePodViewModel::class.java]
        podView.initViewModelAndPods(viewModel)
    }

    override fun initObservers() {
        super.initObservers()

        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        // peekContent reads the event without consuming it. The pod list is narrowed to this
        // fragment's podType before it reaches the view.
        viewModelContract.podData.observe(lifecycleOwner(), { podData ->
            podView.setPodDelegates(podData.peekContent().second.filterByType(podType))
        })
        viewModelContract.fullScreenState.observe(lifecycleOwner(), {
            podView.setFullScreenState(it)
        })
        viewModelContract.appLifeCycleState.observe(lifecycleOwner(), {
            podView.setApplicationLifeCycleState(it)
        })
        viewModelContract.notificationData.observe(lifecycleOwner(), { notificationData ->
            podView.setPodNotification(notificationData)
        })

        // Only events aimed at FRAGMENT_RESOURCE are handled. Their content reaches the view only
        // when getContentIfNotHandledSecondTime returns non-null.
        viewModelContract.podDestinationChange.observe(lifecycleOwner(), { data ->
            if (data.peekContent().first == PodFragmentId.FRAGMENT_RESOURCE) {
                data.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        })

        // Overview navigation takes the same path as direct destination changes.
        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner(), { data ->
            if (data.peekContent().first == PodFragmentId.FRAGMENT_RESOURCE) {
                data.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        })

        viewModelContract.podTransition.observe(lifecycleOwner(), {
            // Transitions that neither enter nor leave this pod's id are ignored.
            if (it.currentDestinationId == podViewId) {
                podView.onViewActive()
            } else if (it.previousDestinationId == podViewId) {
                podView.onViewInactive()
            }
        })

        viewModelContract.retryDownload.observe(lifecycleOwner(), {
            // context is null while the fragment is detached, and then the retry is dropped.
            context?.run {
                podView.viewModel.onRetryDownload(it, this)
            }
        })

    }

    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.RESOURCE.ordinal

    override val podIcon: Int
        get() = R.drawable.ic_resource

    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_RESOURCE.id

    override fun requestRefresh() {
        // Tagging the Pair with this class identifies which pod asked for the refresh.
        viewModelContract.emitContentRefresh(Pair(ResourceFragment::class.java, true))
    }

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // Base handling runs first, then the change is published with this class as its source.
        viewModelContract.emitContentChange(Pair(ResourceFragment::class.java, data))
    }

    override fun onFullScreenRequest(enterFullScreen: Boolean) {
        super.onFullScreenRequest(enterFullScreen)
        viewModelContract.emitFullScreenState(enterFullScreen)

    }

    override fun onPagerInputStateRequest(disablePager: Boolean) {
        super.onPagerInputStateRequest(disablePager)
        viewModelContract.emitPagerInputState(disablePager)

    }

    override fun onPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        super.onPodDestinationChange(data)
        viewModelContract.emitPodDestinationChange(data)

    }

    override fun dismissViewsForPictureInPicture() {
        // Guarded because this can be called before initLayout has assigned podView.
        if (this::podView.isInitialized) {
            podView.dismissDialogs()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this::podView.isInitialized) {
            podView.removeObserversForPodView()
            // Clearing the listener stops the pod view from calling back into a fragment whose
            // view is gone.
            podView.setOnPodStateChangeListener(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With both reset, getResourceFragment builds a new instance and its initViewModel
        // requests a refresh again.
        podfragment = null
        fragmentInitPair = null

    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // On leaving picture-in-picture, the foreground state is restored only if the activity is
        // at least STARTED. Here podView is used without an initialization check.
        if (!isInPictureInPictureMode) {
            (activity as? MeetingActivity)?.let {
                if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    podView.setApplicationLifeCycleState(AppStateEvent.FOREGROUND)
                }
            }
        }
    }
}
