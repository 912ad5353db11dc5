package com.adobe.connect.android.mobile.view.component.pod.chat.mapper

import com.adobe.connect.android.mobile.util.data.ObjectMapper
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import timber.log.Timber

/**
 * Keeps one connected chat model per chat pod of the meeting (or the dock panel's chat), so that
 * messages keep arriving while no chat view is on screen.
 */
object ChatModelMapper : ObjectMapper<Int, IChatPodModel>() {
    private val dockIds = mutableSetOf<Int>()

    init {
        // rebind the cached models whenever the model factory context is replaced
        ModelFactory.getInstance().addFactoryContextObserver(this) {
            refreshMappings()
            null
        }
    }

    @Synchronized
    fun initializeFromPods(from: Collection<IPod>) {
        initialize(from.filterByType(PodType.CHAT_POD).map { it.id })
    }

    /**
     * The dock panel shows a single chat, whose model comes from the dock panel's chat manager.
     */
    @Synchronized
    fun initializeDock(podId: Int) {
        if (!mapping.containsKey(podId)) {
            val model = ModelFactory.getInstance().createDockPanelModel(podId)
            mapping[podId] = model
            dockIds += podId
            model.connect()
            Timber.i("Initialized dock chat model for podId: $podId")
        }
        mutableMappingObservable.postValue(mapping)
    }

    @Synchronized
    override fun initialize(fromItems: List<Int>) {
        // Models of chat pods that are gone are disconnected; the others keep their connection.
        mapping.keys.filter { it !in fromItems && it !in dockIds }.forEach { mapping.remove(it)?.disconnect() }
        val modelFactory = ModelFactory.getInstance()
        for (chatId in fromItems) {
            if (!mapping.containsKey(chatId)) {
                val model = modelFactory.createChatModel(chatId)
                mapping[chatId] = model
                model.connect()
                Timber.i("Initialized chat model for podId: $chatId")
            }
        }
        mutableMappingObservable.postValue(mapping)
    }

    @Synchronized
    override fun add(from: Int): Boolean {
        mapping.remove(from)?.disconnect()
        val model = ModelFactory.getInstance().createChatModel(from)
        mapping[from] = model
        model.connect()
        mutableMappingObservable.postValue(mapping)
        return true
    }

    @Synchronized
    override fun remove(from: Int): Boolean {
        val model = mapping.remove(from) ?: return false
        model.disconnect()
        mutableMappingObservable.postValue(mapping)
        return true
    }

    /**
     * Unlike the published mapping, this reads the models held right now.
     */
    override fun get(from: Int): IChatPodModel? = mapping[from]

    @Synchronized
    private fun refreshMappings() {
        val newContext = ModelFactory.getInstance().modelContext
        // The dock panel's chat goes with a meeting that has no dock panel.
        if (newContext?.managerRef?.dockPanalManager == null) dockIds.forEach { mapping.remove(it)?.disconnect() }
        for ((chatId, model) in mapping) {
            model.refreshReferences(newContext)
            Timber.i("Called refreshMappings for chat ID:$chatId")
        }
    }
}
