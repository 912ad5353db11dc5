/*
 * Keeps one notes model connected for the chosen notes pod and republishes its events as LiveData:
 * notes text goes to notes, and renames go into the pod state as a title update. initModel picks
 * the pod. It keeps the remembered selectedPod if a delegate with that id still exists, otherwise
 * it takes the first delegate. It reuses the model when that model already serves the pod id;
 * otherwise it disconnects the old one before creating, subscribing and connecting a new one.
 * selectPod and onCleared both go through this pair, and the single model field means at most one
 * model is held at a time.
 */
package com.adobe.connect.android.mobile.view.component.pod.notes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.INotesPodModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.NotePodInteractionManager
import timber.log.Timber

/**
 * Notes pod: the notes text of the selected notes pod, and its renames.
 */
class NotesPodViewModel : PodViewModel() {

    /**
     * Replaced by the pod initModel actually chose, so an id that no longer matches any delegate
     * falls back to the first delegate.
     */
    var selectedPod: IPod? = null
    var isOverviewMode: Boolean = false
    private var model: INotesPodModel? = null

    /**
     * Starts in the init state, so an observer receives a value as soon as it attaches.
     */
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { value = PodState.init() }
    }
    override val state: LiveData<PodState<Any>> = stateMutable

    /**
     * Written only by the model's notes callback through postValue, which may be called from any
     * thread; several posts before the main thread runs collapse to the last one.
     */
    private val _notes = MutableLiveData<String>()
    /** The notes as the host wrote them (HTML). */
    val notes: LiveData<String> = _notes

    init {
        interactionManager = NotePodInteractionManager.getInstance()
    }

    override fun initModel() {
        // With no delegates there is nothing to pick, and any existing model is left as it is.
        if (podDelegates.isEmpty()) return
        val pod = podDelegates.find { it.id == selectedPod?.id } ?: podDelegates.first()
        selectedPod = pod
        // The same pod is already connected, so its model and listeners are kept instead of
        // reconnecting.
        if (model?.podId == pod.id) return
        disconnectPodModel()
        Timber.i("Notes model for podId: ${pod.id}")
        model = ModelFactory.getInstance().createNotesModel(pod.id).apply {
            // Both listeners are registered under this view model, which is the key
            // removeAllEventListeners(this) uses in disconnectPodModel.
            addOnNotesStateChanged(this@NotesPodViewModel) { _notes.postValue(it); null }
            addOnPodRenamed(this@NotesPodViewModel) { stateMutable.postValue(PodState.updatePodTitle(it)); null }
            connect()
        }
        setActivePodId(pod.id)
    }

    fun selectPod(pod: IPod) {
        selectedPod = pod
        initModel()
    }

    /**
     * Prefers the model's title for the id, then the selected pod's name, then an empty string
     * when neither exists.
     */
    fun getTitleForPodId(id: Int): String = model?.getPodTitle(id) ?: selectedPod?.name.orEmpty()

    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.notes_pod_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.notes_icon))
    }

    override fun disconnectPodModel() {
        model?.let {
            it.removeAllEventListeners(this)
            it.disconnect()
        }
        // Cleared even when there was no model, so the next initModel always builds a fresh one.
        model = null
    }

    override fun onCleared() {
        super.onCleared()
        disconnectPodModel()
    }
}
