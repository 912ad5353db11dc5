/*
 * Holds the state for the Q&A placeholder pod and wraps an unsupported-pod model created for
 * PodType.QANDA_POD. initModel must run first, because it creates the model, subscribes to rename
 * callbacks and connects. Title and icon requests become PodState changes, and model renames are
 * republished through podRenamed.
 */
package com.adobe.connect.android.mobile.view.component.pod.qa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IUnsupportedPodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod

class QaPodViewModel : PodViewModel() {

    /**
     * Because this is lateinit, providePodsToModel and getTitleForPodId throw if they are called
     * before initModel assigns it.
     */
    private lateinit var model: IUnsupportedPodModel

    override val stateMutable by lazy {
        MutableLiveData<PodState<Any>>().apply {
            value = PodState.init()
        }
    }
    /**
     * Reading stateMutable here creates it at construction, so state starts as PodState.init().
     */
    override val state: LiveData<PodState<Any>> = stateMutable

    private val _podRenamed by lazy {
        MutableLiveData<Collection<IPod>>().apply {
            // Starts as an empty list so observers receive a non-null collection before any
            // rename.
            value = ArrayList()
        }
    }
    val podRenamed: LiveData<Collection<IPod>> = _podRenamed

    override fun initModel() {
        model = ModelFactory.getInstance().createUnsupportedPodModel(PodType.QANDA_POD, -1)
        model.addOnPodRenamed(this) { podList ->
            onPodRenamed(podList)
        }
        model.connect()
    }

    override fun requestTitle() {
        // Each request replaces the whole state value, so the title and the icon arrive as
        // separate states.
        stateMutable.value = PodState.change(PodData(R.string.qa_pod_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.qa_icon))
    }

    /**
     * Returns null only to give the rename callback its Void? result.
     */
    private fun onPodRenamed(updatedPods: Collection<IPod>): Void? {
        _podRenamed.set(updatedPods)
        return null
    }

    fun providePodsToModel(pods: List<IPod>) {
        model.setPods(pods)
    }

    fun getTitleForPodId(id: Int): String {
        return model.getPodTitle(id)
    }

}
