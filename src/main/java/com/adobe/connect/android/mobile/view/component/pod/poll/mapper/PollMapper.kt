/*
 * Keeps one poll pod model per poll pod id, creating, connecting and tearing down models as the
 * set of poll pods changes. Alongside the base class's mapping it tracks, per pod, the poll state
 * and whether the local user has voted. Model callbacks flow into onPollStateChanged, which
 * updates that status, posts the poll object, may raise a "poll opened" notification for a pod
 * other than the presented one, and emits the status map when something changed. Mapping changes
 * are posted through mutableMappingObservable, and renames go to renameObservable. Most mutating
 * calls synchronize on this object, and a factory context refresh re-binds the cached models.
 */
package com.adobe.connect.android.mobile.view.component.pod.poll.mapper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.data.ObjectMapper
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IPollPodModel
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.data.contract.poll.IPollObject
import com.adobe.connect.common.data.contract.poll.PollState
import com.adobe.connect.common.notification.Notification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationManager
import com.adobe.connect.common.notification.NotificationSource
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType

import kotlin.streams.toList

import timber.log.Timber

object PollMapper : ObjectMapper<Int, IPollPodModel>() {

    /**
     * Receives a pair of pod id and the latest poll object on every state-change callback, whether
     * or not the state itself changed.
     */
    val pollObjectObservable by lazy { MutableLiveData<Pair<Int, IPollObject>>() }

    /**
     * Maps a pod id to its poll state and whether my vote is present. Entries are removed together
     * with mapping entries and are read by shouldMark and countPendingPolls.
     */
    private val statusMapping = HashMap<Int, Pair<PollState, Boolean>>()


    var isPresentedPodActive = false


    /**
     * A value of -1 means no poll is presented, and clear resets it to that. resolveNotification
     * compares against it so that the presented pod raises no notification.
     */
    var presentedPodId = -1
        set(value) {
            field = value
            Timber.i("Presenting poll for podId: $value")
        }

    private val mutableRenameObservable by lazy { MutableLiveData<String>() }
    val renameObservable: LiveData<String> = mutableRenameObservable

    private val mutableStatusObservable by lazy { MutableLiveData<Map<Int, Pair<PollState, Boolean>>>() }
    val statusObservable: LiveData<Map<Int, Pair<PollState, Boolean>>> = mutableStatusObservable

    private val notificationManager: NotificationManager = NotificationManager.getInstance()

    init {
        // On every factory context refresh, each cached model is re-bound to the new model context
        // through refreshMappings.
        ModelFactory.getInstance().addFactoryContextObserver(this) {
            Timber.d("FactoryContextObserver: refreshMappings")
            refreshMappings()
            null
        }
    }

    /**
     * We use the cached mapping to lookup the poll model whenever pods become available in the pods observable.
     * This is to make the pods re-connect after the modelContext refresh.
     * */
    fun registerContextRefresh() {
        Timber.d("PollMapper registered ModelContext refresh listener $this")
        val modelFactory = ModelFactory.getInstance()
        modelFactory.addFactoryContextObserver(this@PollMapper) {
            Timber.i("Refresh PollModels cached within PollMapper.")
            // For each cached model, the factory refreshes it and its state and vote are re-read
            // into statusMapping. An invalid model keeps whatever status entry it had before.
            mapping.forEach { (podId, model) ->
                modelFactory.refreshModel(model)
                if (model.isValid) {
                    val pollObject: IPollObject = model.pollObject
                    val myVotePresent = model.isMyVotePresent
                    statusMapping[podId] = Pair(pollObject.settings.pollState, myVotePresent)
                } else {
                    Timber.w("NULL PollManager for user:[${podId}] even after refresh")
                }
            }
            null
        }
    }

    /**
     * Removes any registered listeners.
     * */
    fun unregisterContextRefresh() {
        Timber.d("PollMapper unregistered ModelContext refresh listener $this")
        ModelFactory.getInstance().removeFactoryContextObserver(this@PollMapper)
    }

    @Synchronized
    fun initializeFromPods(from: Collection<IPod>) {
        // Only pods of the poll type contribute ids, and the full id list is then reconciled by
        // initialize.
        val requiredIds = from.filterByType(PodType.POLL_POD).stream().mapToInt { it.id }.toList()

        initialize(requiredIds)
    }

    @Synchronized
    override fun initialize(fromItems: List<Int>) {
        // Stale ids are those in mapping but absent from fromItems. They are gathered first so
        // that nothing is removed from the map while its entries are being iterated.
        val stalePodIds = mutableListOf<Int>()
        mapping.entries.forEach {
            if (!fromItems.stream().anyMatch { podId -> podId == it.key }) {
                stalePodIds.add(it.key)
            }
        }

        stalePodIds.forEach {
            // A stale model is disconnected and its managers are de-initialised before its status
            // entry is dropped.
            mapping.remove(it)?.run {
                this.disconnect()
                this.deInitConnectModelManagers()
            }
            statusMapping.remove(it)
        }

        val modelFactory = ModelFactory.getInstance()

        fromItems.forEach { podId ->
            // We only add models for IDs that are not present in the mapping
            if (!mapping.containsKey(podId)) {
                // Ids already mapped are left untouched, so repeated calls with the same ids never
                // reconnect existing models.
                modelFactory.createPollModel(podId).also { model ->
                    Timber.i("Initializing poll model for podId: ${model.podId} START")

                    // Listeners and the mapping entry are set before connect(). This way a
                    // callback fired during connection finds the model in mapping, which
                    // isMyVotePresent reads.
                    model.addOnPollStateChanged(this) { poll: IPollObject ->
                        onPollStateChanged(podId, poll)
                    }

                    model.addOnPodRenamed(this) { onPodRenamed(it!!) }

                    mapping[podId] = model

                    // Connect the model so that it receives the poll updates
                    model.connect()

                    // pollObject is read only when the model is valid. An invalid model gets no
                    // status entry, so shouldMark returns false for it.
                    if (model.isValid) {
                        statusMapping[podId] = Pair(model.pollObject.settings.pollState, model.isMyVotePresent)
                    } else {
                        Timber.i("Attempt to access NULL PollPodManager")
                    }

                    Timber.i("Initializing poll model for podId: ${model.podId} END")
                }
            }
        }

        // Posted once per call, even when no id was added or removed.
        mutableMappingObservable.postValue(mapping)
    }

    override fun add(from: Int): Boolean {
        synchronized(this) {

            // Any existing model for the id is replaced: the old one is disconnected and
            // de-initialised first. The call always reports true.
            mapping.remove(from)?.run {
                this.disconnect()
                this.deInitConnectModelManagers()
            }
            statusMapping.remove(from)

            ModelFactory.getInstance().createPollModel(from).also { model ->
                mapping[from] = model

                model.addOnPollStateChanged(this) { poll: IPollObject ->
                    onPollStateChanged(from, poll)
                }

                model.addOnPodRenamed(this) { onPodRenamed(it!!) }

                // Connect the model so that it receives the poll updates
                model.connect()

                if (model.isValid) {
                    statusMapping[from] = Pair(model.pollObject.settings.pollState, model.isMyVotePresent)
                } else {
                    Timber.i("Attempt to access NULL PollPodManager")
                }

                Timber.i("Added poll model for podId: ${model.podId}")

                mutableMappingObservable.postValue(mapping)
            }
        }
        return true
    }

    @Synchronized
    override fun remove(from: Int): Boolean {

        // The status entry is dropped even if the id has no model. In that case the result is
        // false and no mapping update is posted.
        statusMapping.remove(from)

        return mapping.remove(from)?.run {
            this.disconnect()
            this.deInitConnectModelManagers()
            mutableMappingObservable.postValue(mapping)
            Timber.i("Removed poll model for podId: $podId")
            true
        } ?: false
    }

    override fun clear() {
        // After the base clear, the status map is emptied and presentedPodId returns to -1. Unlike
        // the other mutators, this runs without synchronization.
        super.clear()
        statusMapping.clear()
        presentedPodId = -1
    }

    override fun get(from: Int): IPollPodModel {
        return if (mapping[from] != null) {
            mapping[from]!!
        } else {
            Timber.i("Polls Pod Model is null and PollMapper size is" + mapping.size)
            // For an unmapped id, a fresh model is returned but not stored, so it has no listeners
            // and is not connected here.
            ModelFactory.getInstance().createPollModel(from)
        }
    }

    fun shouldMark(podId: Int): Boolean {
        // This is true only for a known pod that is OPEN without my vote. For example, (OPEN,
        // false) gives true, (OPEN, true) gives false, and an unknown id gives false.
        return statusMapping[podId]?.let { it.first == PollState.OPEN && !it.second } ?: false
    }


    @Synchronized
    fun countPendingPolls(): Int {
        Timber.tag(TAG).i("count pending polls called")
        // The count uses the same rule as shouldMark. For example, entries (OPEN, false), (OPEN,
        // true) and (CLOSED, false) give a count of 1.
        return statusMapping.asSequence().filter { it.value.first == PollState.OPEN && !it.value.second }.count()
    }

    fun emitPendingCount() {
        // The live status map itself is posted, so observers see later mutations of it too.
        mutableStatusObservable.postValue(statusMapping)
    }

    @Synchronized
    private fun refreshMappings() {
        val modelFactory = ModelFactory.getInstance()
        val modelContext = modelFactory.modelContext
        mapping.entries.forEach {
            val id = it.key
            val model = it.value
            // Models are only re-pointed at the current model context here, and statusMapping is
            // left unchanged.
            model.refreshReferences(modelContext)
            Timber.i("Called refreshMappings for ID:${id} as valid:${model.isValid}")
        }
    }

    private fun onPollStateChanged(podId: Int, poll: IPollObject): Void? {
        // Both "before" values are null when the pod had no status entry. Then no notification is
        // resolved, but the map is still emitted because null differs from the new state.
        val beforePollState = statusMapping[podId]?.first
        val beforeIsMyVotePresent = statusMapping[podId]?.second
        val afterPollState: PollState = poll.settings.pollState
        // This is read from the mapped model, and is false if the pod is not mapped.
        val afterIsMyVotePresent = isMyVotePresent(podId)

        statusMapping[podId] = Pair(afterPollState, afterIsMyVotePresent)

        beforePollState?.let { resolveNotification(podId, toState = afterPollState, fromState = it) }
        pollObjectObservable.postValue(Pair(podId, poll))

        // if poll-state or hasVoted has changed, emit updated map
        if (afterPollState != beforePollState || beforeIsMyVotePresent != afterIsMyVotePresent) {
            mutableStatusObservable.postValue(statusMapping)
        }

        return null
    }

    private fun onPodRenamed(name: String): Void? {
        mutableRenameObservable.postValue(name)
        return null
    }


    private fun resolveNotification(podId: Int, toState: PollState, fromState: PollState) {
        // Notify only when a poll that is not currently presented gets opened.
        if (toState != fromState && podId != presentedPodId) {
            if (toState == PollState.OPEN) {
                val notification = Notification(
                    NotificationType.ACTIONABLE_NOTIFICATION,
                    NotificationSubType.POLL_OPENED,
                    NotificationStyle.NEUTRAL,
                    NotificationSource.POLL
                )
                    .also {
                        // The pod id is carried as the notification argument, alongside a single
                        // VIEW action.
                        it.arguments = podId
                        it.autoHideTime = 5000
                        it.isAutoHide = true
                        it.isPersistentForSession = false
                        it.actionButtons = ArrayList()
                        it.actionButtons.add(NotificationAction.VIEW)
                    }

                notificationManager.addNotification(notification)
                Timber.i("Poll notification added.")
            }
        }
    }

    private fun isMyVotePresent(podId: Int): Boolean {
        return mapping[podId]?.isMyVotePresent ?: false
    }

}
