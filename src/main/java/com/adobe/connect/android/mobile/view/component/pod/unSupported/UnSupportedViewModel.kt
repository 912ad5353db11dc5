/*
 * Drives a pod view that has no dedicated renderer. initModel uses the selected pod, or the first
 * delegate if none is set, to build an unsupported-pod model for that pod's type, subscribes to
 * rename events and connects. Renamed pod lists flow from the model through onPodRenamed into
 * podRenamed, which starts as an empty list. initModel must run before getTitleForPodId.
 */
package com.adobe.connect.android.mobile.view.component.pod.unSupported

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IUnsupportedPodModel
import com.adobe.connect.common.data.contract.IPod

class UnSupportedViewModel : PodViewModel() {

    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply {
            value = PodState.init()
        }
    }
    override val state: LiveData<PodState<Any>> get() = stateMutable

    private lateinit var model: IUnsupportedPodModel
    var isOverviewMode: Boolean = false


    private val _podRenamed: MutableLiveData<Collection<IPod>> by lazy {
        MutableLiveData<Collection<IPod>>().apply {
            value = ArrayList()
        }
    }
    val podRenamed: LiveData<Collection<IPod>> = _podRenamed


    override fun requestTitle() {}
    override fun requestIcon() {}

    override fun disconnectPodModel() {
        // Skips the teardown if initModel never ran, so the lateinit model is never read unset.
        if (this::model.isInitialized) {
            model.removeAllEventListeners(this)
            model.disconnect()
        }
    }

    override fun initModel() {
        // podDelegates.first() throws if the list is empty, so at least one delegate must exist
        // when no pod was chosen.
        if(selectedPod == null){
            selectedPod = podDelegates.first()
        }
        model = ModelFactory.getInstance().createUnsupportedPodModel(selectedPod!!.type, -1)
        model.addOnPodRenamed(this) { pods -> onPodRenamed(pods!!) }
        model.connect()

    }

    fun getTitleForPodId(podId: Int): String {
        return model.getPodTitle(podId)
    }

    /**
     * Pushes the renamed pods into podRenamed through the set helper.
     */
    private fun onPodRenamed(allPodTitles: Collection<IPod>): Void? {
        _podRenamed.set(allPodTitles)
        return null
    }


    var selectedPod: IPod? = null
}
