/*
 * Base fragment that hosts one PodView: it lists that view's pods of its own type, registers
 * itself as the view's state listener, and gives pods the view lifecycle plus the activity's
 * view-model store. Pod callbacks only log here, so subclasses override the ones they act on.
 * podView must be set before pods, podType, initObservers or the announcement are used, and
 * initObservers must run before pod state changes reach this fragment.
 */
package com.adobe.connect.android.mobile.view.meeting.base

import android.view.View

import androidx.annotation.IdRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.util.announceForAccessibilityWhenTalkBackEnabled
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod

import kotlin.Pair

import timber.log.Timber

abstract class PodHostFragment<B : ViewDataBinding, VM : PodViewModel, V : PodView<VM>>
    (private val layoutResId: Int) : ConnectFragment<B>(layoutResId), PodHost, PodView.OnPodStateChangeListener {

    protected abstract var podView: V

    abstract val podIcon: Int

    @get:IdRes
    abstract val podViewId: Int

    open val talkbackStringForFragmentOpen: Int? = null

    /**
     * Using the activity scopes view models obtained through this host to the activity, so they
     * outlive this fragment and are shared with other users of the same store.
     */
    override fun viewModelOwner(): ViewModelStoreOwner {
        return requireActivity()
    }

    /**
     * viewLifecycleOwner is only available while the view exists, and observers bound to it stop
     * on onDestroyView, not when the fragment is destroyed.
     */
    override fun lifecycleOwner(): LifecycleOwner {
        return viewLifecycleOwner
    }

    /**
     * Recomputed on every read from the view's delegates, keeping only those matching podType.
     */
    override val pods: Collection<IPod>
        get() = podView.getPodDelegates().filterByType(podType)

    protected val podType: PodType
        get() = podView.getType()

    abstract val podOrderPositionInTabLayout: Int

    override fun initObservers() {
        podView.setOnPodStateChangeListener(this)
    }

    override fun onPodStateChanged(data: PodData) {
        Timber.d("Pod state changed with: $data")
    }

    override fun onFullScreenRequest(enterFullScreen: Boolean) {
        Timber.d("Full screen request: $enterFullScreen")
    }

    override fun onPagerInputStateRequest(disablePager: Boolean) {
        Timber.d("Disable User Pager request: $disablePager")
    }

    override fun onPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        Timber.d("Pod destination change request with data: $data")
    }

    override fun showInteractionController(showIt: Boolean) {
        Timber.d("Pod requested showing of interaction controller: $showIt")
    }

    override fun onOverviewPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        Timber.d("Pod destination change request with data: $data")
    }

    /**
     * Dismiss|cancel any visible dialog|popups that may be visible while placing the pod
     * in Picture in Picture mode.
     */
    abstract fun dismissViewsForPictureInPicture()

    /**
     * Posting defers the announcement until the view's queued UI work has run. Nothing is
     * announced when talkbackStringForFragmentOpen is null.
     */
    fun announceFragmentOpenedIfTalkBackEnabled() {
        val view = podView
        (view as View).post {
            talkbackStringForFragmentOpen?.also {
                view.announceForAccessibilityWhenTalkBackEnabled(it)
            }
        }
    }
}
