/*
 * Hosts the notes pod on the meeting screen, keeping one shared fragment instance in the companion
 * object and acting as a bridge between an activity-scoped contract and the NotesPodView.
 * initLayout binds the pod view to its view model, and initObservers passes the contract's
 * LiveData streams into the view. Callbacks from the view go back out as emit calls on the
 * contract, each tagged with this class where the payload is a pair. initObservers reads the
 * lateinit viewModelContract, so it depends on initViewModel having run first.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.notes

import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentNotesBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.notes.NotesPodView
import com.adobe.connect.android.mobile.view.component.pod.notes.NotesPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.util.TimberJ

class NotesFragment :
    PodHostFragment<FragmentNotesBinding, NotesPodViewModel, NotesPodView>(R.layout.fragment_notes) {

    override lateinit var podView: NotesPodView

    override val displayName: String
        get() {
        return TAG
    }

    companion object {
        var podfragment: NotesFragment? = null
        /**
         * Repeat calls return the same shared fragment; when its state is already saved, the
         * contract class given here is not registered and any earlier arguments stay in place.
         */
        fun <T : NotesViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*, *, *> {
            val notesFragmentInstance = getNotesFragment()
            // Arguments can only be set while the fragment state is not yet saved
            if (!podfragment!!.isStateSaved)
                notesFragmentInstance.arguments = registerViewModelContract(contract)
            return notesFragmentInstance
        }

        /**
         * Only whether this is non-null is ever checked, and nothing resets it, so the first-time
         * refresh in initViewModel fires once while this class stays loaded, not once per
         * fragment.
         */
        private var fragmentInitPair: Pair<Boolean, Long>? = null
        fun isFragmentInitialized() = fragmentInitPair != null
        fun setFragmentInitialized() {
            fragmentInitPair = Pair(true, System.currentTimeMillis())
        }

        private fun getNotesFragment(): PodHostFragment<*, *, *> {
            if (podfragment == null)
                podfragment = NotesFragment()
            return podfragment!!
        }

        /**
         * Returns null after onDestroy has cleared the shared instance, until newInstance is
         * called again.
         */
        fun getFragmentInstance(): PodHostFragment<*, *, *> ?{
            if(podfragment == null)
                return null
            return podfragment!!
        }
    }

    private lateinit var viewModelContract: NotesViewModelContract
    override fun initViewModel() {
        viewModelContract = activityViewModelContract() as NotesViewModelContract
        // A fragment recreated after the first one skips the refresh request, because the flag
        // outlives the instance.
        if (!isFragmentInitialized()) {
            setFragmentInitialized()
            requestRefresh()
        }
    }

    override fun initLayout() {
        podView = binding.notesPodView
        val podViewModel = ViewModelProvider(viewModelOwner())[NotesPodViewModel::class.java]
        podView.initViewModelAndPods(podViewModel)
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()
        viewModelContract.podData.observe(lifecycleOwner()) {
            // peekContent reads the event without consuming it, so other observers of podData
            // still see it; only delegates matching this pod's type are passed on.
            podView.setPodDelegates(it.peekContent().second.filterByType(podType))
        }
        viewModelContract.fullScreenState.observe(lifecycleOwner()) {
            podView.setFullScreenState(it)
        }
        viewModelContract.notificationData.observe(lifecycleOwner()) {
            podView.setPodNotification(it)
        }
        viewModelContract.appLifeCycleState.observe(lifecycleOwner()) {
            podView.setApplicationLifeCycleState(it)
        }

        viewModelContract.podDestinationChange.observe(lifecycleOwner()) {
            // The target is peeked first so that events aimed at other pods are not consumed here.
            if(it.peekContent().first == PodFragmentId.FRAGMENT_NOTES)
            it.getContentIfNotHandledSecondTime()?.let { pairData-> podView.setPodDestinationChangeData(pairData.second) }
        }

        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner()) {
            if(it.peekContent().first == PodFragmentId.FRAGMENT_NOTES)
            it.getContentIfNotHandledSecondTime()?.let { pairData-> podView.setPodDestinationChangeData(pairData.second) }
        }

      viewModelContract.podTransition.observe(lifecycleOwner()){
          // If both current and previous destination equal this pod, only onViewActive runs.
          if(it.currentDestinationId == podViewId)
              podView.onViewActive()
          else if(it.previousDestinationId== podViewId)
              podView.onViewInactive()
      }


    }

    override val podOrderPositionInTabLayout: Int
        get() {
        return TabLayoutOrder.NOTES.ordinal
    }

    override val podIcon: Int
        get() {
        return R.drawable.notes_icon
    }

    override val podViewId: Int
        get() {
        return PodFragmentId.FRAGMENT_NOTES.id
    }


    override fun requestRefresh() {
        // The class tag lets the contract's consumer tell which pod asked for the refresh.
        viewModelContract.emitContentRefresh(Pair(NotesFragment::class.java, true))
    }

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // super runs first, so the base class sees the new state before it is published to the
        // contract.
        viewModelContract.emitContentChange(Pair(NotesFragment::class.java, data))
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
        // Picture-in-picture may be entered before initLayout has assigned podView, so the view is
        // touched only once it exists.
        if (this::podView.isInitialized)
            podView.dismissDialogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this::podView.isInitialized) {
            podView.removeObserversForPodView()
            // Dropping the listener stops the pod view from calling back into this fragment after
            // its view is gone.
            podView.setOnPodStateChangeListener(null)
        }
        TimberJ.d("onDestroyViewFragment", "on destory view called for notes")
    }

    override fun onDestroy() {
        super.onDestroy()
        TimberJ.d("onDestroyFragment", "on destory  called for notes")
        // Clearing the shared reference makes getFragmentInstance return null and makes the next
        // newInstance build a new fragment.
        podfragment = null
    }
}
