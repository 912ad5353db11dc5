/*
 * Hosts the files pod in a meeting screen and links it to a contract obtained through
 * activityViewModelContract. initViewModel fetches the contract, and initLayout wires the pod view
 * to its FilesPodViewModel. initObservers needs both done first, then forwards contract LiveData
 * (pod data, full screen, lifecycle, notifications, destinations, transitions, download retries)
 * into the view. Pod callbacks flow the other way: each override calls the base version, then
 * emits on the contract. The companion holds one shared fragment instance and a
 * first-initialization flag.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.file

import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentFilesBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.file.FilesPodView
import com.adobe.connect.android.mobile.view.component.pod.file.FilesPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.util.TimberJ

class FilesFragment : PodHostFragment<FragmentFilesBinding, FilesPodViewModel, FilesPodView>(R.layout.fragment_files) {
    override lateinit var podView: FilesPodView

    private lateinit var viewModelContract: FilesViewModelContract

    override val displayName: String
        get() = this.TAG

    override fun initViewModel() {
        viewModelContract = this.activityViewModelContract()
        // The flag lives in the companion and nothing here resets it, so requestRefresh runs only
        // for the first instance that initializes, even after onDestroy clears podfragment.
        if (!isFragmentInitialized()) {
            setFragmentInitialized()
            requestRefresh()
        }
    }

    override fun initLayout() {
        podView = binding.filesPodView
        val podViewModel = ViewModelProvider(viewModelOwner()).get(FilesPodViewModel::class.java)
        podView.initViewModelAndPods(podViewModel)
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        viewModelContract.podData.observe(lifecycleOwner(), {
            // Only the second element of the pair is used, and it is narrowed to this fragment's
            // podType before the view receives it.
            val (_, podData) = it.peekContent()
            podView.setPodDelegates(podData.filterByType(podType))
        })
        viewModelContract.fullScreenState.observe(lifecycleOwner(), {
            podView.setFullScreenState(it)
        })
        viewModelContract.appLifeCycleState.observe(lifecycleOwner(), {
            podView.setApplicationLifeCycleState(it)
        })
        viewModelContract.notificationData.observe(lifecycleOwner(), {
            podView.setPodNotification(it)
        })
        viewModelContract.podDestinationChange.observe(lifecycleOwner(), {
            // The target is checked with peekContent first, so events meant for other fragments
            // are never passed to getContentIfNotHandledSecondTime.
            if (it.peekContent().first == PodFragmentId.FRAGMENT_FILE) {
                it.getContentIfNotHandledSecondTime()?.let { value ->
                    podView.setPodDestinationChangeData((value.second))
                }
            }
        })
        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner(), {
            if (it.peekContent().first == PodFragmentId.FRAGMENT_FILE) {
                it.getContentIfNotHandledSecondTime()?.let { value ->
                    podView.setPodDestinationChangeData((value.second))
                }
            }
        })
        viewModelContract.podTransition.observe(lifecycleOwner(), { transitionState ->
            when {
                transitionState.currentDestinationId == podViewId -> podView.onViewActive()
                transitionState.previousDestinationId == podViewId -> podView.onViewInactive()
            }
        })
        // Skipped when context is null, meaning the fragment is not attached to a host at that
        // moment.
        viewModelContract.retryDownload.observe(lifecycleOwner(), { list ->
            context?.let { podView.viewModel.onRetryDownload(list, it) }
        })
    }

    /**
     * Taken from the enum ordinal, so reordering TabLayoutOrder entries moves this tab.
     */
    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.FILESHARE.ordinal
    override val podIcon: Int
        get() = R.drawable.files_icon
    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_FILE.id

    companion object {
        /**
         * Neither the Boolean nor the timestamp is read here; only whether the pair is non-null
         * matters.
         */
        private var fragmentInitPair: Pair<Boolean, Long>? = null

        fun isFragmentInitialized(): Boolean {
            return fragmentInitPair != null
        }

        fun setFragmentInitialized() {
            fragmentInitPair = Pair(true, System.currentTimeMillis())
        }
        var podfragment: FilesFragment? = null
        /**
         * Returns the single shared instance, creating it when absent; the contract is written
         * into its arguments only while its state is not yet saved.
         */
        fun <T : FilesViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            // Runs before the check below, so podfragment is already non-null when isStateSaved is
            // read.
            val fragment = getFilesFragment()
            // Arguments can't be changed once the fragment's state has been saved
            if (!podfragment?.isStateSaved!!) {
                fragment.arguments = registerViewModelContract(contract)
            }
            return fragment
        }
        private fun getFilesFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null) {
                podfragment = FilesFragment()
            }
            return podfragment as FilesFragment
        }
        fun getFragmentInstance(): PodHostFragment<*, *, *>? {
            if(podfragment == null)
                return null
            else
                return podfragment as FilesFragment
        }
    }

    override fun requestRefresh() {
        viewModelContract.emitContentRefresh(FilesFragment::class.java to true)
    }

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // The class key lets contract listeners tell which fragment the pod data came from.
        viewModelContract.emitContentChange(FilesFragment::class.java to data)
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
        // This can be called before initLayout has assigned podView, hence the guard.
        if (::podView.isInitialized)
            podView.dismissDialogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if(::podView.isInitialized && podView != null) {
            podView.removeObserversForPodView()
            // Clearing the listener keeps the view from calling back into this fragment after its
            // view is gone.
            podView.setOnPodStateChangeListener(null)
            TimberJ.d("onDestroyViewFragment",
                "on destory view  called for files")
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dropping the shared reference makes the next newInstance build a fresh fragment instead
        // of returning this destroyed one.
        podfragment = null
        TimberJ.d("onDestroyFragment", "on destory  called for files")
    }
}
