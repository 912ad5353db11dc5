/*
 * Keeps one links-pod model per link pod id, created through the model factory, connected, and
 * wired to push link state, renames and forced-open links into LiveData streams for views.
 * initializeFromPods reduces pods to link pod ids, and initialize reconciles the cache against
 * that list, while add and remove change single entries; each of these posts the whole mapping
 * afterwards. Factory context changes rebind cached models through refreshMappings. The methods
 * that change the cache are synchronized on this object, but get is not.
 */
package com.adobe.connect.android.mobile.view.component.pod.link.mapper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.util.data.ObjectMapper
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.ILinkPodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.link.WeblinksObject
import kotlin.streams.toList
import timber.log.Timber

object LinkMapper : ObjectMapper<Int, ILinkPodModel>() {

    /**
     * Lazily created and private; readers use the read-only renameObservable.
     */
    private val mutableRenameObservable: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    private val mutableForceLinkObservable: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    var isPresentedPodActive: Boolean = false

    /**
     * -1 means no link pod is presented, and clear resets it to that; every assignment is logged.
     */
    var presentedPodId: Int = -1
        set(value) {
            field = value
            Timber.i("Presenting Link for podId: $value")
        }


    val renameObservable: LiveData<String> = mutableRenameObservable

    val forceLinkObservable: LiveData<String> = mutableForceLinkObservable

    /**
     * Every model posts into this single stream, so each value pairs the pod id with its link
     * object to tell observers which pod changed.
     */
    val linkObjectObservable: MutableLiveData<Pair<Int, WeblinksObject>> by lazy {
        MutableLiveData<Pair<Int, WeblinksObject>>()
    }

    init {
        // rebind the cached models whenever the model factory context is replaced
        ModelFactory.getInstance().addFactoryContextObserver(this) {
            Timber.d("FactoryContextObserver: refreshMappings")
            refreshMappings()
            null
        }
    }

    fun registerContextRefresh() {
        Timber.d("linkMapper registered ModelContext refresh listener $this")
        // refresh the cached models whenever the model context changes
        val modelFactory = ModelFactory.getInstance()
        // On each context change, every cached model is refreshed through the factory and its
        // linkObject is read if it is valid; invalid models are only logged.
        modelFactory.addFactoryContextObserver(this) {
            Timber.i("Refresh linkModels cached within linkMapper.")
            for ((podId, model) in mapping) {
                modelFactory.refreshModel(model) // just to make sure we've to got the latest..
                if (model.isValid) {
                    model.linkObject
                } else {
                    Timber.w("NULL linkManager for user:[$podId] even after refresh")
                }
            }
            null
        }
    }

    fun unregisterContextRefresh() {
        Timber.d("linkMapper unregistered ModelContext refresh listener $this")
        ModelFactory.getInstance().removeFactoryContextObserver(this)
    }

    @Synchronized
    fun initializeFromPods(from: Collection<IPod>) {
        initialize(
            from.filterByType(PodType.LINKS_POD).stream().mapToInt {
                it.id
            }.toList()
        )
    }

    @Synchronized
    override fun initialize(fromItems: List<Int>) {

        // only keep track of link pod ids currently present
        val linkModelIdsToRemove = mutableListOf<Int>()
        // Example: cache {1, 2} and input [2, 3] collects 1 for removal, keeps 2, then creates 3,
        // leaving {2, 3}. Removal waits for the next loop so the map is not changed while it is
        // iterated.
        for (modelId in mapping) {
            // A linear scan of the input for each cached id, so the cost grows with both sizes.
            val containsKey = fromItems.stream().anyMatch { x -> x == modelId.key }
            if (!containsKey) {
                // collect ids that are no longer present
                linkModelIdsToRemove.add(modelId.key)
            }
        }

        // only unregister observers for models no longer in use
        for (modelId in linkModelIdsToRemove) {
            mapping.remove(modelId)?.disconnect()
        }

        // now create models only for new ids
        val modelFactory = ModelFactory.getInstance()
        for (linkId in fromItems) {
            if (!mapping.containsKey(linkId)) {
                val model = modelFactory.createLinksPodModel(linkId)
                Timber.i("Initializing link model for podId: ${model.podId} START")

                // The lambda captures linkId so the posted pair names the pod that changed.
                model.addOnLinkStateChanged(this) { onLinkStateChanged(linkId,it) }
                model.addOnPodRenamed(this, ::onPodRenamed)
                model.addOnForceLinkStateChanged(this) { link ->
                    onForceLinkOpened(link)
                }

                mapping[linkId] = model
                model.connect()
                Timber.i("Initializing link model for podId: ${model.podId} END")
            }
        }

        // Posts the live map instance, not a copy; LiveData may merge quick successive posts so
        // observers see only the latest.
        mutableMappingObservable.postValue(mapping)
    }

    @Synchronized
    override fun add(from: Int): Boolean{
        // Any model already cached for this id is disconnected and replaced, and the method always
        // returns true.
        mapping.remove(from)?.disconnect()

        val model = ModelFactory.getInstance().createLinksPodModel(from)
        mapping[from] = model

        model.addOnLinkStateChanged(this) { onLinkStateChanged(from,it) }
        model.addOnPodRenamed(this, ::onPodRenamed)
        model.addOnForceLinkStateChanged(this) { onForceLinkOpened(it) }
        model.connect()
        Timber.i("Added link model for podId: ${model.podId}")
        mutableMappingObservable.postValue(mapping)
        return true

    }

    @Synchronized
    override fun remove(from: Int): Boolean {
        // Returns false, posting nothing, only when no model was cached for the id.
        val model = mapping.remove(from)
        if (model != null) {
            model.disconnect()
            mutableMappingObservable.postValue(mapping)
            Timber.i("Removed link model for podId: ${model.podId}")
            return true
        }
        return false
    }

    override fun get(from: Int): ILinkPodModel {

        // An uncached id gets a new model that is not stored, connected or given listeners, so
        // each such call creates another one.
        return if(mapping[from] !=null) mapping[from]!!
        else
        {
            Timber.i("Links Pod Model is null and LinkMapper size is${mapping.size}")

            ModelFactory.getInstance().createLinksPodModel(from)
        }
    }



    @Synchronized
    private fun refreshMappings() {
        // this can be used whenever the modelContext has been refreshed, and we need to rebind our mappings
        val newContext = ModelFactory.getInstance().modelContext

        // Each cached model is rebound in place to the factory's current context, and its validity
        // is logged.
        for ((linkId, model) in mapping) {
            model.refreshReferences(newContext)
            Timber.i("Called refreshMappings for ID:$linkId as valid:${model.isValid}")
        }
    }

    override fun clear() {
        super.clear()
        presentedPodId = -1
    }

    /**
     * The model callbacks return Void?, so each handler returns null after posting.
     */
    private fun onLinkStateChanged(podId: Int, link: WeblinksObject): Void? {

        linkObjectObservable.postValue(Pair(podId, link))
        return null
    }

    /**
     * Only the name is posted, so observers cannot tell which pod was renamed.
     */
    private fun onPodRenamed(name: String): Void? {
       mutableRenameObservable.postValue(name)
       return null
    }

    private fun onForceLinkOpened(link : String): Void? {
        Timber.i("onForceOpen")
        mutableForceLinkObservable.postValue(link)
        return null
    }

}
