package com.adobe.connect.android.mobile.view.component.pod

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.adobe.connect.android.mobile.view.component.pod.attendee.AttendeePodViewModel
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.chat.adaptor.ChatColorListAdaptor
import com.adobe.connect.android.mobile.view.component.pod.chat.mapper.ChatModelMapper
import com.adobe.connect.android.mobile.view.component.pod.file.FilesPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.link.LinksPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.link.mapper.LinkMapper
import com.adobe.connect.android.mobile.view.component.pod.notes.NotesPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.poll.PollPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.poll.mapper.PollMapper
import com.adobe.connect.android.mobile.view.component.pod.qa.QnAPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.qa.state.QnAItemState
import com.adobe.connect.android.mobile.view.component.pod.quiz.QuizPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.quiz.UiScreen
import com.adobe.connect.android.mobile.view.component.pod.resource.ResourcePodViewModel
import com.adobe.connect.android.mobile.view.component.pod.survey.SurveyPodViewModel
import com.adobe.connect.android.model.impl.descriptor.ModelContext
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.util.ChatTabKey
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.constants.ChatColor
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.constants.Role
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.util.ChatUtility.ChatViewMode
import com.adobe.connect.manager.contract.ILaunchParameters
import com.adobe.connect.manager.impl.MainMeetingFacade
import com.adobe.connect.manager.impl.mgr.LoginManager
import com.adobe.connect.manager.util.networking.RetrofitClientFactory
import com.adobe.connect.manager.util.networking.callbacks.LoginManagerCallbacks
import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider
import standin.MeetingServer
import standin.ShadowRtmpJniBridge
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The pods' jobs through their view models, the model layer and the managers, in the stand-in
 * meeting server's room "weekly", joined as its host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRtmpJniBridge::class])
class PodJobsTest {

    private lateinit var pods: List<IPod>
    private lateinit var host: MainMeetingFacade

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun launchParameters(login: String, password: String): ILaunchParameters {
        val loginManager = LoginManager(RetrofitClientFactory.prepareClient())
        loginManager.setCurrentServerUrl(server.baseUrl())
        loginManager.setCurrentMeetingId("weekly")
        val result = CopyOnWriteArrayList<Any>()
        loginManager.signIn(login, password, object : LoginManagerCallbacks.SignInCallback {
            override fun onSuccess() { result += "signed in" }
            override fun onFailure(t: Throwable, message: String) { result += message }
        })
        await("sign-in") { result.isNotEmpty() }
        result.clear()
        loginManager.getLaunchParameters("weekly", "", object : LoginManagerCallbacks.LaunchParametersCallback {
            override fun onSuccess(launchParameters: ILaunchParameters) { result += launchParameters }
            override fun onFailure(t: Throwable, message: String) { result += message }
        })
        await("launch parameters") { result.isNotEmpty() }
        return result[0] as ILaunchParameters
    }

    /** Joins the room as the account [login] and hands its managers to the model layer. */
    private fun join(login: String = "host@example.test", password: String = "host-pass") {
        com.adobe.connect.common.devconsole.AppConfig.getInstance().setMeetingUrl(server.roomUrl("weekly"))
        // The storage of downloaded files, as the application sets it up.
        OutputDeviceReceiver.initOutputDevice(RuntimeEnvironment.getApplication(), false)
        PlatformCore.init(RuntimeEnvironment.getApplication())
        val facade = MainMeetingFacade(launchParameters(login, password), RuntimeEnvironment.getApplication())
        var ready = false
        facade.addOnManagerReadyListener(this) { ready = true; null }
        facade.connect()
        await("the meeting's managers") { ready }
        ModelFactory.getInstance().setModelContext(ModelContext().apply {
            setManagerRef(facade.managerRef)
            setSession(facade.session)
        })
        host = facade
        pods = ModelFactory.getInstance().createMeetingModel().allPods.toList()
    }

    @After
    fun leaveMeeting() {
        if (::host.isInitialized) host.disconnect()
    }

    private fun podsOf(type: PodType) = pods.filter { it.type == type }

    @Test
    fun chatSendsAMessageAndSeesItComeBackThenOpensAPrivateTabAndKeepsTheColour() {
        join()
        val chatPods = podsOf(PodType.CHAT_POD)
        ChatModelMapper.initialize1(chatPods)
        val chat = ChatPodViewModel().apply { podDelegates = chatPods }
        await("the chat model") { chat.selectPod(chatPods.first()); chat.isChatModelInitialized() }
        await("the chat history") { chat.viewMode.value != ChatViewMode.WAITSCREEN }

        chat.model.sendMessage("Hello room", chat.getCurrentTab().tabkey, JSONArray(), -1)
        await("the message back") { chat.newMessageTab.value != null || chat.viewMode.value == ChatViewMode.MAIN }
        assertTrue(chat.model.getChatTabChatList(ChatTabKey.getTabKeyForEveryoneTab()).any { it.text == "Hello room" && it.sentByMe })

        chat.model.startPrivateChat(-1, "Hosts")
        await("the hosts' tab") { chat.viewMode.value == ChatViewMode.TABEXPANDEDEMPTYCHAT }
        assertEquals("Hosts", chat.getCurrentTab().tabname)

        val blue = ChatColorListAdaptor.getColorList(RuntimeEnvironment.getApplication()).first { it == ChatColor.CODEBLUE }
        chat.model.changeChatColor(ChatColorListAdaptor.getColorName(blue, RuntimeEnvironment.getApplication()))
        assertEquals(ChatColor.BLUE, chat.model.selectedChatColor)
    }

    @Test
    fun attendeesAreListedWithTheirRoles() {
        join()
        val attendees = AttendeePodViewModel().apply { currentPod = podsOf(PodType.ATTENDEE_POD).first() }
        attendees.initModel()
        await("the attendee list") { attendees.attendeesList.isNotEmpty() }
        assertEquals(Role.OWNER, attendees.attendeesList.first { it.fullName == "Ann Host" }.role)
    }

    @Test
    fun notesAreShown() {
        join()
        val notes = NotesPodViewModel().apply { podDelegates = podsOf(PodType.NOTES_POD) }
        notes.initModel()
        await("the notes") { notes.notes.value != null }
        assertEquals("Minutes are taken in this pod.", notes.notes.value)
    }

    @Test
    fun aQuestionAskedInQnAIsListed() {
        join()
        val qna = QnAPodViewModel(SavedStateHandle()).apply { podDelegates = podsOf(PodType.QNA_POD) }
        qna.initModel()
        await("the questions") { qna.qnaState.value is QnAItemState.Data }
        qna.sendQuestion("Is there a break?")
        await("the new question") {
            (qna.qnaState.value as QnAItemState.Data).questions.any { it.questionText == "Is there a break?" }
        }
    }

    @Test
    fun aPollVoteIsRecorded() {
        join()
        val pollPods = podsOf(PodType.POLL_POD)
        PollMapper.initialize1(pollPods)
        val poll = PollPodViewModel().apply { podDelegates = pollPods }
        await("the poll model") { poll.selectPod(pollPods.first()); poll.models.value?.isNotEmpty() == true }
        await("the poll") { runCatching { poll.getMyAnswers() }.isSuccess }
        poll.postAnswer(0)
        await("my vote") { poll.getMyAnswers() == listOf("0") }
    }

    @Test
    fun linksAndFilesAreListed() {
        join()
        val linkPods = podsOf(PodType.LINKS_POD)
        LinkMapper.initialize1(linkPods)
        val links = LinksPodViewModel().apply { podDelegates = linkPods }
        await("the links") { links.initModel(); links.linksData.value?.links?.isNotEmpty() == true }

        val files = FilesPodViewModel().apply { podDelegates = podsOf(PodType.FILES_POD) }
        files.initModel()
        await("the files") { files.filesData.value?.isNotEmpty() == true }
        assertEquals("agenda.txt", files.filesData.value!!.first().name)
    }

    @Test
    fun aQuizIsStartedAnsweredAndSubmitted() {
        join("val@example.test", "val-pass")
        val quiz = QuizPodViewModel().apply { podDelegates = podsOf(PodType.QUIZ_POD) }
        quiz.initModel()
        await("the quiz") { quiz.screen.value == UiScreen.ReadyToStart }
        quiz.startQuiz()
        quiz.selectOptions(0, listOf(0))
        quiz.submit()
        await("the result") { quiz.screen.value == UiScreen.Completed }
    }

    @Test
    fun aSurveyIsAnsweredAndSubmitted() {
        join("val@example.test", "val-pass")
        val survey = SurveyPodViewModel().apply { podDelegates = podsOf(PodType.SURVEY_POD) }
        survey.initModel()
        await("the survey") { survey.surveyState.value?.questions?.isNotEmpty() == true }
        survey.onSurveyStartClicked()
        await("the started survey") { survey.surveyState.value!!.mySurveyState.isSurveyStarted() }
        val question = survey.surveyState.value!!.questions.first()
        survey.selectSingleChoice(question.questionId, question.options.first().optionId)
        survey.onSurveySubmitClicked()
        await("the submitted survey") { survey.surveyState.value!!.mySurveyState.isSurveySubmitted() }
    }

    @Test
    fun resourcesAreListed() {
        join()
        val resources = ResourcePodViewModel().apply { podDelegates = podsOf(PodType.RESOURCE_POD) }
        resources.initModel()
        await("the resources") { resources.resourceData.value?.size == 2 }
        assertEquals(listOf("Team site", "Agenda"), resources.resourceData.value!!.map { it.name })
    }

    companion object {
        lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            AndroidKeyStoreProvider.install()
            server = MeetingServer.start(MeetingServer.defaultDataFile())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
