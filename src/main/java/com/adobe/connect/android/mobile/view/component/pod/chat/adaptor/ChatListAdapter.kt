/*
 * Turns a list of chat messages into RecyclerView rows, adding a date header row before the first
 * message of each distinct date and hiding the sender name on messages that continue a run from
 * the same sender. submitChatList builds the Item list from the model's timestamp setting and
 * hands it to ListAdapter, which diffs it with ChatDiffCallback and can scroll to the end
 * afterwards. onBindViewHolder styles each message as a "mine" or "others" bubble in either the
 * regular or the overview layout, and bindReplies adds the quoted-parent preview. setModel must
 * run before submitChatList, which otherwise ignores its input, and before any bind, which reads
 * the model unchecked; the RecyclerView captured on attach is used by overview binds, scrolling
 * and onPodWidthChanged.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat.adaptor

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ItemChatReplyBinding
import com.adobe.connect.android.mobile.databinding.ItemChatTimestampBinding
import com.adobe.connect.android.mobile.databinding.ViewChatMessageBinding
import com.adobe.connect.android.mobile.databinding.ViewChatMessageOverviewBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.model.impl.descriptor.chat.ChatTextSize
import com.adobe.connect.android.model.interfaces.pod.IChatPodModel
import com.adobe.connect.common.constants.ChatColor
import com.adobe.connect.common.data.chat.Chat
import com.adobe.connect.common.data.chat.ParentDetails
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.util.ChatUtility
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import timber.log.Timber
import kotlin.math.abs

/**
 * localizedStringToday and requestedFormat only feed ChatUtility when date headers are built,
 * localizedStringYou replaces the sender name on the user's own messages and replies, and
 * isOverviewModeSupported fixes which message layout is used.
 */
class ChatListAdapter(
    private val localizedStringToday: String,
    private val localizedStringYou: String,
    private val requestedFormat: String,
    private val isOverviewModeSupported: Boolean
) : ListAdapter<ChatListAdapter.Item, ChatListAdapter.ChatListViewHolder>(ChatDiffCallback()) {

    /**
     * Row model for the list: a Timestamp is a date header identified by its text, and a Message
     * wraps a chat together with the two display flags worked out in submitChatList.
     */
    sealed class Item {
        data class Timestamp(val text: String) : Item()
        data class Message(val chat: Chat, val timestampEnabled: Boolean, val showSenderName: Boolean) : Item()
    }

    /**
     * Assigned only through setModel; onBindViewHolder reads it without an initialization check,
     * so a bind before setModel throws.
     */
    private lateinit var model: IChatPodModel
    /**
     * Date header strings already emitted in the current submitChatList pass; cleared at the start
     * of each pass so each distinct date gets exactly one header, placed before its first message.
     */
    private val timeStampSet = HashSet<String>()
    /**
     * Copied from the constructor and not changed anywhere here, so every message row of one
     * adapter uses the same layout type.
     */
    private var isOverviewMode = isOverviewModeSupported
    /**
     * Captured in onAttachedToRecyclerView; overview binds, the post-submit scroll and
     * onPodWidthChanged all depend on it being set.
     */
    private lateinit var recyclerView: RecyclerView
    private var onReplyPreviewClick: ((String) -> Unit)? = null
    /**
     * Pod width last acted on by onPodWidthChanged, starting at 0 so the first call is measured
     * against zero.
     */
    private var lastPodWidth = 0

    private companion object {
        const val VIEW_TYPE_TIMESTAMP = 0
        const val VIEW_TYPE_MESSAGE_REGULAR = 1
        const val VIEW_TYPE_MESSAGE_OVERVIEW = 2
        /**
         * 2 * 60 * 1000 = 120000, compared with the absolute difference of two chats' whenValue to
         * decide whether a repeated sender's name is shown again.
         */
        const val TIME_INTERVAL_SENDER_NAME_DISPLAYED: Int = 2 * 60 * 1000
    }

    /**
     * Sealed so the when over holder types in onBindViewHolder only has the three subclasses below
     * to handle.
     */
    sealed class ChatListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TimestampViewHolder(val binding: ItemChatTimestampBinding) : ChatListViewHolder(binding.root)
    class RegularViewHolder(val binding: ViewChatMessageBinding) : ChatListViewHolder(binding.root)
    class OverviewViewHolder(val binding: ViewChatMessageOverviewBinding) : ChatListViewHolder(binding.root)

    /**
     * The message view type depends on the adapter mode rather than on the item, so a mode never
     * mixes regular and overview message rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Item.Timestamp -> VIEW_TYPE_TIMESTAMP
            is Item.Message -> if (isOverviewMode) VIEW_TYPE_MESSAGE_OVERVIEW else VIEW_TYPE_MESSAGE_REGULAR
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Any view type other than the timestamp and overview constants, including an unexpected
     * value, inflates the regular message layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatListViewHolder {
        return when (viewType) {
            VIEW_TYPE_TIMESTAMP -> TimestampViewHolder(
                ItemChatTimestampBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_MESSAGE_OVERVIEW -> OverviewViewHolder(
                ViewChatMessageOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> RegularViewHolder(
                ViewChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * Fills a recycled holder from the item at position; every visibility, size and margin is set
     * on each bind because the same views may have shown a different side or group state before.
     */
    override fun onBindViewHolder(holder: ChatListViewHolder, position: Int) {

        // Avoiding Index out of bounds crashes
        if (position >= currentList.size) return

        // Base message gap in dp, turned into pixels with the screen density; at density 3 a
        // grouped "mine" row gets 2 * 3 = 6 px top and bottom, while a row that shows the sender
        // gets 4 * 3 = 12 px.
        val chatPodMessageContainerMargin: Float = 2.0F
        val density = holder.itemView.context.resources.displayMetrics.density
        val timeStampEnabled = model.isTimeStampEnabled
        // Base size comes from the model's selected text size; overview mode takes 6 off, and the
        // pieces below subtract more: header -2, per-message time -4, reply author -2, reply text
        // -3, so a base of 16 gives 10 in overview and an 8 header.
        val fontSize = ChatTextSize.getFontSizeFromTextSize(model.selectedTextSize).let {
            if (isOverviewMode) it - 6 else it
        }
        // Header rows only need text and size, so they return before the message branches.
        if (holder is TimestampViewHolder) {
            val item = getItem(position) as Item.Timestamp
            holder.binding.chatTimestampText.apply {
                text = item.text
                setTextSize((fontSize - 2).toFloat())
            }
            return
        }

        when (holder) {
            is RegularViewHolder -> {

                val item = (getItem(position)) as Item.Message

                val chat = item.chat
                val isMe = chat.sentByMe
                val displayName = if (isMe) {
                    localizedStringYou
                } else chat.fromName

                val messageHtml = chat.text

                val binding = holder.binding

                // Both bubble backgrounds are re-applied on every bind, before the color step
                // below tints the one that ends up visible.
                binding.chatContentAreaMessageContainerLayoutMine.setBackgroundResource(R.drawable.bg_chat_bubble)
                binding.chatContentAreaMessageContainerLayoutOthers.setBackgroundResource(R.drawable.bg_chat_bubble)

                // The regular layout sizes bubbles from the full display width; for example 1080
                // px gives each bubble a minimum width of 324 px.
                val screenWidth = holder.itemView.context.resources.displayMetrics.widthPixels

                binding.chatContentAreaMessageContainerLayoutOthers.minWidth = (screenWidth * 0.3f).toInt()
                binding.chatContentAreaMessageContainerLayoutMine.minWidth = (screenWidth * 0.3f).toInt()

                if (isMe) {

                    // Color.parseColor throws on a malformed string; the catch then resets only
                    // the sender text color to the default, leaving the bubble as the resource
                    // drew it. If the background is not a GradientDrawable the safe cast yields
                    // null and only the text color is applied.
                    try {
                        binding.chatContentAreaMessageSenderMine.setTextColor(Color.parseColor(chat.color))
                        val bubble = binding.chatContentAreaMessageContainerLayoutMine.background as? GradientDrawable
                        bubble?.setColor(Color.parseColor(chat.backgroundColor))
                    } catch (e: Exception) {
                        Timber.i("Chat Color found ${chat.color} with incorrect format. Setting default instead ", e.message)
                        binding.chatContentAreaMessageSenderMine.setTextColor(Color.parseColor(ChatColor.getDefaultColor()))
                    }

                    binding.chatContentAreaMessageSenderMine.text = displayName

                    // Reply previews are rebuilt on every bind; see bindReplies for when the
                    // container is left untouched.
                    val replyContainer = binding.chatReplyListMine
                    bindReplies(replyContainer, chat, fontSize)

                    // chat.text is parsed as HTML, and the LinkMovementMethod set below makes any
                    // links in it clickable.
                    binding.chatContentAreaMessageTextMine.text =
                        Html.fromHtml(messageHtml, Html.FROM_HTML_MODE_LEGACY)

                    binding.chatContentAreaMessageSenderMine.setTextSize(fontSize.toFloat())
                    binding.chatContentAreaMessageSenderMine.visibility = if (item.showSenderName) View.VISIBLE else View.GONE
                    binding.chatContentAreaMessageTextMine.setTextSize(fontSize.toFloat())
                    binding.chatContentAreaMessageTextMine.movementMethod = LinkMovementMethod.getInstance()

                    // The cast assumes the bubble's parent is a LinearLayout; reassigning the
                    // params is what applies the new margins. A grouped "mine" row uses the 2 dp
                    // gap, a row that shows the sender uses 4 dp.
                    val layoutParams = binding.chatContentAreaMessageContainerLayoutMine.layoutParams as LinearLayout.LayoutParams
                    val margin = if (item.showSenderName) (4 * density).toInt() else (chatPodMessageContainerMargin * density).toInt()
                    layoutParams.topMargin = margin
                    layoutParams.bottomMargin = margin
                    binding.chatContentAreaMessageContainerLayoutMine.layoutParams = layoutParams

                    // Exactly one side is shown and the other hidden, since a recycled holder may
                    // last have shown the opposite side.
                    binding.chatContentAreaMessageContainerLayoutMine.visibility = View.VISIBLE
                    binding.chatContentAreaMessageContainerLayoutOthers.visibility = View.GONE

                    // The per-message time appears only when timestamps are enabled and this row
                    // starts a sender group; otherwise both time views are hidden.
                    if (timeStampEnabled && item.showSenderName) {
                        binding.chatContentAreaMessageTimestampMine.text = chat.formatedTime
                        binding.chatContentAreaMessageTimestampMine.setTextSize((fontSize - 4).toFloat())
                        binding.chatContentAreaMessageTimestampMine.visibility = View.VISIBLE
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.GONE
                    } else {
                        binding.chatContentAreaMessageTimestampMine.visibility = View.GONE
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.GONE
                    }

                } else {

                    try {
                        binding.chatContentAreaMessageSenderOthers.setTextColor(Color.parseColor(chat.color))
                        val bubble = binding.chatContentAreaMessageContainerLayoutOthers.background as? GradientDrawable
                        bubble?.setColor(Color.parseColor(chat.backgroundColor))
                    } catch (e: Exception) {
                        Timber.i("Chat Color found ${chat.color} with incorrect format. Setting default instead ", e.message)
                        binding.chatContentAreaMessageSenderOthers.setTextColor(Color.parseColor(ChatColor.getDefaultColor()))
                    }

                    binding.chatContentAreaMessageSenderOthers.text = displayName

                    val replyContainer = binding.chatReplyListOthers
                    bindReplies(replyContainer, chat, fontSize)

                    binding.chatContentAreaMessageTextOthers.text =
                        Html.fromHtml(messageHtml, Html.FROM_HTML_MODE_LEGACY)

                    binding.chatContentAreaMessageSenderOthers.setTextSize(fontSize.toFloat())
                    binding.chatContentAreaMessageSenderOthers.visibility = if (item.showSenderName) View.VISIBLE else View.GONE
                    binding.chatContentAreaMessageTextOthers.setTextSize(fontSize.toFloat())
                    binding.chatContentAreaMessageTextOthers.movementMethod = LinkMovementMethod.getInstance()

                    val layoutParams = binding.chatContentAreaMessageContainerLayoutOthers.layoutParams as LinearLayout.LayoutParams
                    // Grouped "others" rows use 2 - 1 = 1 dp, one dp tighter than grouped "mine"
                    // rows.
                    val margin = if (item.showSenderName) (4 * density).toInt() else (chatPodMessageContainerMargin.minus(1) * density).toInt()
                    layoutParams.topMargin = margin
                    layoutParams.bottomMargin = margin
                    binding.chatContentAreaMessageContainerLayoutOthers.layoutParams = layoutParams

                    binding.chatContentAreaMessageContainerLayoutOthers.visibility = View.VISIBLE
                    binding.chatContentAreaMessageContainerLayoutMine.visibility = View.GONE

                    if (timeStampEnabled && item.showSenderName) {
                        binding.chatContentAreaMessageTimestampOthers.text = chat.formatedTime
                        binding.chatContentAreaMessageTimestampOthers.setTextSize((fontSize - 4).toFloat())
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.VISIBLE
                        binding.chatContentAreaMessageTimestampMine.visibility = View.GONE
                    } else {
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.GONE
                        binding.chatContentAreaMessageTimestampMine.visibility = View.GONE
                    }
                }
            }
            is OverviewViewHolder -> {
                // Overview rows follow the same steps as regular ones, but the bubble width comes
                // from the list itself and the "mine" sender text keeps its layout size.
                val item = (getItem(position)) as Item.Message

                val chat = item.chat
                val isMe = chat.sentByMe
                val displayName = if (isMe) {
                    localizedStringYou
                } else chat.fromName

                val messageHtml = chat.text

                val binding = holder.binding

                // Uses the RecyclerView's own width, which is 0 before the first layout and so
                // gives a minimum bubble width of 0; onPodWidthChanged rebinds visible rows so
                // this is recomputed after the pod resizes.
                val screenWidth = recyclerView.width

                binding.chatContentAreaMessageContainerLayoutOthers.minWidth = (screenWidth * 0.3f).toInt()
                binding.chatContentAreaMessageContainerLayoutMine.minWidth = (screenWidth * 0.3f).toInt()

                binding.chatContentAreaMessageContainerLayoutMine.setBackgroundResource(R.drawable.bg_chat_bubble)
                binding.chatContentAreaMessageContainerLayoutOthers.setBackgroundResource(R.drawable.bg_chat_bubble)

                if (isMe) {

                    try {
                        binding.chatContentAreaMessageSenderMine.setTextColor(Color.parseColor(chat.color))
                        val bubble = binding.chatContentAreaMessageContainerLayoutMine.background as? GradientDrawable
                        bubble?.setColor(Color.parseColor(chat.backgroundColor))
                    } catch (e: Exception) {
                        Timber.i("Chat Color found ${chat.color} with incorrect format. Setting default instead ", e.message)
                        binding.chatContentAreaMessageSenderMine.setTextColor(Color.parseColor(ChatColor.getDefaultColor()))
                    }

                    binding.chatContentAreaMessageSenderMine.visibility = if (item.showSenderName) View.VISIBLE else View.GONE
                    binding.chatContentAreaMessageSenderMine.text = displayName

                    binding.chatContentAreaMessageTextMine.text =
                        Html.fromHtml(messageHtml, Html.FROM_HTML_MODE_LEGACY)

                    binding.chatContentAreaMessageTextMine.setTextSize(fontSize.toFloat())
                    binding.chatContentAreaMessageTextMine.movementMethod = LinkMovementMethod.getInstance()

                    val layoutParams = binding.chatContentAreaMessageContainerLayoutMine.layoutParams as LinearLayout.LayoutParams
                    val margin = if (item.showSenderName) (4 * density).toInt() else (chatPodMessageContainerMargin * density).toInt()
                    layoutParams.topMargin = margin
                    layoutParams.bottomMargin = margin
                    binding.chatContentAreaMessageContainerLayoutMine.layoutParams = layoutParams

                    binding.chatContentAreaMessageContainerLayoutMine.visibility = View.VISIBLE
                    binding.chatContentAreaMessageContainerLayoutOthers.visibility = View.GONE


                    val replyContainer = binding.chatReplyListMine
                    bindReplies(replyContainer, chat, fontSize)

                    if (timeStampEnabled && item.showSenderName) {
                        binding.chatContentAreaMessageTimestampMine.text = chat.formatedTime
                        binding.chatContentAreaMessageTimestampMine.setTextSize((fontSize - 4).toFloat())
                        binding.chatContentAreaMessageTimestampMine.visibility = View.VISIBLE
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.GONE
                    } else {
                        binding.chatContentAreaMessageTimestampMine.visibility = View.GONE
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.GONE
                    }

                    binding.chatContentAreaMessageTimestampMine.visibility = if (timeStampEnabled && item.showSenderName) View.VISIBLE else View.GONE

                } else {

                    try {
                        binding.chatContentAreaMessageSenderOthers.setTextColor(Color.parseColor(chat.color))
                        val bubble = binding.chatContentAreaMessageContainerLayoutOthers.background as? GradientDrawable
                        bubble?.setColor(Color.parseColor(chat.backgroundColor))
                    } catch (e: Exception) {
                        Timber.w("Chat Color found ${chat.color} with incorrect format. Setting default instead ", e.message)
                        binding.chatContentAreaMessageSenderOthers.setTextColor(Color.parseColor(ChatColor.getDefaultColor()))
                    }

                    binding.chatContentAreaMessageSenderOthers.text = displayName
                    binding.chatContentAreaMessageSenderOthers.visibility = if (item.showSenderName) View.VISIBLE else View.GONE
                    binding.chatContentAreaMessageTimestampOthers.visibility = if (item.showSenderName) View.VISIBLE else View.GONE

                    val replyContainer = binding.chatReplyListOthers
                    bindReplies(replyContainer, chat, fontSize)

                    binding.chatContentAreaMessageTextOthers.text =
                        Html.fromHtml(messageHtml, Html.FROM_HTML_MODE_LEGACY)

                    binding.chatContentAreaMessageTextOthers.setTextSize(fontSize.toFloat())
                    binding.chatContentAreaMessageTextOthers.movementMethod = LinkMovementMethod.getInstance()

                    val layoutParams = binding.chatContentAreaMessageContainerLayoutOthers.layoutParams as LinearLayout.LayoutParams
                    // Grouped overview "others" rows use a gap of one dp, that is density pixels.
                    val margin = if (item.showSenderName) (4 * density).toInt() else (density).toInt()
                    layoutParams.topMargin = margin
                    layoutParams.bottomMargin = margin
                    binding.chatContentAreaMessageContainerLayoutOthers.layoutParams = layoutParams

                    binding.chatContentAreaMessageContainerLayoutOthers.visibility = View.VISIBLE
                    binding.chatContentAreaMessageContainerLayoutMine.visibility = View.GONE

                    if (timeStampEnabled && item.showSenderName) {
                        binding.chatContentAreaMessageTimestampOthers.text = chat.formatedTime
                        binding.chatContentAreaMessageTimestampOthers.setTextSize((fontSize - 4).toFloat())
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.VISIBLE
                        binding.chatContentAreaMessageTimestampMine.visibility = View.GONE
                    } else {
                        binding.chatContentAreaMessageTimestampOthers.visibility = View.GONE
                        binding.chatContentAreaMessageTimestampMine.visibility = View.GONE
                    }

                    binding.chatContentAreaMessageTimestampOthers.visibility = if (timeStampEnabled && item.showSenderName) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Fills the reply preview area of a message; when the app config is not a WebRTC meeting it
     * returns before touching the container, so the views stay as they were.
     */
    private fun bindReplies(container: LinearLayout, chat: Chat, fontSize: Int) {
        if (!AppConfig.getInstance().isWebRTCMeeting) return

        val previews = mutableListOf<ParentDetails>()
        // A chat has at most one parent here, so the list holds zero or one preview.
        chat.parentDetails?.let { previews.add(it) }

        // Old children are removed first because the container belongs to a recycled holder; with
        // no parent the container is hidden.
        container.removeAllViews()
        if (previews.isEmpty()) {
            container.visibility = View.GONE
            return
        }

        for (preview in previews) {
            val binding = ItemChatReplyBinding.inflate(LayoutInflater.from(container.context), container, false)
            // Only an explicit true marks the quoted message as the user's own; false or null
            // shows the parent's fromName.
            binding.chatReplyAuthor.text = if (preview.sentByMe == true) localizedStringYou else preview.fromName
            binding.chatReplyText.text = preview.text

            binding.chatReplyAuthor.setTextSize((fontSize - 2).toFloat())
            binding.chatReplyText.setTextSize((fontSize - 3).toFloat())

            val colorBar = binding.previewColorBar
            val colorBarDrawable = colorBar.background
            // The parsed color tints both the author text and the side bar, and the fallback
            // default color is used on a parse failure; neither is colored when the bar background
            // is not a GradientDrawable.
            if (colorBarDrawable is GradientDrawable) {
                try {
                    val color = Color.parseColor(preview.color)
                    binding.chatReplyAuthor.setTextColor(color)
                    colorBarDrawable.setColor(color)
                } catch (_: Exception) {
                    val fallback = Color.parseColor(ChatColor.getDefaultColor())
                    binding.chatReplyAuthor.setTextColor(fallback)
                    colorBarDrawable.setColor(fallback)
                }
            }

            // The click passes the current chat's parentId to the registered listener, and does
            // nothing if either the id or the listener is null.
            binding.root.setOnClickListener {
                val parentId = chat.parentId
                val callback = onReplyPreviewClick
                if (parentId != null && callback != null) {
                    callback.invoke(parentId)
                }
            }

            container.addView(binding.root)
        }
        container.visibility = View.VISIBLE
    }


    /**
     * Rebuilds the whole row list under a lock on the adapter; without a model it logs a warning
     * and leaves the current list unchanged.
     */
    fun submitChatList(list: List<Chat>, needToScroll: Boolean) {
        synchronized(this) {
            if (!::model.isInitialized) {
                KMPLogger.w(LogMessage.instance(LogCategory.CHAT_POD, TAG, "Chat model not initialized"))
                return
            }
            val finalList = mutableListOf<Item>()
            // Last message for which the sender name was shown
            var lastChat: Chat? = null
            timeStampSet.clear()
            if (list.isNotEmpty()) {
                for (chat in list) {
                    // The name is hidden only when both chats are the user's own, or both are from
                    // others with the same fromName, and their colors match; even then it returns
                    // when timestamps are enabled and the two are at least 120000 apart. For
                    // example, with timestamps on, chats at 0, 60000 and 180000 from one sender
                    // give true, false, true, because the third is compared with the first, not
                    // the second.
                    val shouldShowSenderName = if (
                            lastChat != null &&
                                    ((chat.sentByMe && lastChat.sentByMe) ||
                                            (!chat.sentByMe && !lastChat.sentByMe &&
                                                    chat.fromName == lastChat.fromName)) &&
                                    chat.color == lastChat.color
                    ) {
                        // With timestamps disabled this branch is always false, so a continuous
                        // run from one sender shows its name only once.
                        model.isTimeStampEnabled &&
                                abs(chat.whenValue - lastChat.whenValue) >= TIME_INTERVAL_SENDER_NAME_DISPLAYED
                    } else {
                        true
                    }
                    // lastChat moves only when a name is shown, so the gap is measured from the
                    // start of the current group rather than from the previous message.
                    if (shouldShowSenderName) {
                        lastChat = chat
                    }

                    // The header text is computed for every chat, but a header row is added only
                    // when timestamps are enabled and that text has not appeared earlier in this
                    // pass.
                    val dateStr = ChatUtility.getChatTopTimestampText(
                            chat.whenValue,
                            localizedStringToday,
                            requestedFormat
                    )
                    if (model.isTimeStampEnabled && !timeStampSet.contains(dateStr)) {
                        timeStampSet.add(dateStr)
                        finalList.add(Item.Timestamp(dateStr))
                    }
                    // The timestamp flag is stored per item so that toggling the setting makes the
                    // diff treat every message as changed and rebind it.
                    finalList.add(Item.Message(chat, model.isTimeStampEnabled, shouldShowSenderName))
                }
            }
            // ListAdapter diffs off the main thread and runs this callback once the list is
            // committed; the scroll target is the last row, whose index counts header rows, and
            // posting it lets the new rows lay out first.
            submitList(finalList) {
                if (finalList.isNotEmpty() && needToScroll) {
                    recyclerView.post {
                        recyclerView.smoothScrollToPosition(finalList.size - 1)
                    }
                }
            }
        }
    }

    /**
     * Messages match by msgId and headers by their text; a message and a header never match, so a
     * row changing kind is a removal plus an insertion.
     */
    private class ChatDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return when {
                oldItem is Item.Message && newItem is Item.Message -> oldItem.chat.msgId == newItem.chat.msgId
                oldItem is Item.Timestamp && newItem is Item.Timestamp -> oldItem.text == newItem.text
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return when {
                // Message contents are compared on the chat, the timestampEnabled flag and the showSenderName flag.
                oldItem is Item.Message && newItem is Item.Message -> oldItem.chat == newItem.chat && oldItem.timestampEnabled == newItem.timestampEnabled && oldItem.showSenderName == newItem.showSenderName
                oldItem is Item.Timestamp && newItem is Item.Timestamp -> oldItem.text == newItem.text
                else -> false
            }
        }
    }

    /**
     * Must be called before submitChatList and before any row is bound.
     */
    fun setModel(chatModel: IChatPodModel) {
        KMPLogger.i(LogMessage.instance(LogCategory.CHAT_POD, TAG, "setting chat pod model"))
        model = chatModel
    }

    fun setOnReplyPreviewClickListener(listener: (String) -> Unit) {
        onReplyPreviewClick = listener
    }

    /**
     * Linear scan of the displayed rows, header rows included in the index; msgId is compared as
     * its string form, a null msgId never matches, and -1 means not found.
     */
    fun findAdapterPositionByMsgId(msgId: String): Int {
        val list = currentList
        for (i in list.indices) {
            val item = list[i]
            if (item is Item.Message && item.chat.msgId?.toString() == msgId) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns null for positions outside the current list and for header rows.
     */
    fun getChatAtAdapterPosition(position: Int): Chat? {
        if (position !in currentList.indices) return null
        val item = getItem(position)
        return if (item is Item.Message) item.chat else null
    }

    /**
     * Called when the pod width changes to immediately update item dimensions.
     * @param newWidth The new pod width in pixels.
     * @param threshold Minimum width change in pixels to trigger an update.
     */
    fun onPodWidthChanged(newWidth: Int, threshold: Int = 0) {
        // Only overview layouts depend on the list width, and nothing can be rebound before the
        // adapter is attached.
        if (!isOverviewMode || !::recyclerView.isInitialized) return

        // Only update if width changed significantly
        if (abs(newWidth - lastPodWidth) < threshold) return
        // lastPodWidth changes only when the change passes the threshold; with last 800, new 805
        // and threshold 10 the call is ignored and 800 remains the reference. With the default
        // threshold of 0 every call passes, since an absolute difference is never below 0.
        lastPodWidth = newWidth

        // Force immediate rebind of visible items with new dimensions
        try {
            // Without a LinearLayoutManager the visible range cannot be found, so every row is
            // invalidated instead.
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                // For visible rows 3 to 9 this notifies 9 - 3 + 1 = 7 items, rebinding them with
                // the new width; an empty or unlaid-out list reports NO_POSITION and falls back to
                // a full refresh.
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
                    // Notify items changed in the visible range to trigger rebind with new pod width
                    notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1)
                } else {
                    // Fallback: notify all items
                    notifyDataSetChanged()
                }
            } else {
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // Any failure while locating the visible range is logged and answered with a full
            // refresh, so rows are still rebound with the new width.
            KMPLogger.w(LogMessage.instance(LogCategory.CHAT_POD, TAG, "Error updating visible items, notifying all items instead: ${e.message}"))
            // Fallback: notify all items if finding visible items fails
            notifyDataSetChanged()
        }

    }
}
