/*
 * Implements the Android view for a chat pod. It inflates the chat layout and listens to the
 * ChatPodViewModel's LiveData and to a flow of pod changes. It switches between the main list, tab
 * list, expanded tab, empty and wait layouts using a bit mask that sets which parts are visible.
 * Typed text goes through an @mention detector that drives a suggestion popup and MentionSpans. On
 * send, the text is split into a JSON array of text and mention elements and passed to the model,
 * together with an optional reply parent id. Bottom-sheet dialogs pick the pod, the private chat
 * target and the preferences (color, text size, sound, tab close); item clicks from their adaptors
 * return through the listener overrides. The host must set the overview and dock flags and call
 * initViewModelAndPods before initObservers, because both read viewModel and those flags.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.DialogChatPreferenceBinding
import com.adobe.connect.android.mobile.databinding.ViewPodChatBinding
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.UserAction
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.logUserAction
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatColorListAdaptor
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatListAdapter
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatPodListAdaptor
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatPrivateListAdaptor
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatTabListAdaptor
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatTextSizeAdaptor
import com.adobe.connect.android.mobile.view.component.pod.chat.mapper.ChatModelMapper
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTab
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTextSize
import com.adobe.connect.android.model.impl.descriptor.chat.MentionUser
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel
import com.adobe.connect.android.model.util.ChatTabKey
import com.adobe.connect.common.constants.ChatColor
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.constants.Role
import com.adobe.connect.common.data.chat.Chat
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import com.adobe.connect.common.util.ChatUtility
import com.adobe.connect.common.util.ChatUtility.ChatUserState
import com.adobe.connect.common.util.ChatUtility.ChatViewMode
import com.adobe.connect.common.util.ChatUtility.ChatViewMode.*
import com.adobe.connect.common.util.isServerVersionBelow_12_11
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumtoggleswitch.SpectrumToggleSwitch
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.ArrayList
import java.util.regex.Pattern

import kotlin.collections.emptyList
import kotlin.ranges.until

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

/**
 * This one view is the click listener for every list adaptor it creates (tabs, colors, text sizes,
 * pod picker and private chat targets), so each bottom sheet's item click ends up in one of the
 * on...Click overrides below. Chat state lives in the view model and its chat model. The fields
 * here hold only view-side caches, such as the current message list, the tab list, the mention
 * range and the scroll flags.
 */
class ChatPodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PodView<ChatPodViewModel>(context, attrs, defStyleAttr), ChatTabListAdaptor.OnTabItemListener,
    ChatColorListAdaptor.OnTabItemListener, ChatTextSizeAdaptor.OnTabItemListener,
    ChatPodListAdaptor.OnTabItemListener, ChatPrivateListAdaptor.OnTabItemListener {

    /**
     * Created only when swipe-to-reply is attached and null otherwise, so the pause handler's safe
     * calls on it do nothing in that case.
     */
    private var messageSwipeController: MessageSwipeController? = null
    /**
     * Last near-bottom result seen by the scroll listener. It stays null until the first scroll,
     * so that first callback always refreshes the scroll-to-bottom button.
     */
    private var lastIsRecyclerNearBottom: Boolean? = null
    /**
     * Set when a message from someone else arrives while the list is scrolled away from the
     * bottom. It shows the badge on the scroll-to-bottom button and is cleared when the list
     * reaches the bottom or the button is tapped.
     */
    private var hasNewMessageWhileScrolledUp = false

    private var binding: ViewPodChatBinding
    /**
     * Assigned in initViewModelAndPods. Almost every method reads it, so accessing it earlier
     * throws the lateinit exception.
     */
    lateinit var viewModel: ChatPodViewModel

    /**
     * Inflates the chat layout and attaches it to this view during construction, so the binding
     * exists for the property initializers and every later method.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.view_pod_chat, this, true)
    }

    /**
     * The observers are kept as fields so that removeObserversForPodView can unregister the same
     * instances. A mapping change rebuilds the model when needed and refreshes the header and
     * components.
     */
    private val mappingObserver = Observer<Map<Int, IChatPodModel>> { handleModelMapping() }
    private val stateObserver = Observer<PodState<Any>> { state -> handleStateEvent(state) }
    private val typingListObserver = Observer<String> { message -> handleTypingListUpdateEvent(message) }
    private val newMessageObserver = Observer<String> { newMessage -> handleNewMessageReceived(newMessage) }
    private val viewModeObserver = Observer<ChatViewMode> { viewMode -> handleViewChangeEvent(viewMode) }

    /**
     * Registers each LiveData observer against the owner and starts collecting pod changes in the
     * owner's lifecycle scope. The pause and role-change observers are plain lambdas, so
     * removeObserversForPodView does not remove them; they end with the owner's lifecycle.
     */
    override fun initObservers(owner: LifecycleOwner) {
        ChatModelMapper.mappingObservable.observe(owner, mappingObserver)
        viewModel.state.observe(owner, stateObserver)
        viewModel.typingList.observe(owner, typingListObserver)
        viewModel.newMessageTab.observe(owner, newMessageObserver)
        viewModel.viewMode.observe(owner, viewModeObserver)
        viewModel.pauseChat.observe(owner, { pauseChat ->
            handlePauseChatChangeEvent(pauseChat)
        })
        viewModel.otherUserRoleChanged.observe(owner, { otherChatUserId ->
            handleOtherUserRoleChanged(otherChatUserId)
        })
        owner.lifecycleScope.launch {
            // Each emission pairs the new pod with the previous one. Equal ids mean the same pod
            // was updated, for example renamed. Any other case means a different pod arrived, and
            // the picker's delegate list is rebuilt.
            viewModel.podCurrentAndOtherPodsObserver.collect { (newPod, oldPod) ->
                Timber.d("New pod $newPod and old pod $oldPod")
                if (oldPod != null && oldPod.id == newPod.id) {
                    // For a pod already marked created, the title follows the new name. If the old
                    // id was muted, a pulse-bar message is raised and the mute moves to the new
                    // id. Otherwise the new id is unmuted, the unread count is reset and the pod
                    // list icon is refreshed.
                    if (viewModel.isPodCreated) {
                        Handler(Looper.getMainLooper()).run {
                            updateTitle(newPod.name)
                        }
                        if (viewModel.isChatModelInitialized()) {
                            if (viewModel.isMuted(oldPod.id)) {
                                viewModel.model.notifyStateChange(
                                    ChatUtility.ChatCallbacks.ADD_PULSE_BAR_MESSAGE
                                )
                                viewModel.setMuted(newPod.id)
                            } else {
                                viewModel.setUnmuted(newPod.id)
                                viewModel.resetUnreadChatCount(isViewActive)
                                initializeChatPodList()
                            }
                        }
                        // The sheet behavior is lateinit and only initializeChatPodList sets it,
                        // so this check avoids an exception when an update arrives before the view
                        // is built.
                        if (::mSheetBehaviorChatPodList.isInitialized) {
                            mSheetBehaviorChatPodList.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    } else {
                        viewModel.setupConnectionStartTime()
                        if (getPodDelegates().size > 1) {
                            viewModel.setCreated()
                        }
                        initHeader()
                        viewModel.setPodState(PodState.INITIALIZED)
                    }
                } else {
                    // A different pod, or the first emission where oldPod is null: mark it
                    // created, reset the start time, replace the pod-list delegates with
                    // podDelegates and redraw the whole message list before reporting INITIALIZED.
                    viewModel.setCreated()
                    viewModel.setupConnectionStartTime()
                    viewModel.getPodListDelegates().apply {
                        clear()
                        addAll(viewModel.podDelegates)
                    }
                    chatListAdapter.notifyDataSetChanged()
                    viewModel.setPodState(PodState.INITIALIZED)
                }
            }
        }
    }

    /**
     * While chat is paused, the pause notice replaces the compose field and the send button. The
     * reply preview, the mention popup and swipe-to-reply are switched off, and IME_ACTION_DONE is
     * sent to the field. Resuming reverses each step and sends IME_ACTION_GO.
     */
    private fun handlePauseChatChangeEvent(pauseChat: Boolean) {
        if (pauseChat) {
            hideReplyPreview()
            messageSwipeController?.setSwipeEnabled(false)
            binding.pauseChatTextArea.visibility = View.VISIBLE
            binding.chatContentAreaCompose.chatComposeAreaMessageText.visibility = View.GONE
            binding.chatContentAreaCompose.chatComposeAreaSendButton.visibility = View.GONE
            binding.chatContentAreaCompose.chatComposeAreaMessageText.onEditorAction(EditorInfo.IME_ACTION_DONE)
            hideMentionsPopup()
        } else {
            messageSwipeController?.setSwipeEnabled(true)
            binding.pauseChatTextArea.visibility = View.GONE
            binding.chatContentAreaCompose.chatComposeAreaMessageText.visibility = View.VISIBLE
            binding.chatContentAreaCompose.chatComposeAreaSendButton.visibility = View.VISIBLE
            binding.chatContentAreaCompose.chatComposeAreaMessageText.onEditorAction(EditorInfo.IME_ACTION_GO)
        }
    }

    /**
     * The order matters. Components set up the sheet behaviors and listeners. The model step picks
     * the current pod and seeds ChatModelMapper. The touch helper goes on the tab list. The
     * message adapter is created last, so chatListAdapter is still unset during the earlier steps.
     */
    override fun initView() {
        initializeComponents()
        initializeModel()
        initializeTouchHelper()
        initializeAdapter()
    }

    /**
     * With no delegates there is nothing to select. Otherwise currentPod is kept while it is still
     * among the delegates and falls back to the first one. A full view seeds the mapper with all
     * of the host's chat pods, a dock view seeds it only with the current pod, and an overview
     * seeds nothing.
     */
    private fun initializeModel() {
        if (getPodDelegates().isEmpty()) {
            return
        }
        // Compared by id, so a pod object that was replaced but has the same id still counts as
        // present.
        val isCurrentPodInList = getPodDelegates().any { it.id == viewModel.currentPod?.id }
        if (!isCurrentPodInList) {
            viewModel.currentPod = getPodDelegates().first()
        }

        // Lazy, so the context is cast to PodHost only in the branch that reads the host's pod
        // list.
        val podHost = lazy {
            context as PodHost
        }
        if (!isOverviewMode && !isDockPanelView) {
            ChatModelMapper.initializeFromPods(podHost.value.pods.filterByType(PodType.CHAT_POD))
        }
        if (isDockPanelView) {
            viewModel.currentPod?.let { ChatModelMapper.initializeDock(it.id) }
        }
    }

    /**
     * Adds swipe gestures to the tab list. Each row's only swipe button is the delete button built
     * for that row's position.
     */
    private fun initializeTouchHelper() {
        val callback = object : ChatTabSwipeHelper(context, binding.chatContentAreaTab.chatTabList) {
            override fun instantiateSwipeButton(position: Int): List<ChatTabSwipeHelper.SwipeButton> {
                return listOf(deleteButton(position))
            }
        }
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(binding.chatContentAreaTab.chatTabList)
    }

    /**
     * Creates the message adapter with the localized today label, the you label and the date
     * format, and passes the overview flag. It gives the list a vertical layout manager and a
     * scroll listener that drives the scroll-to-bottom button.
     */
    private fun initializeAdapter() {
        chatListAdapter = ChatListAdapter(
            resources.getString(R.string.today),
            resources.getString(R.string.you_label),
            resources.getString(R.string.chat_message_date_format),
            isOverviewMode
        )
        binding.chatContentAreaMain.chatList.apply {
            adapter = chatListAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Only a change in the near-bottom state updates the button, so ordinary scrolling
                // that stays in the same state does no extra work.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val nearBottom = isRecyclerNearBottom(recyclerView)
                    if (lastIsRecyclerNearBottom == nearBottom) return
                    lastIsRecyclerNearBottom = nearBottom
                    updateScrollToBottomVisibility()
                }
            })
        }
        // Tapping the quoted parent inside a reply message scrolls to that parent and highlights
        // it.
        chatListAdapter.setOnReplyPreviewClickListener { parentId ->
            scrollToParentMessageAndHighlight(parentId)
        }
        // Swipe-to-reply needs server 12.11 or later and a WebRTC meeting
        if (!isServerVersionBelow_12_11(AppConfig.getInstance().serverVersion) &&
            (AppConfig.getInstance().isWebRTCMeeting )) {
            attachSwipeToReply()
        }
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun getType(): PodType {
        return PodType.CHAT_POD
    }

    override fun getPodDelegates(): Collection<IPod> {
        return viewModel.podDelegates
    }

    override fun setPodDelegates(delegates: Collection<IPod>) {
        // Setting the delegates also rebuilds the header, so mapper initialization and pod
        // selection follow every change of delegates.
        viewModel.podDelegates = delegates
        initHeader()
    }

    /**
     * Overview views skip the chat model mapper. Every view re-applies the pod selection.
     */
    private fun initHeader() {
        if (!isOverviewMode) {
            viewModel.initChatModelMapper()
        }
        viewModel.applyPodSelection()
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> {
        return viewModel.podNotificationData
    }

    /**
     * Only SPEAKING activity notifications change the speaking text. A null placeholder gives
     * empty text. The multipleSpeakers placeholder gives the several-speakers string. Any other
     * non-empty placeholder is put into the single-speaker string, and an empty one gives empty
     * text. HIDE clears the text. In each case the activity line is rebuilt, so the typing text
     * shown with it is kept.
     */
    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        viewModel.podNotificationData = notificationData
        val event = viewModel.podNotificationData.first
        val notification = viewModel.podNotificationData.second
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION -> if (notification.notificationType == NotificationType.ACTIVITY &&
                    notification.notificationSubType == NotificationSubType.SPEAKING) {
                chatSpeakingText = when {
                    notification.resourcePlaceholder == null -> {
                        Timber.w("Resource placeholder is null for notification")
                        String.EMPTY
                    }
                    notification.resourcePlaceholder == "multipleSpeakers" -> {
                        resources.getString(R.string.notification_multiple_speaking)
                    }
                    notification.resourcePlaceholder.isNotEmpty() -> {
                        resources.getString(
                            R.string.notification_speaking, notification.resourcePlaceholder
                        )
                    }
                    else -> String.EMPTY
                }
                binding.chatContentAreaActivity.chatContentAreaTypingText.text = getActivityAreaText()
            }
            NotificationEvent.HIDE_NOTIFICATION -> {
                chatSpeakingText = String.EMPTY
                binding.chatContentAreaActivity.chatContentAreaTypingText.text = getActivityAreaText()
            }
        }
    }

    /**
     * The count parameter is not used. The title is the name placed into the placeholder string.
     */
    override fun updateTitle(name: String, count: Int) {
        binding.title.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun getName(): String {
        // Throws when no current pod is set.
        return viewModel.currentPod?.name!!
    }

    /**
     * Called when ChatModelMapper's mapping changes. The model is rebuilt only when the view model
     * says it must be. Then the pod list icon, title, wait screen and compose state are refreshed.
     */
    private fun handleModelMapping() {
        if (viewModel.modelUpdateRequired()) {
            viewModel.initModel()
        }
        initializeChatPodList()
        resetComponentsState()
    }

    /**
     * The shared state (title, wait screen, compose enablement, activity text) is reset before the
     * layout for the mode is applied. WAITSCREEN only logs here, because resetComponentsState
     * already shows the progress bar for it.
     */
    private fun handleViewChangeEvent(viewMode: ChatViewMode) {
        Timber.d("View Mode %s", viewMode)
        resetComponentsState()

        when (viewMode) {
            MAIN -> loadContentMain()
            EMPTYMAIN -> loadContentEmptyMain()
            EMPTYMAINSANSPVTCHAT -> loadContentEmptyMainSansPvtChat()
            TAB -> loadContentTab()
            TABEXPANDED -> loadTabExpandedContent()
            TABEXPANDEDEMPTYCHAT -> loadTabExpandedEmpty()
            TABEXPANDEDEMPTYSANSPVTCHAT -> loadTabExpandedContentEmptySansPvtChat()
            WAITSCREEN -> Timber.i("Show loading screen")
            CLEAR_CHAT_HISTORY_MAIN -> clearChatHistoryMain()
            CLEAR_CHAT_HISTORY_TAB_EXPANDED -> clearChatHistoryExpanded()
        }
    }

    /**
     * Typing users are read for the given tab, but the text is shown only outside TAB mode. One
     * user gives the single-user string. More users give the first name plus the number of others,
     * so three typists show the first name and 2. While anyone is typing, the check runs again
     * every 5000 ms for the current tab, so the text clears once the list is empty.
     */
    private fun handleTypingListUpdateEvent(tabKey: String) {
        Timber.d("Typing List Update Event received for tab %s ", tabKey)
        val mTypingListTab =
            if (viewModel.isChatModelInitialized()) viewModel.model.getChatTabTypingList(tabKey)
                ?.toMutableList() else null
        if (mTypingListTab != null && mTypingListTab.size > 0 && viewModel.viewMode.value != TAB) {
            chatTypingText = if (mTypingListTab.size == 1) {
                context.getString(R.string.chat_1_usertyping, mTypingListTab[0])
            } else {
                context.getString(R.string.chat_more_than_1_userstyping, mTypingListTab[0], mTypingListTab.size - 1)
            }
            Handler().postDelayed({ handleTypingListUpdateEvent(viewModel.getCurrentTab().tabkey) }, 5000)
        } else {
            chatTypingText = String.EMPTY
        }
        binding.chatContentAreaActivity.chatContentAreaTypingText.text = getActivityAreaText()
    }

    /**
     * Reloads the message list of the tab that got the message and resets the unread count. The
     * list scrolls to the new message when the newest message is the user's own or the list was
     * already near the bottom. Otherwise it stays where it is and the new-message badge flag is
     * set.
     */
    private fun handleNewMessageReceived(newMessageTab: String) {
        Timber.i("handleNewMessageReceived New Message Received %s ", newMessageTab)
        mChatList = if (viewModel.isChatModelInitialized()) {
            viewModel.model.getChatTabChatList(newMessageTab)
        } else {
            ArrayList()
        }
        viewModel.resetUnreadChatCount(isViewActive)

        val chatListView = binding.chatContentAreaMain.chatList
        // An empty or missing list counts as not sent by me, so auto-scroll then depends only on
        // the bottom check.
        val lastSentByMe = mChatList?.let { it.isNotEmpty() && it.last().sentByMe } ?: false
        val wasNearBottom = isRecyclerNearBottom(chatListView)
        val shouldAutoScroll = lastSentByMe || wasNearBottom
        if (!lastSentByMe && !wasNearBottom) {
            hasNewMessageWhileScrolledUp = true
        }
        chatListAdapter.submitChatList(mChatList!!.toList(), shouldAutoScroll)

        // Update button visibility after layout changes
        chatListView.post {
            updateScrollToBottomVisibility()
        }
    }

    /**
     * Wires the three bottom sheets, the mention popup, and the send and navigation buttons. The
     * close icon clears any reply preview before popping the back stack. The message list's item
     * animator is removed.
     */
    private fun initializeComponents() {
        initializePrivateChat()
        initializeChatPreference()
        initializeChatPodList()
        initializeMentionsPopup()
        binding.apply {
            chatContentAreaCompose.chatComposeAreaSendButton.setOnClickListener {
                onMessageSend()
            }
            chatContentAreaCompose.chatComposeAreaMessageText.hint =
                context.getString(R.string.hint_type_message)
            chatPrimaryBarBackIcon.setOnClickListener {
                onChatPrimaryBarBackButtonClick()
            }
            chatPrimaryBarCloseIcon.setOnClickListener {
                hideReplyPreview()
                navController.popBackStack()
            }
            chatContentAreaMain.chatList.itemAnimator = null
            // Scroll to bottom button
            chatContentAreaMain.chatScrollToBottomContainer.setOnClickListener {
                // The badge flag is cleared at once, so the later visibility check does not show
                // the badge again while the jump settles.
                scrollMessageToEnd()
                hasNewMessageWhileScrolledUp = false
                chatContentAreaMain.chatScrollToBottomBadge.visibility = View.GONE
                updateScrollToBottomVisibility()
            }
        }
        enableDisableChatSendIcon()
    }

    /**
     * Attaches the compose field's listeners: backspace handling for mentions, mention detection
     * on focus, and a text watcher. The watcher reports typing, runs mention detection again at
     * the cursor, clears the length error, and lets AppUtils set the send button state from the
     * text.
     */
    private fun enableDisableChatSendIcon() {
        binding.chatContentAreaCompose.chatComposeAreaMessageText.apply {
            // The listener returns false, so the key still reaches the editor's own handling after
            // the mention check.
            setOnKeyListener { _, keyCode, event ->
                handleMentionKeyEvent(keyCode, event)
                false
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    detectMentionOnFocus()
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                    Timber.d("Text $cs $start $before $count")
                    typingStatusUpdate()
                    detectMention(cs.toString(), selectionStart)
                    removeChatComposeAreaErrorState()
                }

                override fun afterTextChanged(s: Editable?) {
                    AppUtils.handleTextComposeButtonState(context, s, binding.chatContentAreaCompose.chatComposeAreaSendButton)
                }
            })
        }
    }

    private fun handleMentionKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            val editText = binding.chatContentAreaCompose.chatComposeAreaMessageText
            val cursorPosition = editText.selectionStart

            // Nothing comes before a cursor at position zero, so there is no mention to delete.
            if (cursorPosition <= 0) return false

            val ssb = editText.text as Spannable
            val spans = ssb.getSpans(0, ssb.length, MentionSpan::class.java)

            for (span in spans) {
                val spanStart = ssb.getSpanStart(span)
                val spanEnd = ssb.getSpanEnd(span)

                // The range is inclusive at both ends, so a cursor just after the mention's last
                // character still matches.
                if (cursorPosition in spanStart..spanEnd) {
                    val newText = SpannableStringBuilder(ssb)
                    // Checked before the deletion, while index spanStart - 1 still points at the
                    // character in front of the mention.
                    val shouldPreserveSpace = spanStart > 0 && newText[spanStart - 1] == ' '

                    newText.delete(spanStart, spanEnd)
                    newText.removeSpan(span)

                    if (shouldPreserveSpace) {
                        newText.insert(spanStart, " ")
                        editText.text = newText
                        editText.setSelection(spanStart + 1)
                    } else {
                        editText.text = newText
                        editText.setSelection(spanStart)
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Refreshes the mention candidates only when the chat model exists and mentions are enabled.
     * It then runs detection again at the current cursor, so an open popup shows the new list.
     */
    internal fun updateChatMentionUserList() {
        if (viewModel.isChatModelInitialized() && viewModel.model.isChatMentionEnabled) {
            allUsersEligibleForMentions =
                viewModel.model.userListForChatMentions
            if (allUsersEligibleForMentions.isEmpty()) {
                Timber.i(
                    "ChatPodView.updateChatMentionUserList: No users available for mentions popup"
                )
            }
            val text = binding.chatContentAreaCompose.chatComposeAreaMessageText.text?.toString()
            val selectionStart =
                binding.chatContentAreaCompose.chatComposeAreaMessageText.selectionStart
            text?.let { detectMention(it, selectionStart) }
        }
    }

    private fun detectMention(text: String, cursorPosition: Int) {
        if (!viewModel.isChatModelInitialized() || !viewModel.model.isChatMentionEnabled || !ChatTabKey.isTabKeyOfEveryoneTab(
                viewModel.getCurrentTab().tabkey)) {
            hideMentionsPopup()
            return
        }

        // Empty text or a cursor at the start cannot hold a mention. The popup is closed only if a
        // mention was being tracked.
        if (text.isEmpty() || cursorPosition <= 0) {
            if (currentMentionRange != null) {
                currentMentionRange = null
                hideMentionsPopup()
            }
            return
        }

        val beforeCursor = text.substring(0, cursorPosition)
        val matcher = mentionRegex.matcher(beforeCursor)

        if (matcher.find()) {
            val query = matcher.group(1)
            // Subtracting one from the group start includes the @ itself, so insertMention
            // replaces the @ together with the query.
            currentMentionRange = (matcher.start(1) - 1) until matcher.end(1)

            if (allUsersEligibleForMentions.isEmpty()) {
                Timber.i("ChatPodView: No users available for mentions popup")
            }
            // A bare @ lists every eligible user. Otherwise a user matches when any
            // space-separated word of the full name starts with the query, ignoring case. For
            // example, jo matches a full name whose second word begins with Jo.
            query?.let { prefix ->
                filteredUsersForMentionsPopup = if (prefix.isEmpty()) {
                    allUsersEligibleForMentions
                } else {
                    allUsersEligibleForMentions.filter { user ->
                        user.fullName().split(" ").any { it.startsWith(prefix, ignoreCase = true) }
                    }
                }
            }
            Timber.i("ChatPodView: Filtered users size for mentions popup: ${filteredUsersForMentionsPopup.size}, prefix: $query")
            // Hosts and presenters keep the popup even with no matching users, because
            // showMentionsPopup can still add the Everyone entry for them.
            if (filteredUsersForMentionsPopup.isEmpty() && !viewModel.isCurrentUserHostOrPresenter) {
                hideMentionsPopup()
            } else {
                showMentionsPopup(query ?: String.EMPTY)
            }
        } else {
            if (currentMentionRange != null) {
                currentMentionRange = null
                hideMentionsPopup()
            }
        }
    }

    private fun detectMentionOnFocus() {
        val editText = binding.chatContentAreaCompose.chatComposeAreaMessageText
        val text = editText.text.toString()
        val cursorPosition = editText.selectionStart

        detectMention(text, cursorPosition)
    }

    private fun insertMention(username: String, userId: String) {
        val range = currentMentionRange ?: return

        val editText = binding.chatContentAreaCompose.chatComposeAreaMessageText
        val ssb = editText.text as SpannableStringBuilder

        ssb.replace(range.first, range.last + 1, "")

        val mention = "@$username"
        val startIndex = range.first
        val endIndex = startIndex + mention.length

        ssb.insert(startIndex, mention)

        val mentionSpan = MentionSpan(userId, username)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention out of the
        // span, so extractMessageElementsJson sees only the inserted @username as the mention.
        ssb.setSpan(mentionSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.append(" ")

        editText.text = ssb
        editText.setSelection(endIndex + 1)

        currentMentionRange = null

        hideMentionsPopup()
    }

    /**
     * Builds the popup once with an empty suggestion list. Picking a suggestion inserts the
     * mention and closes the popup. The popup is not focusable, so the keyboard and typing stay
     * with the compose field, and it closes on a touch outside it.
     */
    private fun initializeMentionsPopup() {
        val popupView = LayoutInflater.from(context).inflate(R.layout.view_mentions_popup, null)

        val recyclerView = popupView?.findViewById<RecyclerView>(R.id.mentions_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        mentionsAdapter =
            MentionSuggestionAdapter(context, emptyList()) { username, userId ->
                insertMention(username, userId)
                hideMentionsPopup()
            }

        recyclerView?.adapter = mentionsAdapter

        val popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        mentionsPopupWindow = PopupWindow(popupView, popupWidth, popupHeight, false).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }

        // Whenever the compose field's view tree lays out again, for example after the keyboard
        // resizes the window, a visible popup is moved to its new place and its list rebuilt with
        // an empty query.
        binding.chatContentAreaCompose.chatComposeAreaMessageText.viewTreeObserver
            .addOnGlobalLayoutListener {
                if (mentionsPopupWindow?.isShowing == true) {
                    showMentionsPopup(String.EMPTY)
                }
            }
    }

    /**
     * The popup is 90% of the screen width in portrait or 75% in landscape. Its height is one
     * measured row per entry, capped at 30% of the screen height. It is centered horizontally and
     * placed just above the compose field. Example at 1080x2400, density 3, portrait, 120 px rows
     * and three entries: width 972, height 360, x 54, y = field top - 360 - 15.
     */
    private fun showMentionsPopup(mentionText: String) {
        val isHostOrPresenter = viewModel.isCurrentUserHostOrPresenter

        if (filteredUsersForMentionsPopup.isEmpty() && !isHostOrPresenter) {
            hideMentionsPopup()
            return
        }

        val editText = binding.chatContentAreaCompose.chatComposeAreaMessageText
        // showAtLocation needs the anchor's window, so a detached field only closes the popup.
        if (!editText.isAttachedToWindow) {
            Timber.w("EditText is not attached to window, cannot show mentions popup")
            hideMentionsPopup()
            return
        }

        val location = IntArray(2)
        editText.getLocationOnScreen(location)

        // Get screen dimensions
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val popupWidth =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait
                (screenWidth * 0.9).toInt()
            } else {
                // Landscape
                (screenWidth * 0.75).toInt()
            }

        val popupHeight = (screenHeight * 0.3).toInt()

        val verticalOffset = (5 * displayMetrics.density).toInt()

        // A throwaway suggestion row is measured at the popup width to get one row's height. The
        // popup height is this height times the number of entries.
        val tempView = LayoutInflater.from(context).inflate(R.layout.item_mention_suggestion, null, false)
        tempView.measure(
            View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val itemHeight = tempView.measuredHeight

        // Portrait shows up to the first value of maxUsersToShowInMentionsPopup and landscape up
        // to the second, so with 5 and 1, landscape lists one user.
        val usersToShowInList = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            maxUsersToShowInMentionsPopup.first
                        }else{
                            maxUsersToShowInMentionsPopup.second
                        }
        val limitedUsers = filteredUsersForMentionsPopup.take(usersToShowInList.coerceAtMost(filteredUsersForMentionsPopup.size)).toMutableList()
        // Hosts and presenters also get an Everyone entry when the query is empty or a prefix of
        // the localized Everyone label. It is added after the limit is applied, so it is one extra
        // row.
        if (isHostOrPresenter && (mentionText.isEmpty() || context.getString(R.string.private_chat_everyone)
                .startsWith(mentionText, ignoreCase = true))
        ) {
            val everyoneUser = MentionUser(context.getString(R.string.private_chat_everyone), "@everyone", null)
            limitedUsers.add(everyoneUser)
        }
        mentionsAdapter?.updateSuggestions(limitedUsers)

        // Example: 120 px rows with six entries against a 720 px cap give exactly 720. A seventh
        // entry would still be held to 720.
        val adjustedPopupHeight = (itemHeight * limitedUsers.size).coerceAtMost(popupHeight)

        val xPos = (screenWidth - popupWidth) / 2
        val yPos = location[1] - adjustedPopupHeight - verticalOffset

        mentionsPopupWindow?.apply {
            width = popupWidth
            height = adjustedPopupHeight

            // A popup already showing is moved and resized in place instead of being shown again.
            if (!isShowing) {
                showAtLocation(editText, Gravity.NO_GRAVITY, xPos, yPos)
            } else {
                update(xPos, yPos, popupWidth, adjustedPopupHeight)
            }
        }
    }

    /**
     * Public entry point that closes the mention popup and all five bottom sheets.
     */
    fun dismissDialogs() {
        hideMentionsPopup()
        hideAllBottomSheetDialog()
    }

    internal fun hideMentionsPopup() {
        mentionsPopupWindow?.dismiss()
    }

    /**
     * Text longer than 1024 characters after trimming is not sent. The compose area gets an error
     * border, the error banner replaces the activity line, and the error clears after
     * chatComposeAreaErrorDuration or on the next edit. Otherwise the text and its JSON elements
     * go to the model for the current tab with selectedParentId, which is -1 unless a reply
     * preview is open. The preview is closed after a send attempt.
     */
    private fun onMessageSend() {
        val textAreaText = binding.chatContentAreaCompose.chatComposeAreaMessageText.text.toString().trim()
        if (textAreaText.length > 1024) {
            isMessageLengthError = true
            binding.chatContentAreaCompose.chatComposeArea.setBackgroundResource(R.drawable.chat_compose_area_error_border)
            binding.chatComposeAreaError.root.visibility = View.VISIBLE
            binding.chatContentAreaActivity.root.visibility = View.GONE

            binding.chatContentAreaCompose.chatComposeArea.postDelayed({
                removeChatComposeAreaErrorState()
            }, chatComposeAreaErrorDuration)
        } else {
            val (messageText, msgArray) = extractMessageElementsJson(binding.chatContentAreaCompose.chatComposeAreaMessageText)

            if (messageText.isNotEmpty() && viewModel.isModelInitialized()) {
                // The field is cleared through updateComposeAreaText, so clearing it does not send
                // a typing notification.
                updateComposeAreaText(String.EMPTY)
                viewModel.model.sendMessage(messageText, viewModel.getCurrentTab().tabkey, msgArray, selectedParentId)
            }
            hideReplyPreview()
            context.logUserAction("CHAT_POD", binding.chatContentAreaCompose.chatComposeAreaSendButton, UserAction.CLICK, message = "Chat Message Send Clicked")
        }
    }

    private fun extractMessageElementsJson(editText: AppCompatEditText): Pair<String, JSONArray> {
        val ssb = editText.text as Spannable
        val fullText = ssb.toString()
        val trimmedText = fullText.trim()
        var currentIndex = 0

        // Sorted by start, so the walk below meets the mentions in text order and currentIndex
        // only moves forward.
        val spans = ssb.getSpans(0, fullText.length, MentionSpan::class.java)
            .sortedBy { ssb.getSpanStart(it) }

        val elements = mutableListOf<JSONObject>()

        for (span in spans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)

            if (start > currentIndex) {
                val plainText = fullText.substring(currentIndex, start)
                if (plainText.isNotEmpty()) {
                    elements.add(JSONObject().put("t", plainText))
                }
            }

            val mentionObj = JSONObject().put("cm", JSONObject().put("userID", span.userID).put("name", span.name))
            elements.add(mentionObj)
            currentIndex = end
        }

        // Text after the last mention, or the whole text when there are no mentions, becomes the
        // final text element.
        if (currentIndex < fullText.length) {
            val remainingText = fullText.substring(currentIndex)
            if (remainingText.isNotEmpty()) {
                elements.add(JSONObject().put("t", remainingText))
            }
        }
        if (elements.isEmpty() && trimmedText.isNotBlank()) {
            elements.add(JSONObject().put("t", fullText))
        }
        if (elements.isNotEmpty()) {
            val firstElement = elements.first()
            if (firstElement.has("t")) {
                val trimmedTextValue = firstElement.getString("t").trimStart()
                firstElement.put("t", trimmedTextValue)
            }
            val lastElement = elements.last()
            if (lastElement.has("t")) {
                val trimmedTextValue = lastElement.getString("t").trimEnd()
                lastElement.put("t", trimmedTextValue)
            }
        }
        return Pair(trimmedText, JSONArray(elements))
    }

    /**
     * Runs on every text change, so it returns early unless the length error is showing. It
     * restores the white compose background, hides the banner and shows the activity line again.
     */
    private fun removeChatComposeAreaErrorState() {
        if (!isMessageLengthError) {
            return
        }
        isMessageLengthError = false
        binding.chatContentAreaCompose.chatComposeArea.setBackgroundResource(R.color.spectrum_white)
        binding.chatComposeAreaError.root.visibility = View.GONE
        binding.chatContentAreaActivity.root.visibility = View.VISIBLE
    }

    /**
     * The pod picker icon and a tap on the title open the picker only when more than one chat pod
     * is available. With one pod, the title's click listener is removed. The sheet behavior is
     * read from the layout again on every call.
     */
    private fun initializeChatPodList() {
        if (getPodDelegates().size > 1) {
            binding.chatPrimaryBarListChatIcon.visibility = View.VISIBLE
            binding.chatPrimaryBarListChatIcon.setOnClickListener { onChatPodListClicked() }
            binding.title.setOnClickListener { onChatPodListClicked() }
        } else {
            binding.chatPrimaryBarListChatIcon.visibility = View.GONE
            binding.title.setOnClickListener(null)
        }

        mSheetBehaviorChatPodList =
            BottomSheetBehavior.from(binding.podPickerDialog.podPickerContainer)
    }

    /**
     * Ignored while the back icon is showing, which the visibility masks allow only in expanded
     * tab layouts, and until the chat model exists. Each click inflates a new picker with the
     * current pods, marks the current pod through the adaptor, and shows it in the pod list
     * dialog.
     */
    private fun onChatPodListClicked() {
        if (binding.chatPrimaryBarBackIcon.visibility == View.VISIBLE) {
            return
        }
        if (!viewModel.isChatModelInitialized()) {
            return
        }
        mSheetBehaviorChatPodList.state = if (mSheetBehaviorChatPodList.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        val sheetView = View.inflate(context, R.layout.pod_picker_dialog, null)
        val podPicker = sheetView.findViewById<RecyclerView>(R.id.pod_picker_recycler)
        val podPickerTitle = sheetView.findViewById<TextView>(R.id.pod_picker_title)
        podPickerTitle.text = context.getString(R.string.chat_pods)

        podPicker.setHasFixedSize(false)
        podPicker.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mChatPodList.clear()
        mChatPodList.addAll(getPodDelegates() as ArrayList<IPod>)
        podPicker.adapter = ChatPodListAdaptor(
            mChatPodList, viewModel.model, viewModel.currentPod!!, this
        )
        mChatPodListDialog.setContentView(sheetView)
        showHideBottomSheetDialog(mChatPodListDialog, true)
    }

    /**
     * A position past the cached list, or an empty delegate list, is ignored. The chosen pod is
     * looked up again by id among the current delegates, so a pod removed while the sheet was open
     * only closes the sheet. Switching to a different pod first clears the reply preview and the
     * draft; then the model is rebuilt for the new current pod.
     */
    override fun onChatPodItemClick(position: Int) {
        if (position >= mChatPodList.size) {
            Timber.d("Something went wrong in pod selection")
            return
        }
        val selectedMChatPod = mChatPodList[position]
        if (getPodDelegates().isEmpty()) {
            Timber.d("All chat pods removed while selection")
            return
        }

        val selectedChatPod = getPodDelegates().firstOrNull { it.id == selectedMChatPod.id }
        if (selectedChatPod == null) {
            showHideBottomSheetDialog(mChatPodListDialog, false)
            KMPLogger.d(
                LogMessage.instance(
                    LogCategory.CHAT_POD, TAG, "Selected pod not found in current pod list " + selectedMChatPod.name
                )
            )
            return
        }

        KMPLogger.d(
            LogMessage.instance(
                LogCategory.CHAT_POD, TAG, "Selected pod found in current pod list " + selectedChatPod.name
            )
        )

        if (viewModel.currentPod == null || viewModel.currentPod?.id != selectedChatPod.id) {
            hideReplyPreview()
            updateComposeAreaText(String.EMPTY)
        }

        viewModel.currentPod = selectedChatPod
        showHideBottomSheetDialog(mChatPodListDialog, false)
        viewModel.initModel()
    }

    /**
     * Private chat, preferences, color and text size each bind a BottomSheetBehavior from the
     * layout. The sheets the user sees are the separate BottomSheetDialog fields, filled with
     * newly inflated layouts.
     */
    private fun initializePrivateChat() {
        binding.chatPrimaryBarPrivateChatIcon.setOnClickListener { onPrivateChatOptionClicked() }
        mSheetBehaviorPvtChat =
            BottomSheetBehavior.from(binding.dialogPrivateChatUserList.bottomSheetPrivateChat)
    }

    /**
     * The list always starts with the localized Hosts and Presenters labels. Individual
     * participants follow only when private chat is enabled in the model.
     */
    private fun onPrivateChatOptionClicked() {
        Timber.d("Private chat clicked")
        mSheetBehaviorPvtChat.state =
            if (mSheetBehaviorPvtChat.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        val sheetView = View.inflate(context, R.layout.dialog_private_chat_user_list, null)
        mParticipantList.clear()
        mParticipantList.add(resources.getString(R.string.private_chat_hosts))
        mParticipantList.add(resources.getString(R.string.private_chat_presenters))
        if (viewModel.isChatModelInitialized() && viewModel.model.isPrivateChatEnabled) {
            mParticipantList.addAll(viewModel.model.privateChatParticipantList)
        }
        sheetView.findViewById<RecyclerView>(R.id.private_chat_user_list).apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = ChatPrivateListAdaptor(mParticipantList, this@ChatPodView)
        }

        mPvtChatDialog.setContentView(sheetView)
        showHideBottomSheetDialog(mPvtChatDialog, true)
    }

    /**
     * Positions 0 and 1 send the fixed names Hosts and Presenters, whatever localized labels are
     * shown. Later positions send the participant string as listed. The model gets -1 as the first
     * argument.
     */
    override fun onPrivateChatItemClick(position: Int) {
        showHideBottomSheetDialog(mPvtChatDialog, false)
        val name: String = when (position) {
            0 -> "Hosts"
            1 -> "Presenters"
            else -> mParticipantList[position]
        }
        if (viewModel.isChatModelInitialized()) {
            viewModel.model.startPrivateChat(-1, name)
        }

        context.logUserAction("CHAT_POD", null, UserAction.SELECT, message = "Private Chat Item Selected with name $name")
    }

    private fun initializeChatPreference() {
        binding.chatPrimaryBarPreferenceIcon.setOnClickListener { onChatPreferenceClicked() }
        mSheetBehaviorPref =
            BottomSheetBehavior.from(binding.dialogChatPreference.bottomSheetChatPreference)
    }

    /**
     * Builds the preference sheet. The color and text size rows open their own sheets. The sound
     * row and the switch both toggle sound. The close-tab row appears only in expanded tab modes.
     * The sound label and switch read the model and show off when there is no model.
     */
    private fun onChatPreferenceClicked() {
        Timber.i("Chat Preference clicked")
        mSheetBehaviorPref.state =
            if (mSheetBehaviorPref.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        val sheetView = View.inflate(context, R.layout.dialog_chat_preference, null)
        val dialogPreviewBinding = DataBindingUtil.bind<DialogChatPreferenceBinding>(sheetView)!!

        dialogPreviewBinding.run {
            chatColor.setOnClickListener { onChatColorHandler() }
            initializeChatColor()
            chatTextSize.setOnClickListener { onChatTextSizeHandler() }
            initializeChatTextSize()
            chatSoundLabel.text = if (viewModel.isChatModelInitialized() && viewModel.model.chatSoundState) {
                context.getString(R.string.chat_sound_on)
            } else {
                context.getString(R.string.chat_sound_off)
            }
            chatSoundSwitch.isChecked =
                viewModel.isChatModelInitialized() && viewModel.model.chatSoundState
            chatSoundSwitch.setOnClickListener {
                onChatSoundHandler(
                    dialogPreviewBinding.chatSoundSwitch, dialogPreviewBinding.chatSoundLabel
                )
            }
            chatSound.setOnClickListener {
                onChatSoundHandler(
                    dialogPreviewBinding.chatSoundSwitch, dialogPreviewBinding.chatSoundLabel
                )
            }
            val chatTab = sheetView.findViewById<LinearLayout>(R.id.chat_tab_close)

            // The tab close option is only offered for an expanded tab other than Everyone
            if (viewModel.viewMode.value != TABEXPANDED && viewModel.viewMode
                    .value != TABEXPANDEDEMPTYCHAT && viewModel.viewMode
                    .value != TABEXPANDEDEMPTYSANSPVTCHAT || viewModel.getCurrentTab().isEveryone
            ) {
                chatTab.visibility = View.GONE
                dialogPreviewBinding.chatTabClose.visibility = View.GONE
                dialogPreviewBinding.chatTabCloseView.visibility = View.GONE
                sheetView.invalidate()

            } else {
                chatTab.visibility = View.VISIBLE
                dialogPreviewBinding.chatTabClose.visibility = View.VISIBLE
                dialogPreviewBinding.chatTabCloseView.visibility = View.VISIBLE
                chatTab.setOnClickListener { onChatTabCloseButtonClickHandler() }
            }
            mPreferenceDialog.setContentView(sheetView)
            showHideBottomSheetDialog(mPreferenceDialog, true)
        }
    }

    /**
     * Closes the current tab by storing its name and key with false, the same model call the swipe
     * delete button makes.
     */
    private fun onChatTabCloseButtonClickHandler() {
        showHideBottomSheetDialog(mPreferenceDialog, false)
        context.logUserAction(
            "CHAT_POD", null, UserAction.CLICK, message = "Chat Tab Close Item Clicked tab key " + viewModel.getCurrentTab().tabkey
        )
        if (viewModel.isChatModelInitialized()) {
            viewModel.model.storeTabData(
                viewModel.getCurrentTab().tabname, viewModel.getCurrentTab().tabkey, false
            )
        }
    }

    /**
     * Toggles the model's sound state, then reads it again for both the switch and the label, so
     * the UI shows what the model holds, not the value that was tapped.
     */
    private fun onChatSoundHandler(
        chatSoundSwitchItem: SpectrumToggleSwitch, chatSoundTextView: TextView
    ) {
        if (viewModel.isChatModelInitialized()) {
            viewModel.model.changeChatSoundState(!viewModel.model.chatSoundState)
        }
        chatSoundSwitchItem.isChecked =
            viewModel.isChatModelInitialized() && viewModel.model.chatSoundState
        chatSoundTextView.text = if (viewModel.isChatModelInitialized() && viewModel.model.chatSoundState) {
            context.getString(R.string.chat_sound_on)
        } else {
            context.getString(R.string.chat_sound_off)
        }
        Timber.d("Chat sound set to " + viewModel.model.chatSoundState)
    }

    private fun initializeChatColor() {
        mSheetBehaviorChatColor =
            BottomSheetBehavior.from(binding.dialogChatColorList.bottomSheetChatColor)
    }

    /**
     * The preference dialog is dismissed first, and the back icon in the color sheet reopens it.
     * Without a chat model, the color list gets no adapter and shows nothing.
     */
    private fun onChatColorHandler() {
        mPreferenceDialog.dismiss()
        mSheetBehaviorChatColor.state =
            if (mSheetBehaviorChatColor.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        val sheetView = View.inflate(context, R.layout.dialog_chat_color_list, null)
        val chatColorList = sheetView.findViewById<RecyclerView>(R.id.chat_color_list)
        chatColorList.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            if (viewModel.isChatModelInitialized()) {
                adapter = ChatColorListAdaptor(
                    ChatColorListAdaptor.getColorList(context), viewModel.model, this@ChatPodView
                )
            }
        }
        sheetView.findViewById<ImageView>(R.id.chat_color_back_icon).setOnClickListener {
            showHideBottomSheetDialog(mChatColorDialog, false)
            showHideBottomSheetDialog(mPreferenceDialog, true)
        }

        mChatColorDialog.setContentView(sheetView)
        showHideBottomSheetDialog(mChatColorDialog, true)
        context.logUserAction("CHAT_POD", null, UserAction.CLICK, message = "Chat Color Opened")
    }

    /**
     * The color list is rebuilt to map the position to a color value and then to a color name.
     * Positions outside the list are ignored.
     */
    override fun onChatColorItemClick(position: Int) {
        val colorList = ChatColorListAdaptor.getColorList(context)
        if (position >= 0 && position < colorList.size) {
            val colorValue = colorList[position]
            val selectedChatColor =
                ChatColorListAdaptor.getColorName(colorValue, context)
            if (viewModel.isChatModelInitialized()) {
                viewModel.model.changeChatColor(selectedChatColor)
            }
            showHideBottomSheetDialog(mChatColorDialog, false)
            context.logUserAction(
                "CHAT_POD", null, UserAction.CLICK, message = "Chat Color selected $colorValue"
            )
        }
    }

    private fun initializeChatTextSize() {
        mSheetBehaviorTextSize =
            BottomSheetBehavior.from(binding.dialogChatTextsizeList.bottomSheetChatTextsize)
    }

    private fun onChatTextSizeHandler() {
        mPreferenceDialog.dismiss()
        mSheetBehaviorTextSize.state =
            if (mSheetBehaviorTextSize.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        val sheetView = View.inflate(context, R.layout.dialog_chat_textsize_list, null)
        mTextSizeDialog.setContentView(sheetView)
        val chatTextSizeList = sheetView.findViewById<RecyclerView>(R.id.chat_textsize_list)
        chatTextSizeList.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            if (viewModel.isChatModelInitialized()) {
                adapter = ChatTextSizeAdaptor(
                    ChatTextSize.getChatTextSizes(), viewModel.model, this@ChatPodView
                )
            }
        }
        sheetView.findViewById<ImageView>(R.id.chat_textsize_back_icon).setOnClickListener {
            showHideBottomSheetDialog(mTextSizeDialog, false)
            showHideBottomSheetDialog(mPreferenceDialog, true)
        }
        showHideBottomSheetDialog(mTextSizeDialog, true)
        context.logUserAction("CHAT_POD", null, UserAction.CLICK, message = "Chat Text Size Opened")
    }

    /**
     * After the size change, the message list gets a new vertical layout manager and scrolls to
     * the last message, but only when messages are loaded.
     */
    override fun onTextSizeItemClick(position: Int) {
        Timber.d(ChatTextSize.getChatTextSizes()[position])
        if (viewModel.isChatModelInitialized()) {
            viewModel.model.changeChatTextSize(
                ChatTextSize.getChatTextSizes()[position]
            )
        }
        showHideBottomSheetDialog(mTextSizeDialog, false)
        if (mChatList != null && mChatList!!.isNotEmpty()) {
            binding.chatContentAreaMain.chatList.setHasFixedSize(false)
            binding.chatContentAreaMain.chatList.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            scrollMessageToEnd()
        }

        context.logUserAction(
            "CHAT_POD", null, UserAction.CLICK, message = "Chat Text item selected " + ChatTextSize.getChatTextSizes()[position].toString()
        )
    }

    /**
     * The wait screen shows the progress bar with mask 27. That mask leaves only the activity
     * line, the compose area and the private chat and preference icons visible.
     */
    private fun showWaitScreen(isShow: Boolean) {
        if (isShow) {
            binding.chatProgressBar.visibility = View.VISIBLE
            resetComponentsVisibility(27)
            Timber.i("Chat Pod Models getting initialized with history...")
        } else {
            binding.chatProgressBar.visibility = View.GONE
        }
    }

    /**
     * Mask 155 shows the message list, activity line, compose area and the private chat and
     * preference icons. It hides the tab list, the empty area and the back icon.
     */
    private fun loadContentMain() {
        resetComponentsVisibility(155)
        loadContent()
    }

    /**
     * Loads the current tab's messages and refreshes the mention candidates. It gives the model to
     * the adapter, submits the list without auto-scroll, jumps to the last message and resets the
     * unread count. It returns before touching the adapter when there is no chat model.
     */
    private fun loadContent() {
        if (!viewModel.isChatModelInitialized()) {
            return
        }
        mChatList = viewModel.model.getChatTabChatList(viewModel.getCurrentTab().tabkey)

        allUsersEligibleForMentions =
            viewModel.model.userListForChatMentions
        if (allUsersEligibleForMentions.isEmpty()) {
            Timber.i(
                "ChatPodView.loadContent: No users available for mentions popup"
            )
        }

        chatListAdapter.setModel(viewModel.model)
        chatListAdapter.submitChatList(mChatList!!.toList(), false)

        binding.chatContentAreaMain.chatList.setHasFixedSize(false)

        scrollMessageToEnd()

        viewModel.resetUnreadChatCount(isViewActive)
        enableDisableChatSendIcon()
        Timber.d("Chat loaded with size = %d", mChatList!!.size)
    }

    /**
     * A swipe on a message row shows the reply preview for the chat at that adapter position. Rows
     * with no chat are ignored.
     */
    private fun attachSwipeToReply() {
        messageSwipeController = MessageSwipeController(context) { position ->
            chatListAdapter.getChatAtAdapterPosition(position)?.let { chat ->
                showReplyPreview(chat)
            }
        }

        ItemTouchHelper(messageSwipeController!!)
            .attachToRecyclerView(binding.chatContentAreaMain.chatList)
    }

    /**
     * Opens the keyboard and fills the reply preview. The sender is you or the sender's name, the
     * text is rendered from HTML, and the parent id is the message id as a Long, or -1 when there
     * is none. The title and color bar take the message color and fall back to ChatColor's default
     * when parsing throws.
     */
    private fun showReplyPreview(chat: Chat) {
        KMPLogger.i(LogMessage.instance(LogCategory.CHAT_POD, "ChatPodView", "Show reply view called"))
        AppUtils.showKeyboard(binding.chatContentAreaCompose.chatComposeAreaMessageText)
        binding.chatContentAreaCompose.apply {
            selectedParentId = chat.msgId?.toLong() ?: -1

            val senderName = if (chat.sentByMe) resources.getString(R.string.you_label) else chat.fromName
            chatComposeAreaEditPreviewTitle.text = senderName

            chatComposeAreaEditPreviewText.text = Html.fromHtml(chat.text, Html.FROM_HTML_MODE_LEGACY)

            chatComposeAreaReplyPreview.visibility = View.VISIBLE

            binding.chatContentAreaCompose.chatComposeAreaEditPreviewClose.visibility = View.VISIBLE

            val colorBar = chatComposeAreaEditPreviewColorBar.background
            // The color bar is tinted only when its background is a GradientDrawable; any other
            // background keeps its look.
            if (colorBar is GradientDrawable) {
                try {
                    val parsedColor = Color.parseColor(chat.color)
                    chatComposeAreaEditPreviewTitle.setTextColor(parsedColor)
                    colorBar.setColor(parsedColor)
                } catch (e: Exception) {
                    val parsedColor = Color.parseColor(ChatColor.getDefaultColor())
                    chatComposeAreaEditPreviewTitle.setTextColor(parsedColor)
                    colorBar.setColor(parsedColor)
                }
            }

            binding.chatContentAreaCompose.chatComposeAreaEditPreviewClose.setOnClickListener {
                resetSwipeAndHidePreview()
            }
        }
    }

    /**
     * Resetting selectedParentId to -1 makes the next send a plain message instead of a reply.
     */
    private fun hideReplyPreview() {
        binding.chatContentAreaCompose.chatComposeAreaEditPreviewClose.visibility = View.GONE
        binding.chatContentAreaCompose.chatComposeAreaReplyPreview.visibility = View.GONE
        selectedParentId = -1
    }

    private fun resetSwipeAndHidePreview() {
        hideReplyPreview()
    }

    /**
     * Sends typing=true once per burst. isTyping blocks repeats until runnableTypingUpdate runs
     * 5000 ms later and sends typing=false. Text changes made by code are skipped through
     * typingStatusUpdateSuppressed.
     */
    private fun typingStatusUpdate() {
        if (viewModel.isChatModelInitialized() && !isTyping && !typingStatusUpdateSuppressed) {
            viewModel.model.updateTypingStatus(viewModel.getCurrentTab().tabkey, true)
            isTyping = true
            Handler().removeCallbacks(runnableTypingUpdate)
            Handler().postDelayed(runnableTypingUpdate, 5000)
        }
    }

    private val runnableTypingUpdate = Runnable { clearTypingStatesUpdate() }

    private fun clearTypingStatesUpdate() {
        isTyping = false
        if (viewModel.isChatModelInitialized()) {
            viewModel.model.updateTypingStatus(viewModel.getCurrentTab().tabkey, false)
        }
    }

    /**
     * Mask 59 shows the empty area, activity line, compose area and the private chat and
     * preference icons.
     */
    private fun loadContentEmptyMain() {
        resetComponentsVisibility(59)
        binding.chatContentAreaEmpty.chatListEmptyMessage.text =
            resources.getString(R.string.empty_chat_content_message)
        enableDisableChatSendIcon()
    }

    private fun loadContentEmptyMainSansPvtChat() {
        resetComponentsVisibility(59)
        binding.chatContentAreaEmpty.chatListEmptyMessage.text =
            resources.getString(R.string.empty_chat_sans_pvtchat_content_message)
        enableDisableChatSendIcon()
    }

    /**
     * Typing text belongs to one tab, so it is cleared when entering the tab list. Mask 82 shows
     * only the tab list, activity line and private chat icon, and hides compose and preferences.
     * The adapter is rebuilt from the model's tab list; nothing more happens when the model or its
     * list is missing.
     */
    private fun loadContentTab() {
        chatTypingText = String.EMPTY
        binding.chatContentAreaActivity.chatContentAreaTypingText.text = getActivityAreaText()
        resetComponentsVisibility(82)
        if (!viewModel.isChatModelInitialized()) {
            return
        }
        mChatTabList = viewModel.model.tabList ?: return
        binding.chatContentAreaTab.chatTabList.setHasFixedSize(false)
        binding.chatContentAreaTab.chatTabList.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.chatContentAreaTab.chatTabList.adapter =
            ChatTabListAdaptor(mChatTabList, groupLocStrings, this, isOverviewMode)
    }

    /**
     * Builds the red delete button for a tab row. Its click stores that row's tab with false
     * through the model, which closes the tab. The index used is the position the button was built
     * for.
     */
    internal fun deleteButton(position: Int): ChatTabSwipeHelper.SwipeButton {
        return ChatTabSwipeHelper.SwipeButton(
            context.resources.displayMetrics.density,
            18,
            18,
            Color.parseColor("#E34850"),
            24,
            ContextCompat.getDrawable(context, R.drawable.chat_tab_delete_icon)!!,
            object : ChatTabSwipeHelper.SwipeButtonClickListener {
                override fun onClick(pos: Int) {
                    if (viewModel.isChatModelInitialized()) {
                        val chatTab = mChatTabList[position]
                        viewModel.model.storeTabData(chatTab.tabname, chatTab.tabkey, false)
                    }
                }
            }
        )
    }

    /**
     * Mask 157 shows the message list, activity line, compose area, back icon and preference icon,
     * and hides the private chat icon.
     */
    private fun loadTabExpandedContent() {
        resetComponentsVisibility(157)
        loadContent()
    }

    /**
     * Mask 61 shows the empty area, activity line, compose area, back icon and preference icon.
     * The message names the current tab.
     */
    private fun loadTabExpandedEmpty() {
        resetComponentsVisibility(61)
        binding.chatContentAreaEmpty.chatListEmptyMessage.text = context.getString(
            R.string.empty_chat_content_message_pvt_chat, viewModel.getCurrentTab().tabname
        )
        enableDisableChatSendIcon()
    }

    private fun loadTabExpandedContentEmptySansPvtChat() {
        resetComponentsVisibility(61)
        binding.chatContentAreaEmpty.chatListEmptyMessage.text = context.getString(
            R.string.empty_chat_content_message_pvt_chat, viewModel.getCurrentTab().tabname
        )
        enableDisableChatSendIcon()
    }

    /**
     * Clearing the history shows the empty area with mask 59 and drops any reply preview.
     */
    private fun clearChatHistoryMain() {
        resetComponentsVisibility(59)
        hideReplyPreview()
        binding.chatContentAreaEmpty.chatListEmptyMessage.text =
            resources.getString(R.string.clear_chat_history_message)
    }

    private fun clearChatHistoryExpanded() {
        resetComponentsVisibility(61)
        hideReplyPreview()
        binding.chatContentAreaEmpty.chatListEmptyMessage.text =
            resources.getString(R.string.clear_chat_history_message)
    }

    // Bits from high to low: main list, tab list, empty area, activity area, compose area,
    // back icon, private chat icon, preference icon
    private fun resetComponentsVisibility(value: Int) {
        // Each bit of value sets one component. The compose area and the private chat and
        // preference icons can be hidden in overview mode but are never made visible there. The
        // close icon ignores the mask and follows dock mode. Example: 82 is binary 01010010, so
        // the tab list, activity line and private chat icon are visible.
        binding.apply {
            chatContentAreaMain.root.visibility =
                if (value shr 7 and 1 == 0) View.GONE else View.VISIBLE
            chatContentAreaTab.root.visibility =
                if (value shr 6 and 1 == 0) View.GONE else View.VISIBLE
            chatContentAreaEmpty.root.visibility =
                if (value shr 5 and 1 == 0) View.GONE else View.VISIBLE
            chatContentAreaActivity.root.visibility =
                if (value shr 4 and 1 == 0) View.GONE else View.VISIBLE
            if (value shr 3 and 1 == 0) {
                chatContentAreaCompose.chatComposeArea.visibility = View.GONE
            } else if (!isOverviewMode) {
                chatContentAreaCompose.chatComposeArea.visibility = View.VISIBLE
            }
            chatPrimaryBarBackIcon.visibility =
                if (value shr 2 and 1 == 0) View.GONE else View.VISIBLE
            if (value shr 1 and 1 == 0) {
                chatPrimaryBarPrivateChatIcon.visibility = View.GONE
            } else if (!isOverviewMode) {
                chatPrimaryBarPrivateChatIcon.visibility = View.VISIBLE
            }
            if (value and 1 == 0) {
                chatPrimaryBarPreferenceIcon.visibility = View.GONE
            } else if (!isOverviewMode) {
                chatPrimaryBarPreferenceIcon.visibility = View.VISIBLE
            }
            chatPrimaryBarCloseIcon.visibility = if(isDockPanelView) View.VISIBLE else View.GONE
        }
    }

    // Respond to tab selection from tab list
    override fun onTabItemClick(position: Int) {
        Timber.i("onTabItemClick: tab name: %s", mChatTabList[position].tabname)
        viewModel.openChatTab(mChatTabList[position])
    }

    // Respond to back button click on chat pod toolbar
    private fun onChatPrimaryBarBackButtonClick() {
        // Leaving an expanded tab drops the reply preview and the draft, switches to TAB mode and
        // closes the mention popup.
        hideReplyPreview()
        if (viewModel.isChatModelInitialized()) {
            updateComposeAreaText(String.EMPTY)
        }
        viewModel.changeViewMode(TAB)
        hideMentionsPopup()
        context.logUserAction(
            "CHAT_POD", binding.chatPrimaryBarBackIcon, UserAction.CLICK, message = "Entering Tab view mode"
        )
    }

    /**
     * Expanded tab modes can replace the activity line. A private tab with private chat disabled
     * shows the disabled notice when the role check finds a viewer. A tab whose user left shows
     * the left notice. A re-entered user shows the re-entered notice once, because reading it sets
     * the state to AVAILABLE. Otherwise the speaking and typing texts are combined: either one
     * alone is shown, both use the combined string, and neither gives empty text.
     */
    private fun getActivityAreaText(): String {
        fun shouldShowPrivateChatDisabledMsg(): Boolean {
            // Below 12.8 the check uses the local user's own viewer role. Later servers use the
            // role of the user named by the tab.
            return if (viewModel.isServerVersionBelow_12_8()) {
                viewModel.model.amIaViewer()
            } else {
                val role: Role? = viewModel.model.getRoleFromFullName(viewModel.getCurrentTab().tabname)
                role == Role.VIEWER
            }
        }
        if (viewModel.viewMode.value == TABEXPANDED || viewModel.viewMode
                .value == TABEXPANDEDEMPTYCHAT || viewModel.viewMode
                .value == TABEXPANDEDEMPTYSANSPVTCHAT
        ) {
            if (viewModel.isChatModelInitialized() && !viewModel.model.isPrivateChatEnabled && ChatTabKey.isTabKeyOfPrivateTab(
                    viewModel.getCurrentTab().tabkey) && shouldShowPrivateChatDisabledMsg()) {
                return resources.getString(R.string.private_chat_disabled)
            }
            when (viewModel.getCurrentTab().userState) {
                ChatUserState.LEFT -> return resources.getString(R.string.chat_user_left)
                ChatUserState.REENTERED -> {
                    viewModel.getCurrentTab().userState = ChatUserState.AVAILABLE
                    return resources.getString(R.string.chat_user_reentered)
                }

                else -> Timber.i(
                    "No String Needed. Chat State : %s ", viewModel.getCurrentTab().userState
                )
            }
        }
        return if (chatSpeakingText == String.EMPTY && chatTypingText == String.EMPTY) {
            String.EMPTY
        } else if (chatSpeakingText == String.EMPTY && chatTypingText != String.EMPTY) {
            chatTypingText
        } else if (chatSpeakingText != String.EMPTY && chatTypingText == String.EMPTY) {
            chatSpeakingText
        } else if (chatSpeakingText != String.EMPTY && chatTypingText != String.EMPTY) {
            context.getString(
                R.string.chat_speaking_and_typing, chatSpeakingText, chatTypingText
            )
        } else {
            String.EMPTY
        }
    }

    /**
     * During WAITSCREEN, the title comes from the dock label or the first delegate's name, the pod
     * list icon is hidden and the progress bar is shown. Otherwise, outside TAB mode with more
     * than one tab, the title is the tab name, localized for group tabs. In the other cases it is
     * the pod name or the dock label, and the picker icon shows only for several pods outside
     * overview.
     */
    private fun resetComponentsState() {
        if (viewModel.viewMode.value == WAITSCREEN) {
            if(isDockPanelView) {
                updateTitle(context.getString(R.string.pod_chat_title))
            } else {
                val pod = getPodDelegates().firstOrNull()
                val podName = pod?.name ?: String.EMPTY
                updateTitle(podName)
            }
            binding.chatPrimaryBarListChatIcon.visibility = View.GONE
            showWaitScreen(true)
        } else {
            showWaitScreen(false)
            if (viewModel.viewMode.value != TAB && viewModel.model.chatTabCount > 1) {
                updateTitle(if (ChatTabKey.isTabKeyOfPrivateTab(viewModel.getCurrentTab().tabkey)) {
                    viewModel.getCurrentTab().tabname
                } else {
                    groupLocStrings[viewModel.getCurrentTab().tabname] ?: viewModel.getCurrentTab().tabname
                })
                binding.chatPrimaryBarListChatIcon.visibility = View.GONE
            } else {
                if(isDockPanelView) {
                    updateTitle(context.getString(R.string.pod_chat_title))
                } else {
                    updateTitle(viewModel.model.podName)
                }
                binding.chatPrimaryBarListChatIcon.visibility =
                    if (getPodDelegates().size > 1 && !isOverviewMode) View.VISIBLE else View.GONE
            }
            // Compose is enabled only when the pod is not isBORPod, the tab's user is AVAILABLE or
            // REENTERED, and the private chat rule passes.
            binding.chatContentAreaCompose.chatComposeAreaMessageText.isEnabled =
                !(viewModel.model.isBORPod || viewModel.getCurrentTab().userState !== ChatUserState.AVAILABLE && viewModel.getCurrentTab().userState !== ChatUserState.REENTERED || !shouldEnableComposeAreaForPrivateChat())
            binding.chatContentAreaActivity.chatContentAreaTypingText.text =
                getActivityAreaText()
        }
    }

    /**
     * Compose stays enabled unless the tab is private, private chat is disabled and the user
     * checked is a viewer. Below 12.8 that user is the local one; otherwise it is the tab's user.
     */
    private fun shouldEnableComposeAreaForPrivateChat(): Boolean {
        return if (viewModel.isServerVersionBelow_12_8()) {
            !viewModel.model.amIaViewer() || viewModel.model.isPrivateChatEnabled || !ChatTabKey.isTabKeyOfPrivateTab(viewModel.getCurrentTab().tabkey)
        } else {
            val role: Role? = viewModel.model.getRoleFromFullName(viewModel.getCurrentTab().tabname)
            !(role == Role.VIEWER) || viewModel.model.isPrivateChatEnabled || !ChatTabKey.isTabKeyOfPrivateTab(viewModel.getCurrentTab().tabkey)
        }
    }

    override fun setFullScreenState(fullScreen: Boolean) {
        Timber.d("unhandled full screen mode change: $fullScreen")
    }

    /**
     * A chat notification with a positive id and the new private message subtype opens that
     * private chat. Any other chat notification opens the first tab once the tab list is loaded.
     * Any other data is read as a pod id, and the delegate with that id is selected.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        Timber.i("setPodDestinationChangeData called with data: $data")
        if (data is ChatNotificationInfo) {
            if (data.id > 0 && data.subtype === NotificationSubType.NEW_PVT_CHAT_MESSAGE_RECEIVED) {
                viewModel.startPrivateChat(data.id)
            } else {
                if (::mChatTabList.isInitialized) {
                    onTabItemClick(0)
                }
            }
        } else {
            for (pod in getPodDelegates()) {
                if (pod.id == data as Int) {
                    viewModel.selectPod(pod)
                    return
                }
            }
            Timber.d("$this setPodDestinationChangeData called")
        }
    }

    /**
     * Becoming active marks the current pod active and zeroes its unread count. It also refreshes
     * the tab list in TAB mode and reloads the mention candidates.
     */
    override fun onViewActive() {
        Timber.d("onViewActive called")
        isViewActive = true
        viewModel.currentPod?.let { viewModel.setActivePodId(it.id) }
        viewModel.resetUnreadChatCount(true)
        updateTabList()
        updateChatMentionUserList()
    }

    /**
     * Clears the active pod id and closes every sheet and the mention popup.
     */
    override fun onViewInactive() {
        Timber.d("onViewInactive called")
        isViewActive = false
        viewModel.resetActivePodId()
        hideAllBottomSheetDialog()
    }

    private var typingStatusUpdateSuppressed = false
    /**
     * setText fires the TextWatcher synchronously, so the flag set around it stops a change made
     * by code from reporting typing.
     */
    private fun updateComposeAreaText(text: String) {
        typingStatusUpdateSuppressed = true
        binding.chatContentAreaCompose.chatComposeAreaMessageText.setText(text)
        typingStatusUpdateSuppressed = false
    }

    /**
     * Shown sheets get a peek height equal to the full screen height, so they open fully. They are
     * made non-hideable so a drag cannot dismiss them, and hideable is turned back on before
     * dismissing.
     */
    private fun showHideBottomSheetDialog(dialog: BottomSheetDialog, isShow: Boolean) {
        if (isShow) {
            dialog.behavior.peekHeight = resources.displayMetrics.heightPixels
            dialog.behavior.isHideable = false
            dialog.show()
        } else {
            dialog.behavior.isHideable = true
            dialog.dismiss()
        }
    }

    private fun hideAllBottomSheetDialog() {
        showHideBottomSheetDialog(mPreferenceDialog, false)
        showHideBottomSheetDialog(mChatColorDialog, false)
        showHideBottomSheetDialog(mTextSizeDialog, false)
        showHideBottomSheetDialog(mPvtChatDialog, false)
        showHideBottomSheetDialog(mChatPodListDialog, false)
        hideMentionsPopup()
    }

    private lateinit var mSheetBehaviorChatPodList: BottomSheetBehavior<View>
    private lateinit var mSheetBehaviorPref: BottomSheetBehavior<View>
    private lateinit var mSheetBehaviorChatColor: BottomSheetBehavior<View>
    private lateinit var mSheetBehaviorTextSize: BottomSheetBehavior<View>
    private lateinit var mSheetBehaviorPvtChat: BottomSheetBehavior<View>
    private lateinit var mItemTouchHelper: ItemTouchHelper

    /**
     * The dialogs are created once with the view and reused. Each open replaces their content view
     * with a newly inflated layout.
     */
    private val mPreferenceDialog: BottomSheetDialog =
        BottomSheetDialog(context)
    private val mChatColorDialog: BottomSheetDialog =
        BottomSheetDialog(context)
    private val mTextSizeDialog: BottomSheetDialog =
        BottomSheetDialog(context)
    private val mPvtChatDialog: BottomSheetDialog = BottomSheetDialog(context)
    private val mChatPodListDialog: BottomSheetDialog = BottomSheetDialog(context)
    /**
     * Backing lists for the private chat and pod picker adapters; item click positions index into
     * them.
     */
    private val mParticipantList = ArrayList<String>()
    private val mChatPodList = ArrayList<IPod>()

    /**
     * Set by loadContentTab and updateTabList. onTabItemClick and the delete button index into it,
     * and setPodDestinationChangeData checks isInitialized before using it.
     */
    internal lateinit var mChatTabList: List<ChatTab>
    /**
     * Messages of the last loaded tab; null until a tab or a new message loads it.
     */
    private var mChatList: List<Chat>? = null
    private var isTyping = false

    private var chatTypingText = String.EMPTY
    private var chatSpeakingText = String.EMPTY
    private var isViewActive = false
    /**
     * Message id of the reply parent, or -1 when no reply preview is open.
     */
    private var selectedParentId: Long = -1
    private val navController by lazy { findNavController() }
    private var isOverviewMode: Boolean = false
    private var isDockPanelView: Boolean = false
    /**
     * Maps group tab names from the model to localized labels for titles and the tab list. Private
     * tab names are shown unchanged.
     */
    private val groupLocStrings = mapOf(
        "Everyone" to resources.getString(R.string.private_chat_everyone),
        "Hosts" to resources.getString(R.string.private_chat_hosts),
        "Presenters" to resources.getString(R.string.private_chat_presenters)
    )
    /**
     * Matches an @ at the start of the text or after whitespace, followed by word characters or
     * hyphens that run to the end of the text, which detectMention cuts at the cursor. Group 1 is
     * the query and may be empty.
     */
    private val mentionRegex = Pattern.compile("(?:^|\\s)@([\\w-]*)$")

    private var mentionsPopupWindow: PopupWindow? = null
    private var mentionsAdapter: MentionSuggestionAdapter? = null
    private var allUsersEligibleForMentions: List<MentionUser> = emptyList()
    private var filteredUsersForMentionsPopup: List<MentionUser> = emptyList()
    /**
     * Indices of the @ and the typed query to be replaced, or null when no mention is being typed.
     */
    private var currentMentionRange: IntRange? = null
    /**
     * Row limits for the mention popup: the first value for portrait, the second for landscape.
     */
    private var maxUsersToShowInMentionsPopup = Pair(5, 1)
    private var isMessageLengthError = false
    private val chatComposeAreaErrorDuration = 5000L
    /**
     * Adapter position to highlight once a smooth scroll settles, or -1 when none is pending.
     */
    private var targetHighlightPosition = -1

    //region Scroll handling
    private val smoothScroller by lazy {
        // SNAP_TO_START puts the target message at the top of the list when the smooth scroll
        // ends.
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
    }

    /**
     * One-shot listener: when scrolling goes idle, it removes itself and, on the next frame,
     * highlights the pending row if its holder is bound, then clears the target.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                rv.removeOnScrollListener(this)
                if (targetHighlightPosition != -1) {
                    rv.post {
                        rv.findViewHolderForAdapterPosition(targetHighlightPosition)?.itemView?.let { view ->
                            playRippleHighlight(view)
                            targetHighlightPosition = -1
                        }
                    }
                }
            }
        }
    }

    private lateinit var chatListAdapter: ChatListAdapter

    /**
     * Jumps without animation to the last adapter item. An empty adapter is left as it is.
     */
    private fun scrollMessageToEnd() {
        KMPLogger.i(LogMessage.instance(LogCategory.CHAT_POD, "ChatPodView", "Scrolling to end of chat list"))

        if ((binding.chatContentAreaMain.chatList.adapter?.itemCount ?: 0) <= 0) {
            return
        }
        binding.chatContentAreaMain.chatList.scrollToPosition(binding.chatContentAreaMain.chatList.adapter!!.itemCount - 1)

        // After scrolling, update badge visibility based on final position
        binding.chatContentAreaMain.chatList.post {
            updateScrollToBottomVisibility()
        }
    }

    /**
     * Near the bottom means the unseen content below the viewport is at most 10 dp. Example at
     * density 3: the threshold is 30 px; range 5000, offset 4000 and extent 980 leave 20 px, so
     * the list counts as near the bottom.
     */
    private fun isRecyclerNearBottom(recyclerView: RecyclerView): Boolean {
        val thresholdPixels = (10 * resources.displayMetrics.density).toInt()
        val range = recyclerView.computeVerticalScrollRange()
        val offset = recyclerView.computeVerticalScrollOffset()
        val extent = recyclerView.computeVerticalScrollExtent()
        return range - (offset + extent) <= thresholdPixels
    }

    /**
     * An empty list hides both the button and the badge and drops the pending badge. Near the
     * bottom, both are hidden and the flag is cleared. Otherwise the button shows, and the badge
     * shows only if a message arrived while the list was scrolled up.
     */
    private fun updateScrollToBottomVisibility() {
        val list = binding.chatContentAreaMain.chatList
        val itemCount = list.adapter?.itemCount ?: 0
        if (itemCount == 0) {
            binding.chatContentAreaMain.chatScrollToBottomContainer.visibility = View.GONE
            binding.chatContentAreaMain.chatScrollToBottomBadge.visibility = View.GONE
            hasNewMessageWhileScrolledUp = false
            return
        }
        val nearBottom = isRecyclerNearBottom(list)
        if (nearBottom) {
            binding.chatContentAreaMain.chatScrollToBottomContainer.visibility = View.GONE
            binding.chatContentAreaMain.chatScrollToBottomBadge.visibility = View.GONE
            hasNewMessageWhileScrolledUp = false
        } else {
            binding.chatContentAreaMain.chatScrollToBottomContainer.visibility = View.VISIBLE
            binding.chatContentAreaMain.chatScrollToBottomBadge.visibility =
                if (hasNewMessageWhileScrolledUp) View.VISIBLE else View.GONE
        }
    }

    /**
     * Needs a loaded list and a parent found in the adapter. A parent whose row is bound, with its
     * top below the list's top padding, is highlighted at once. Otherwise a smooth scroll starts
     * and the highlight waits for the scroll listener.
     */
    private fun scrollToParentMessageAndHighlight(parentId: String) {
        if (mChatList.isNullOrEmpty()) return
        val parentPosition = chatListAdapter.findAdapterPositionByMsgId(parentId)
        if (parentPosition == RecyclerView.NO_POSITION) return

        val messageList = binding.chatContentAreaMain.chatList
        messageList.stopScroll()

        val layoutManager = messageList.layoutManager as? LinearLayoutManager ?: return

        // Already visible? Just highlight
        val existingHolder = messageList.findViewHolderForAdapterPosition(parentPosition)
        if (existingHolder?.itemView?.top != null && existingHolder.itemView.top >= messageList.paddingTop) {
            existingHolder.itemView.let { playRippleHighlight(it) }
            return
        }

        // Scroll and highlight after animation
        smoothScroller.targetPosition = parentPosition
        layoutManager.startSmoothScroll(smoothScroller)

        // Recorded after the scroll starts. The listener reads it only when scrolling goes idle,
        // so it is set by then.
        targetHighlightPosition = parentPosition

        // Remove any previous listener first
        messageList.removeOnScrollListener(scrollListener)
        messageList.addOnScrollListener(scrollListener)
    }

    //endregion

    private data class HighlightState(
        val originalBackground: Drawable?,
        val removalRunnable: Runnable)

    /**
     * A highlight still running on the row is cancelled and its saved background restored first,
     * so the background saved next is never the highlight color. The state is kept in the view's
     * tag, and the highlight lasts 500 ms.
     */
    private fun playRippleHighlight(itemRoot: View) {
        val existingState = itemRoot.tag as? HighlightState
        existingState?.let {
            itemRoot.removeCallbacks(it.removalRunnable)
            itemRoot.background = it.originalBackground
        }
        val originalBackground = itemRoot.background
        val highlightColor = "#D3E3F5"

        itemRoot.setBackgroundColor(Color.parseColor(highlightColor))

        val removalRunnable = Runnable {
            itemRoot.background = originalBackground
            itemRoot.tag = null
        }
        itemRoot.tag = HighlightState(originalBackground, removalRunnable)
        itemRoot.postDelayed(removalRunnable, 500)
    }

    /**
     * Always 0 for this pod.
     */
    override fun getCount(): Int = 0

    /**
     * When the view stops being visible, including because a parent is hidden, every sheet and the
     * mention popup are closed.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) hideAllBottomSheetDialog()
    }

    /**
     * Reads isOverviewMode and isDockPanelView, so setOverViewMode and setDockPanelMode must be
     * called first. Full views take every chat pod from the PodHost context as delegates, then
     * build the view. Overview views also get smaller text.
     */
    override fun initViewModelAndPods(podViewModel: ViewModel) {
        viewModel = podViewModel as ChatPodViewModel
        val podHost = lazy { context as PodHost }
        if (!isOverviewMode && !isDockPanelView) {
            viewModel.podDelegates = podHost.value.pods.filterByType(PodType.CHAT_POD)
        }
        initView()
        if (isOverviewMode) {
            setTextSizesForOverviewMode()
        }
    }

    /**
     * Dimensions are in pixels and the TextView textSize setter takes sp, so dividing by
     * scaledDensity converts them. The typing text size is cut to a whole number of sp.
     */
    private fun setTextSizesForOverviewMode() {
        binding.apply {
            title.textSize = context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity
            title.setPadding(0, 5, 0, 8)
            chatPrimaryBarListChatIcon.visibility = View.GONE
            chatPrimaryBarPrivateChatIcon.visibility = View.GONE
            chatPrimaryBarPreferenceIcon.visibility = View.GONE
            chatPrimaryBarBackLayout.visibility= View.GONE
            chatContentAreaCompose.chatComposeArea.visibility = View.GONE
            chatContentAreaActivity.chatContentAreaTypingText.textSize =
                (context.resources.getDimension(R.dimen.overview_message_on_screen) / resources.displayMetrics.scaledDensity).toInt().toFloat()
            val chatLayoutParams = chattitleLayout.layoutParams as LinearLayout.LayoutParams
            chatLayoutParams.topMargin = 0
            chatLayoutParams.bottomMargin = 0
            chatLayoutParams.marginStart = 5
            chattitleLayout.layoutParams = chatLayoutParams

            chatContentAreaEmpty.chatListEmptyMessage.textSize =
                context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity
        }
    }

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }
    /**
     * Sets the dock panel flag that initialization and layout read; the close icon is visible only
     * in dock mode.
     */
    fun setDockPanelMode(isOverviewModePodView: Boolean) {
        isDockPanelView = isOverviewModePodView
    }

    /**
     * Outside TAB mode, the cached tab list and the adapter are left unchanged.
     */
    private fun updateTabList() {
        if(viewModel.viewMode.value == TAB) {
            mChatTabList = viewModel.model.tabList ?: return
            binding.chatContentAreaTab.chatTabList.adapter =
                ChatTabListAdaptor(mChatTabList, groupLocStrings, this, isOverviewMode)
        }
    }

    /**
     * Acts only when the user whose role changed is the one named by the current tab. It
     * recomputes the activity text and compose enablement with the same rules as
     * resetComponentsState.
     */
    private fun handleOtherUserRoleChanged(userId : Int) {
        if(userId == viewModel.model.getUserIDFromUserFullName(viewModel.getCurrentTab().tabname)){
            binding.chatContentAreaActivity.chatContentAreaTypingText.text = getActivityAreaText()
            binding.chatContentAreaCompose.chatComposeAreaMessageText.isEnabled = !viewModel.model.isBORPod &&
                    (viewModel.getCurrentTab().userState == ChatUserState.AVAILABLE || viewModel.getCurrentTab().userState == ChatUserState.REENTERED)
                    && shouldEnableComposeAreaForPrivateChat()
        }
    }

    /**
     * Unregisters the five observers kept as fields. The flow collection ends with the owner's
     * lifecycle scope.
     */
    override fun removeObserversForPodView() {
        ChatModelMapper.mappingObservable.removeObserver(mappingObserver)
        viewModel.state.removeObserver(stateObserver)
        viewModel.typingList.removeObserver(typingListObserver)
        viewModel.newMessageTab.removeObserver(newMessageObserver)
        viewModel.viewMode.removeObserver(viewModeObserver)
    }

    /**
     * In overview mode, once the adapter exists, a width change is passed on to it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isOverviewMode && ::chatListAdapter.isInitialized && w != oldw) {
            chatListAdapter.onPodWidthChanged(w, 50)
        }
    }
}
