/*
 * Holds the chat pod's screen state for one chat pod at a time. selectPod or applyPodSelection
 * sets currentPod, and initModel then takes that pod's model from ChatModelMapper, so
 * initChatModelMapper must have run on the delegates first. initModel moves this view model's
 * listeners from the previous model to the new one. The model's events then change currentTabKey
 * and post to viewMode, typingList, newMessageTab and the other LiveData, while state carries the
 * pod's title and icon. modeFor and expandedMode read the model directly, so they need a model to
 * be set.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.mobile.view.component.pod.chat.mapper.ChatModelMapper
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTab
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel
import com.adobe.connect.android.model.util.ChatTabKey
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.util.ChatPodInteractionManager
import com.adobe.connect.common.util.ChatUtility.ChatUserState
import com.adobe.connect.common.util.ChatUtility.ChatViewMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import timber.log.Timber

/**
 * The chat pod's state: the selected chat pod and its model (kept by [ChatModelMapper]), the open
 * tab (Everyone, Hosts, Presenters or a private chat) and the view mode that follows from them.
 */
class ChatPodViewModel : PodViewModel() {

    /**
     * Lazy, so whoever reads it first gets a LiveData that already holds the INIT state.
     */
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy {
        MutableLiveData<PodState<Any>>().apply { value = PodState.init() }
    }
    override val state: LiveData<PodState<Any>> = stateMutable

    private val _typingList = MutableLiveData<String>()
    /** The key of the tab whose typing list changed. */
    val typingList: LiveData<String> = _typingList

    private val _newMessageTab = MutableLiveData<String>()
    /** The key of the shown tab when a message arrives in it. */
    val newMessageTab: LiveData<String> = _newMessageTab

    private val _viewMode = MutableLiveData(ChatViewMode.WAITSCREEN)
    val viewMode: LiveData<ChatViewMode> = _viewMode

    private val _pauseChat = MutableLiveData<Boolean>()
    val pauseChat: LiveData<Boolean> = _pauseChat

    private val _otherUserRoleChanged = MutableLiveData<Int>()
    val otherUserRoleChanged: LiveData<Int> = _otherUserRoleChanged

    /**
     * replay 1 hands a late collector the last pair. tryEmit never suspends; it drops a pair only
     * when slow collectors have left the buffer full.
     */
    private val _podCurrentAndOtherPods = MutableSharedFlow<Pair<IPod, IPod?>>(replay = 1, extraBufferCapacity = 8)
    /** (new current pod, previous current pod) each time the current pod is set. */
    val podCurrentAndOtherPodsObserver: SharedFlow<Pair<IPod, IPod?>> = _podCurrentAndOtherPods

    /**
     * Set only by initModel. Check isChatModelInitialized before reading it wherever no pod may
     * have been selected yet.
     */
    lateinit var model: IChatPodModel
        private set

    /**
     * Emits on each non-null assignment, including assigning the same pod again. Setting null
     * emits nothing, but that null is sent as the previous pod with the next emission.
     */
    var currentPod: IPod? = null
        set(value) {
            val previous = field
            field = value
            value?.let { _podCurrentAndOtherPods.tryEmit(it to previous) }
        }

    var isOverviewMode = false
    var isDockPanelMode = false
    var isPodCreated = false
        private set

    private val podListDelegates = mutableListOf<IPod>()
    /**
     * Being a set, muting a pod twice keeps one entry, and unmuting a pod that is not muted does
     * nothing.
     */
    private val mutedPods = mutableSetOf<Int>()
    private var connectionStartTime = 0L

    /** The open tab; null means the Everyone tab. */
    private var currentTabKey: String? = null

    /** The dock panel's chat pod in the current room (main room or breakout). */
    val currentChatPanelPodId: Int
        get() = ModelFactory.getInstance().createMeetingModel().chatPanelPodId ?: -1

    /**
     * False until a model is set; a null answer from the model also counts as false.
     */
    val isCurrentUserHostOrPresenter: Boolean
        get() = isChatModelInitialized() && model.isCurrentUserHostOrPresenter == true

    fun isChatModelInitialized() = ::model.isInitialized

    fun isModelInitialized() = isChatModelInitialized() && model.isInitialized

    fun getPodListDelegates(): MutableList<IPod> = podListDelegates

    fun setCreated() {
        isPodCreated = true
    }

    fun setupConnectionStartTime() {
        connectionStartTime = System.currentTimeMillis()
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setPodState(podState: PodState<Any>) {
        stateMutable.value = podState
    }

    fun isMuted(podId: Int) = podId in mutedPods

    fun setMuted(podId: Int) {
        mutedPods.add(podId)
    }

    fun setUnmuted(podId: Int) {
        mutedPods.remove(podId)
    }

    /**
     * initModel finds no model for a pod until this has mapped the current delegates.
     */
    fun initChatModelMapper() {
        ChatModelMapper.initializeFromPods(podDelegates)
    }

    /**
     * Keeps the current pod while it is still a delegate (taking its new instance, e.g. after a
     * rename), else moves to the first delegate.
     */
    fun applyPodSelection() {
        // Example: the current pod has id 5 and the delegates are [3, a new instance of 5]. The
        // new instance becomes currentPod without reloading the model. With delegates [3, 7],
        // selectPod(3) runs and initModel attaches pod 3's model.
        if (podDelegates.isEmpty()) return
        val latest = podDelegates.find { it.id == currentPod?.id }
        if (latest == null) {
            selectPod(podDelegates.first())
        } else if (latest !== currentPod) {
            currentPod = latest
        }
    }

    fun selectPod(pod: IPod) {
        // Assigned before initModel, which reads the id from currentPod.
        currentPod = pod
        initModel()
    }

    /** True when the shown model is not the mapped model of the current pod. */
    fun modelUpdateRequired(): Boolean {
        // With no pod or no mapping yet this answers false, so callers do not run initModel to no
        // effect.
        val podId = currentPod?.id ?: return false
        val mapped = ChatModelMapper.query(podId) ?: return false
        return !isChatModelInitialized() || mapped !== model
    }

    override fun initModel() {
        val podId = currentPod?.id ?: return
        // In dock panel mode the dock's mapping for this pod is set up before the lookup below.
        if (isDockPanelMode) ChatModelMapper.initializeDock(podId)
        // Without a mapping nothing changes: the previous model and its listeners stay attached.
        val mapped = ChatModelMapper.query(podId) ?: run {
            Timber.i("No chat model mapped yet for pod $podId")
            return
        }
        // The same model already has this view model's listeners, so returning here avoids
        // registering them twice.
        if (isChatModelInitialized() && mapped === model) return
        // The old model's listeners go first, so its events stop reaching this view model once the
        // new model is attached.
        if (isChatModelInitialized()) model.removeAllEventListeners(this)
        model = mapped
        // A newly attached model always starts on the Everyone tab.
        currentTabKey = null
        interactionManager = ChatPodInteractionManager.getInstance()
        with(model) {
            addOnChatHistoryReceived(this@ChatPodViewModel) { refreshViewMode(); null }
            addOnClearChatHistory(this@ChatPodViewModel) { onClearChatHistory(); null }
            addOnNewChatMessageReceived(this@ChatPodViewModel) { onNewMessage(it); null }
            // An update to the typing list is reported against the Everyone tab's key.
            addOnTypingListUpdated(this@ChatPodViewModel) {
                _typingList.postValue(ChatTabKey.getTabKeyForEveryoneTab()); null
            }
            addOnTypingStatusReceived(this@ChatPodViewModel) { _typingList.postValue(it); null }
            addOnPauseChatToggled(this@ChatPodViewModel) { _pauseChat.postValue(it); null }
            addOnOtherUserRoleChanged(this@ChatPodViewModel) { _otherUserRoleChanged.postValue(it); null }
            addOnChatTabAdded(this@ChatPodViewModel) { onChatTabAdded(it); null }
            addOnChatTabRemoved(this@ChatPodViewModel) { onChatTabRemoved(it); null }
            addOnUserLeft(this@ChatPodViewModel) { refreshViewMode(); null }
            addOnUserReentered(this@ChatPodViewModel) { refreshViewMode(); null }
            addOnPvtChatToggled(this@ChatPodViewModel) { refreshViewMode(); null }
            addOnPodRenamed(this@ChatPodViewModel) { stateMutable.postValue(PodState.updatePodTitle(it)); null }
        }
        // Reading the pause state makes the model report it to the listener above.
        model.isPauseChatEnabled
        // A model that is already loaded answers at once with CHAT_HISTORY_RECEIVED.
        if (model.isInitialized) model.fetchHistory() else _viewMode.postValue(ChatViewMode.WAITSCREEN)
    }

    /**
     * Prefers the open tab, then the model's Everyone tab. With no model or no tabs it builds an
     * Everyone tab, so it never returns null.
     */
    fun getCurrentTab(): ChatTab {
        val tabs = if (isChatModelInitialized()) model.tabList.orEmpty() else emptyList()
        return tabs.find { it.tabkey == currentTabKey }
            ?: tabs.find { it.isEveryone }
            ?: ChatTab(ChatTabKey.getTabKeyForEveryoneTab(), "Everyone", "", true, 0, "", ChatUserState.AVAILABLE)
    }

    /**
     * Needs a model to be set, because expandedMode reads it.
     */
    fun openChatTab(tab: ChatTab) {
        currentTabKey = tab.tabkey
        _viewMode.postValue(expandedMode(tab.tabkey))
    }

    /** TAB goes back from an open tab to the list of tabs. */
    fun changeViewMode(mode: ChatViewMode) {
        if (mode == ChatViewMode.TAB) currentTabKey = null
        _viewMode.postValue(mode)
    }

    /** Opens (creating it if needed) the private chat with the user [userId]. */
    fun startPrivateChat(userId: Int) {
        if (isChatModelInitialized()) model.startPrivateChat(userId, "")
    }

    /**
     * Does nothing while the view is not active or no model is set.
     */
    fun resetUnreadChatCount(isViewActive: Boolean) {
        if (isViewActive && isChatModelInitialized()) model.resetUnreadChatCountOfTab(getCurrentTab().tabkey)
    }

    /**
     * Examples: "12.7.3" gives major 12 and minor 7, so true. "13" has no minor part, which counts
     * as 0, so false. A null version or a non-numeric major part gives true.
     */
    fun isServerVersionBelow_12_8(): Boolean {
        val parts = AppConfig.getInstance().serverVersion?.split(".") ?: return true
        val major = parts.getOrNull(0)?.toIntOrNull() ?: return true
        val minor = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return major < 12 || (major == 12 && minor < 8)
    }

    /**
     * setValue, like requestIcon, must be called on the main thread.
     */
    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(title = R.string.pod_chat_title))
    }

    override fun requestIcon() {
        stateMutable.value = PodState.change(PodData(icon = R.drawable.chat_icon))
    }

    /**
     * Only the listeners are removed; model stays set, so isChatModelInitialized stays true.
     */
    override fun disconnectPodModel() {
        if (isChatModelInitialized()) model.removeAllEventListeners(this)
    }

    override fun onCleared() {
        super.onCleared()
        disconnectPodModel()
    }

    /**
     * Example: a single tab with messages, and viewMode already MAIN. Nothing is posted to
     * viewMode, and newMessageTab gets the key if the message is in the shown tab. While the list
     * of tabs is shown, TAB is posted again for every message even though it is unchanged.
     */
    private fun onNewMessage(tabKey: String) {
        val mode = modeFor()
        when {
            mode != _viewMode.value -> _viewMode.postValue(mode)
            mode == ChatViewMode.TAB -> _viewMode.postValue(mode)
            tabKey == getCurrentTab().tabkey -> _newMessageTab.postValue(tabKey)
        }
    }

    /**
     * A tab that the model adds is opened at once.
     */
    private fun onChatTabAdded(tabKey: String) {
        currentTabKey = tabKey
        _viewMode.postValue(expandedMode(tabKey))
    }

    private fun onChatTabRemoved(tabKey: String) {
        // If the removed tab was the open one, modeFor falls back to the list of tabs or to the
        // Everyone chat.
        if (tabKey == currentTabKey) currentTabKey = null
        refreshViewMode()
    }

    private fun onClearChatHistory() {
        // Whether a tab is open decides which clear-history mode is posted.
        _viewMode.postValue(
            if (currentTabKey == null) ChatViewMode.CLEAR_CHAT_HISTORY_MAIN else ChatViewMode.CLEAR_CHAT_HISTORY_TAB_EXPANDED
        )
    }

    private fun refreshViewMode() {
        // postValue: if several modes are posted before the main thread runs, observers see only
        // the last one.
        _viewMode.postValue(modeFor())
    }

    /**
     * With one tab open the Everyone chat is shown directly; with more, the list of tabs, unless
     * one of them is open.
     */
    private fun modeFor(): ChatViewMode {
        // An open tab that still exists in tabList keeps its expanded mode; a key that is gone is
        // cleared. Examples: Everyone plus one private tab gives a count of 2, so TAB. Only an
        // empty Everyone tab, with private chat off, gives EMPTYMAINSANSPVTCHAT.
        currentTabKey?.let { key -> if (model.tabList.orEmpty().any { it.tabkey == key }) return expandedMode(key) }
        currentTabKey = null
        return when {
            model.chatTabCount > 1 -> ChatViewMode.TAB
            !model.isTabEmpty(ChatTabKey.getTabKeyForEveryoneTab()) -> ChatViewMode.MAIN
            model.isPrivateChatEnabled -> ChatViewMode.EMPTYMAIN
            else -> ChatViewMode.EMPTYMAINSANSPVTCHAT
        }
    }

    /**
     * The mode depends on whether the tab has messages, then on whether private chat is on.
     */
    private fun expandedMode(tabKey: String): ChatViewMode = when {
        !model.isTabEmpty(tabKey) -> ChatViewMode.TABEXPANDED
        model.isPrivateChatEnabled -> ChatViewMode.TABEXPANDEDEMPTYCHAT
        else -> ChatViewMode.TABEXPANDEDEMPTYSANSPVTCHAT
    }
}
