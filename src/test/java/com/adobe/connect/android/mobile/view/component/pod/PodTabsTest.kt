package com.adobe.connect.android.mobile.view.component.pod

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodView
import com.adobe.connect.android.mobile.view.component.pod.poll.mapper.PollMapper
import com.adobe.connect.android.mobile.view.meeting.Guest
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentNames
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.common.constants.ChatColor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The interactive pods as their tabs of the meeting screen (chat, Q&A, poll, notes, survey, quiz), in
 * the stand-in server's room "weekly" entered by its link and a sign-in as the attendee Val (or the
 * host Ann): the tab opens with the pod's layout and does its job against the room's data.
 */
@RunWith(RobolectricTestRunner::class)
class PodTabsTest : ServerTest() {
    private val screens = ScreenDriver()
    private val meeting get() = screens.activity as MeetingActivity

    @After
    fun tearDown() {
        screens.finishAll()
        ModelFactory.getInstance().clearCache()
    }

    /** Enters the meeting, selects the tab of [page] and waits for the view of id [shows] in it. */
    private fun openTab(page: PodFragmentNames, shows: String, email: String = "val@example.test", password: String = "val-pass") {
        screens.allowDevices()
        screens.enterMeeting(server.roomUrl("weekly"), email, password)
        screens.openTab(page, shows)
    }

    /** Waits for a shown text, not one still in an edit field, that contains [text]. */
    private fun awaitShown(text: String) = screens.await(text) { shownTexts(meeting.window.decorView).any { text in it } }

    private fun shownTexts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView && v !is EditText -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the view showing [text] in the newest dialog, as the user picks from a sheet. */
    private fun tapInDialog(text: String) {
        screens.await("the dialog showing $text") { dialogView(text) != null || false.also { scrollDialogLists() } }
        var v = dialogView(text)!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        screens.await("the tap on $text") { true }
    }

    /** Scrolls the lists of the newest dialog by a row, as the user looks for a row further down. */
    private fun scrollDialogLists() {
        fun scroll(v: View) {
            if (v is RecyclerView) (v.layoutManager as? LinearLayoutManager)?.let { v.scrollToPosition(it.findLastVisibleItemPosition() + 1) }
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { scroll(g.getChildAt(it)) } }
        }
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { scroll(it) }
    }

    private fun dialogView(text: String): View? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { findText(it, text) }

    private fun findText(v: View, text: String): View? = if (v is TextView && v.text.toString().trim() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }

    /** Taps the row showing [text] in a shown popup window, such as the mentions list. */
    private fun tapInPopup(text: String) {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = { global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View> }
        screens.await("the popup showing $text") { roots().any { findText(it, text) != null } }
        var v = roots().firstNotNullOf { findText(it, text) }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        screens.await("the tap on $text") { true }
    }

    @Test
    fun aChatMessageFromAnotherAttendeeShowsAToastOnAnotherTab() {
        screens.allowDevices()
        screens.enterMeeting(server.roomUrl("open-house"), "val@example.test", "val-pass")
        screens.openTab(PodFragmentNames.FRAGMENT_ATTENDEE, "attendee_pod_view")
        // Gus, in the room from another device, writes to everyone in the chat pod (id 1).
        Guest(server, "open-house", "Gus Guest").call("clientToServerCall", 1, "sendMessage",
            JSONArray().put(JSONObject().put("type", 0).put("text", "Hello all")))
        screens.awaitText(screens.app.getString(R.string.chat_pod_notification_new_message, "Gus Guest"))
    }

    @Test
    fun chatColourAndTextSizeApplyToMyMessages() {
        openTab(PodFragmentNames.FRAGMENT_CHAT, "chat_pod_view")
        screens.tap("chat_primary_bar_preference_icon")
        tapInDialog(screens.app.getString(R.string.button_text_chat_color))
        tapInDialog(ChatColor.BLUE)
        screens.tap("chat_primary_bar_preference_icon")
        tapInDialog(screens.app.getString(R.string.button_text_text_size))
        tapInDialog("XL")
        screens.type("chat_compose_area_message_text", "In blue")
        screens.tap("chat_compose_area_send_button")
        awaitShown("In blue")
        val sender = screens.find("chat_content_area_message_sender_mine") as TextView
        assertEquals(Color.parseColor(ChatColor.CODEBLUE), sender.currentTextColor)
        val text = screens.find("chat_content_area_message_text_mine") as TextView
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, screens.app.resources.displayMetrics), text.textSize, 0.5f)
    }

    @Test
    fun chatMentionsEveryoneAsTheHost() {
        openTab(PodFragmentNames.FRAGMENT_CHAT, "chat_pod_view", "host@example.test", "host-pass")
        // The meeting's window is shown, as a device shows a resumed activity's window: the host
        // leaves it hidden, and the chat closes its popups when its window is hidden.
        val root = meeting.window.decorView.parent
        root.javaClass.getDeclaredMethod("handleAppVisibility", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, true)
        val chat = screens.find("chat_pod_view") as ChatPodView
        screens.await("the host's role") { chat.viewModel.isCurrentUserHostOrPresenter }
        // The user types "@Ev" at the caret of the focused field: the room's attendees don't match it.
        val compose = screens.find("chat_compose_area_message_text") as EditText
        compose.requestFocus()
        compose.text.insert(compose.selectionStart, "@Ev")
        tapInPopup(screens.app.getString(R.string.private_chat_everyone))
        screens.tap("chat_compose_area_send_button")
        awaitShown("@" + screens.app.getString(R.string.private_chat_everyone))
    }

    @Test
    fun chatOpensAPrivateChatWithTheHosts() {
        openTab(PodFragmentNames.FRAGMENT_CHAT, "chat_pod_view")
        screens.tap("chat_primary_bar_private_chat_icon")
        tapInDialog("Hosts")
        awaitShown(screens.app.getString(R.string.empty_chat_content_message_pvt_chat, "Hosts"))
        // With two tabs, the open tab's name is the chat's title.
        screens.await("the tab's title") { screens.find("chat_pod_view")!!.findViewById<TextView>(R.id.title).text == screens.app.getString(R.string.private_chat_hosts) }
    }

    @Test
    fun aQuestionIsAskedInQnA() {
        openTab(PodFragmentNames.FRAGMENT_QA, "qa_pod_view")
        awaitShown("Where are the slides?")
        screens.type("chat_compose_area_message_text", "Is there a recording?")
        screens.tap("chat_compose_area_send_button")
        awaitShown("Is there a recording?")
    }

    @Test
    fun aPollIsVotedIn() {
        openTab(PodFragmentNames.FRAGMENT_POLL, "poll_pod_view")
        screens.awaitText("Is the agenda clear?")
        screens.tap("Yes")
        screens.awaitText(screens.app.getString(R.string.poll_vote_submitted))
        // The vote comes back from the server in the results the host shows.
        screens.awaitText(screens.app.getString(R.string.poll_answer_count_both, "100", "1"))
        // The server keeps the vote as the user's own, so the tapped answer stays chosen.
        screens.await("Yes chosen") { (screens.find("Yes")!!.parent as View).findViewById<RadioButton>(R.id.poll_answer_select).isChecked }
        // Back on the tab from the overview, the poll shows again with the vote.
        screens.openTab(PodFragmentNames.FRAGMENT_OVERVIEW, "overview_pod_view")
        screens.openTab(PodFragmentNames.FRAGMENT_POLL, "poll_pod_view")
        screens.await("the poll again") { screens.find("poll_pod_view")!!.findViewById<TextView>(R.id.poll_question).text == "Is the agenda clear?" }
    }

    @Test
    fun leavingTheMeetingLeavesNoPollViewModelHearingPolls() {
        openTab(PodFragmentNames.FRAGMENT_POLL, "poll_pod_view")
        screens.awaitText("Is the agenda clear?")
        screens.finishAll()
        assertFalse(PollMapper.pollObjectObservable.hasObservers())
    }

    @Test
    fun notesShowTheRoomsNotes() {
        openTab(PodFragmentNames.FRAGMENT_NOTES, "notes_pod_view")
        screens.awaitText("Minutes are taken in this pod.")
    }

    /** The nodes of the shown Compose content, as accessibility services see them. */
    private fun composed(v: View = meeting.window.decorView): List<SemanticsNode> = when {
        !v.isShown -> emptyList()
        v is ViewRootForTest -> v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        v is ViewGroup -> (0 until v.childCount).flatMap { composed(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composedText(text: String) = composed().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** Waits for the Compose node showing [text], scrolling the Compose lists down meanwhile, as the user looks further down. */
    private fun awaitComposed(text: String) = screens.await("the composed $text") {
        composedText(text) != null || false.also {
            composed().forEach { n -> n.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 100f) }
        }
    }

    /** Taps the Compose node showing [text], as the user taps a row or a button. */
    private fun tapComposed(text: String) {
        awaitComposed(text)
        composedText(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        screens.await("the tap on $text") { true }
    }

    @Test
    fun aSurveyIsAnsweredAndSubmitted() {
        openTab(PodFragmentNames.FRAGMENT_SURVEY, "survey_pod_view")
        screens.tap("button_start_survey")
        awaitComposed("Rate the meeting *")
        tapComposed("Good")
        tapComposed(screens.app.getString(R.string.survey_submit_button))
        screens.awaitText(screens.app.getString(R.string.survey_submitted))
    }

    @Test
    fun aQuizIsAnsweredAndSubmitted() {
        openTab(PodFragmentNames.FRAGMENT_QUIZ, "quiz_pod_view")
        screens.tap(screens.app.getString(R.string.quiz_start))
        screens.awaitText("How often does the team meet?")
        screens.tap("Daily")
        screens.tap(screens.app.getString(R.string.quiz_next))
        screens.tap("True")
        screens.tap(screens.app.getString(R.string.survey_submit_button))
        // The server marks the answers against its key (Weekly, True).
        screens.awaitText(screens.app.getString(R.string.quiz_correct_count, 1, 2))
    }
}
