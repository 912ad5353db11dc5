package com.adobe.connect.android.mobile.view.component.pod.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverviewFragment
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IOverviewPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.LinksPodInteractionManager
import com.adobe.connect.common.util.Pair

import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks overview pods from the model and reports added, moved and removed pods to observers as
 * LiveData of pod ids.
 */
class OverviewPodViewModel : PodViewModel() {

    private lateinit var model: IOverviewPodModel

    /**
     * Posted on onPodAdded in place of a pod id when the whole layout was rebuilt, so it must
     * never equal a real pod id.
     */
    var LAYOUT_CHANGED = -500

    /**
     * -1 means no event yet; initModel resets every event to it.
     */
    private val _onPodAdded: MutableLiveData<Int> by lazy{
        MutableLiveData<Int>().apply { value = -1 }
    }
    val onPodAdded: LiveData<Int> = _onPodAdded

    private val _onPodMoved: MutableLiveData<Int> by lazy{
        MutableLiveData<Int>().apply { value = -1 }
    }
    val onPodMoved: LiveData<Int> = _onPodMoved

    private val _onPodRemoved: MutableLiveData<Int> by lazy{
        MutableLiveData<Int>().apply { value = -1 }
    }
    val onPodRemoved: LiveData<Int> = _onPodRemoved

    private val _onPodLayoutChanged: MutableLiveData<Int> by lazy{
        MutableLiveData<Int>().apply { value = -1 }
    }
    val onPodLayoutChanged: LiveData<Int> = _onPodLayoutChanged

    var allPodsData: List<IPod> = emptyList()
    var allFragmentsIdMap : HashMap<Int, Int> = HashMap<Int, Int>()

    /**
     * fragmentsToAdd holds pod ids, while fragmentsToRemove holds fragment ids, which are pod id +
     * 100.
     */
    val fragmentsToAdd: MutableSet<Int> = ConcurrentHashMap.newKeySet<Int>()
    val fragmentsToRemove: MutableSet<Int> = ConcurrentHashMap.newKeySet<Int>()

    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { this.value = PodState.init() }
    }

    override val state: LiveData<PodState<Any>> = stateMutable

    override fun initModel() {

        allPodsData = emptyList()
        // The old model's listeners are detached and the model disconnected first, so its
        // callbacks stop reaching this view model.
        if (::model.isInitialized)
        {
            model.removeAllEventListeners(this)
            model.disconnect()
        }

        // Cleared so observers do not replay an event from the previous model.
        _onPodRemoved.value = -1
        _onPodAdded.value = -1
        _onPodMoved.value = -1
        _onPodLayoutChanged.value = -1

        model = ModelFactory.getInstance().createOverviewPodModel()

        model.addOnPodAdded(this) { switchInfo: Int -> addPod(switchInfo)}
        model.addOnPodRemoved(this) { switchInfo: Int -> removePod(switchInfo)}
        model.addOnPodMoved(this) { switchInfo: Int -> movePod(switchInfo)}
        // Resizes and depth changes are reported the same way as moves.
        model.addOnPodResized(this) { switchInfo: Int -> movePod(switchInfo)}
        model.addOnPodDepthChanged(this) { switchInfo: Int -> movePod(switchInfo)}
        model.addOnRoomLayoutChanged(this) { updatePods()}
        model.addOnUserLayoutChanged(this) {updatePods()}
        model.addOnPodMovedAcrossLayout(this) { switchInfo: Int -> updatePodMovedAcrossLayout(switchInfo)}
        model.addOnPodSwitch(this) { switchInfo: Pair<Int, Int> -> switchPods(switchInfo)}
        // Stream changes carry no pod id, so 0 is posted, the same value refreshPods uses.
        model.addOnSubscribedStreamsChangedListener(
            this
        ) { _ -> movePod(0) }

        // Connects only after all listeners are attached.
        model.connect()
    }

    /**
     * The model's callbacks expect a Void? result, so these handlers return null. The old pod,
     * value2, is removed before the new one, value1, is added.
     */
    private fun switchPods(pair: Pair<Int, Int>) : Void? {
        allPodsData = emptyList()
        allPodsData = model.allPods;

        removePod(pair.value2)
        addPod(pair.value1)


        return null
    }

    private fun updatePods() : Void? {
        allPodsData = emptyList()
        allPodsData = model.allPods;


        fragmentsToRemove.clear()

        // If the overview fragment is not attached, nothing is rebuilt, but the pod list is still
        // refreshed.
        if(OverviewFragment.getOverviewFragment().isAdded)
        {
            val childFragmentManager = OverviewFragment.getOverviewFragment().childFragmentManager
            val transaction = childFragmentManager.beginTransaction()

            val fragments = childFragmentManager.fragments;
            for (podFragment in fragments) {
                if (podFragment.isAdded) {
                    fragmentsToRemove.add(podFragment.id)
                    transaction.remove(podFragment)
                }
            }
            // commitAllowingStateLoss still commits after the host has saved its state; that
            // removal is then lost on restore.
            transaction.commitAllowingStateLoss()

            // Every current pod is queued again, and LAYOUT_CHANGED tells observers to rebuild the
            // whole layout.
            fragmentsToAdd.clear()
            for (pod in allPodsData)
            {
                fragmentsToAdd.add(pod.id)
            }

            UiDispatcher().dispatch {
                _onPodAdded.postValue(LAYOUT_CHANGED)
            }
        }

        return null
    }

    private fun updatePodMovedAcrossLayout(podId: Int) : Void? {

        allPodsData = emptyList()
        allPodsData = model.allPods;

        var isFoundPodIdInPlaylist = false
        // If the pod is still in the model's list, it moved into this layout and is added;
        // otherwise it left and is removed.
        for (pod in model.allPods)
        {
            if (pod.id == podId)
            {
                isFoundPodIdInPlaylist = true
                addPod(podId)
                break
            }
        }
        if (!isFoundPodIdInPlaylist)
        {
            removePod(podId)
        }
        return null
    }

    private fun addPod(podId: Int) : Void? {

        allPodsData = emptyList()
        allPodsData = model.allPods;

        // An id missing from the model's list is ignored and no event is posted.
        for (pod in allPodsData)
        {
            if (pod.id == podId)
            {
                fragmentsToAdd.add(podId)
                UiDispatcher().dispatch {
                    _onPodAdded.postValue(podId)
                }
                break;
            }
        }

        return null
    }

    private fun removePod(podId: Int) : Void? {

        allPodsData = emptyList()
        allPodsData = model.allPods;

        if(OverviewFragment.getOverviewFragment().isAdded)
        {
            val childFragmentManager = OverviewFragment.getOverviewFragment().childFragmentManager

            // Pod fragments live under id podId + 100; for example, pod 7 uses fragment id 107.
            val podFragment =  childFragmentManager.findFragmentById(podId + 100)
            if (podFragment != null)
            {
                OverviewFragment.getOverviewFragment().childFragmentManager.beginTransaction()
                    .remove(podFragment)
                    .commitAllowingStateLoss();
            }

            // Recorded and posted even when no fragment was found.
            fragmentsToRemove.add(podId + 100)
            UiDispatcher().dispatch {
                _onPodRemoved.postValue(podId)
            }
        }

        return null
    }

    private fun movePod(podId: Int) : Void? {

        allPodsData = emptyList()
        allPodsData = model.allPods

        // postValue may be called from any thread, but quick successive posts can merge, so
        // observers may see only the last id.
        _onPodMoved.postValue(podId)

        return null
    }

    fun refreshPods() {

        allPodsData = emptyList()
        allPodsData = model.allPods

        _onPodMoved.postValue(0)
    }

    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(R.string.pod_overview_title));
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.overview_icon));

    }

    override fun disconnectPodModel() {
        if (::model.isInitialized) {
            model.removeAllEventListeners(this);
            model.disconnect();
        }
    }

    /**
     * Returns an empty list until initModel has run.
     */
    fun getAllPods(): List<IPod> {
        if (!::model.isInitialized)
        {
            return emptyList();
        }

        return model.allPods;
    }

    // Marks overview mode as active for links pod interactions.
    fun setOverViewModeActive() {
        LinksPodInteractionManager.getInstance().updateOverviewMode(true);
    }

    // Marks overview mode as inactive for links pod interactions.
    fun setOverViewModelInactive() {
        LinksPodInteractionManager.getInstance().updateOverviewMode(false);
    }
}
