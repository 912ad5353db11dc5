/*
 * Binds one selected links pod to its link model from the shared LinkMapper and exposes that
 * model's link data, title and icon as LiveData. LinkMapper supplies models by pod id and
 * broadcasts link updates, which the init block filters down to the selected pod. selectPod or
 * applyPodSelection sets the selection, then initModel moves the listeners from the previous model
 * to the new one and posts its current link object. disconnectPodModel detaches the listeners and
 * disconnects the bound model.
 */
package com.adobe.connect.android.mobile.view.component.pod.link

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.mobile.view.component.pod.link.mapper.LinkMapper
import com.adobe.connect.android.model.interfaces.ILinkPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.link.WeblinksObject
import com.adobe.connect.common.util.LinksPodInteractionManager
import timber.log.Timber

class LinksPodViewModel : PodViewModel() {

    var isOverviewMode: Boolean = false
    private val _linksData by lazy { MutableLiveData<WeblinksObject>() }
    var selectedPod: IPod? = null
    private var linksModel: ILinkPodModel? = null
    /**
     * Snapshot of podDelegates taken at the last selectPod, which applyPodSelection compares
     * against to spot a newly added pod.
     */
    private var usedPodDelegates: Collection<IPod> = ArrayList()
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { value = PodState.init() }
    }
    override val state: LiveData<PodState<Any>> = stateMutable
    val linksData: LiveData<WeblinksObject> = _linksData
    val models: LiveData<Map<Int, ILinkPodModel>> by lazy {
        LinkMapper.mappingObservable
    }

    init {
        // Updates arrive as (pod id, link object) pairs; only those for the selected pod, and only
        // once a model is bound, reach the view.
        LinkMapper.linkObjectObservable.observeForever { pair ->
            if (selectedPod != null && linksModel != null && pair.first == selectedPod!!.id) onLinkStateChanged(
                pair.second
            )
        }


        val linksPodInteractionManager = LinksPodInteractionManager.getInstance()
        interactionManager = linksPodInteractionManager
    }


    fun initModelMapper(pods: List<IPod>) {
        LinkMapper.initializeFromPods(pods)
    }

    override fun initModel() {
        Timber.i("PodIds in Links Pod: %s", podDelegates.toString())
        // With no delegates there is nothing to select; otherwise initPodSelection falls back to
        // the first delegate.
        if (podDelegates.isEmpty()) return
        initPodSelection()
        if (selectedPod == null) return

        val id = selectedPod!!.id
        setActivePodId(id)

        // Stops listening to the previous model when it belongs to a different pod.
        linksModel.let {
            if (it?.getPodId() != id) {
                it?.removeAllEventListeners(this)
            }
        }

        LinkMapper.get(id)?.let {
            // Returning early when this model is already bound avoids registering its listeners
            // twice.
            if (linksModel != null && it == linksModel) return

            linksModel?.removeAllEventListeners(this)
            linksModel = it
            linksModel!!.addOnPodRenamed(this) { name ->
                onPodRenamed(name!!)
            }
            linksModel!!.addOnLinkStateChanged(this) { data ->
                onLinkStateChanged(data)
            }
            // Posts the model's current links so the view has data before the next change event.
            getObject()
        }
    }

    fun initPodSelection() {
        if (selectedPod == null) {
            selectedPod = podDelegates.first()
        }
    }

    fun applyPodSelection() {
        if (podDelegates.isEmpty()) {
            LinkMapper.clear()
        } else {
            selectedPod?.let { prevSelectedPod ->
                var latest =
                    podDelegates.find { pod -> pod.id == prevSelectedPod.id }
                // new linksPod added
                val newLinkPod = podDelegates.find { pod ->
                    usedPodDelegates.size == podDelegates.size && !usedPodDelegates.contains(
                        pod
                    )
                }
                // Keeps the previous pod if it still exists, otherwise picks a new pod, otherwise
                // the first delegate. Example: the snapshot was [A, B] with B selected and the
                // delegates are now [A, C]; B is gone and the sizes match, so C is picked. With
                // delegates [A] the sizes differ, so A is picked.
                if (latest == null) latest = newLinkPod ?: podDelegates.first()

                selectPod(latest)
            }
        }
    }

    fun getTitleForPodId(id: Int): String {
        return linksModel!!.getPodTitle(id)
    }

    fun viewActivityChange(isViewActive: Boolean) {
        // -1 stands for no presented pod whenever the view is inactive.
        LinkMapper.presentedPodId = if (isViewActive) selectedPod?.id ?: -1 else -1
        LinkMapper.isPresentedPodActive = isViewActive
    }

    fun selectPod(pod: IPod) {
        selectedPod = pod
        usedPodDelegates = podDelegates
        LinkMapper.presentedPodId = pod.id
        initModel()
    }

    private fun onLinkStateChanged(data: WeblinksObject): Void? {
        // postValue lets callbacks come from any thread; observers receive the value later on the
        // main thread.
        _linksData.postValue(data)
        return null
    }

    fun getObject(): WeblinksObject {
        // The same link object is both posted to observers and returned directly to the caller.
        _linksData.postValue(linksModel!!.getLinkObject())
        return linksModel!!.getLinkObject()
    }

    override fun requestTitle() {
        val stringResId = R.string.web_links_pod_title
        stateMutable.value = PodState.change(
            PodData(
                title = stringResId
            )
        )
    }

    override fun requestIcon() {
        val imageDrawableResId = R.drawable.links_icon
        stateMutable.value = PodState.change(
            PodData(
                icon = imageDrawableResId
            )
        )
    }

    override fun disconnectPodModel() {
        linksModel?.let { linkPodModel ->
            linkPodModel.removeAllEventListeners(this)
            linkPodModel.disconnect()
        }
    }

    private fun onPodRenamed(podName: String): Void? {
        Timber.d("Called onPodRenamed: $podName")
        stateMutable.postValue(PodState.updatePodTitle(podName))
        return null
    }

    fun sendDataToCPS(link: String) {
        // Requires a bound model, so initModel must have found one first.
        linksModel!!.sendDataToCPS(link)
    }

    fun resetUnreadLinksCount(isViewActive: Boolean) {
        // Requires a selected pod whenever the view is active.
        if (isViewActive) linksModel?.resetUnreadLinksCountOfTab(selectedPod!!.id)
    }

    fun getTitle(podId: Int): String {
        return linksModel!!.getPodTitle(podId)
    }
}
