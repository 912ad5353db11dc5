/*
 * Checks that a question sent to one of two Q&A pods shows up only in that pod. The class-level
 * setup stops the shared meeting server, writes a copy of its data with an extra Q&A pod, id 13,
 * and restarts the server from that copy. Each test enters the room through ScreenDriver and
 * builds a model for each pod through ModelFactory. tearDown closes the screens and clears the
 * factory's cache, so no models carry over between tests.
 */
package com.adobe.connect.android.model.impl.model.pod.qna

import com.adobe.connect.android.mobile.view.ScreenDriver
import com.adobe.connect.android.mobile.view.ServerTest
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilter
import com.adobe.connect.android.model.impl.model.pod.qna.filter.QnAFilterState
import com.adobe.connect.android.model.interfaces.pod.IQnAPodModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.MeetingServer
import java.nio.file.Files

/**
 * The Q&A pod models of a meeting with two Q&A pods: the stand-in server's room "weekly" with a
 * second Q&A pod, "More questions" (13), entered by its link and a sign-in as the attendee Val.
 */
@RunWith(RobolectricTestRunner::class)
class QnAPodModelTest : ServerTest() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun addASecondQnAPod() {
            // The server inherited from ServerTest is stopped and then replaced by one started
            // from the rewritten data file.
            server.stop()
            val data = JSONObject(Files.readString(MeetingServer.defaultDataFile()))
            val rooms = data.getJSONArray("rooms")
            val weekly = (0 until rooms.length()).map { rooms.getJSONObject(it) }.first { it.getString("path") == "weekly" }
            weekly.getJSONArray("pods").put(JSONObject().put("id", 13).put("type", "QandA").put("name", "More questions"))
            val dir = Files.createTempDirectory("qna-pods")
            // The temp copy gets a link to the same files folder that sits beside the default data
            // file.
            Files.createSymbolicLink(dir.resolve("files"), MeetingServer.defaultDataFile().resolveSibling("files"))
            server = MeetingServer.start(Files.writeString(dir.resolve("meeting-server.json"), data.toString()))
        }
    }

    private val screens = ScreenDriver()

    @After
    fun tearDown() {
        screens.finishAll()
        // Clears the factory's cache so that createQnAModel in the next test builds new models.
        ModelFactory.getInstance().clearCache()
    }

    /**
     * Returns null while the filter state is not QnAFilterState.Data, so the await below keeps
     * polling until data arrives.
     */
    private fun questionsOf(model: IQnAPodModel) = (model.currentFilterState as? QnAFilterState.Data)?.data?.map { it.questionText }

    @Test
    fun aQuestionInOneQnAPodLeavesTheOtherPodsQuestions() {
        screens.allowDevices()
        screens.enterMeeting(server.roomUrl("weekly"), "val@example.test", "val-pass")
        // Pod 3 is the room's existing Q&A pod, which already holds one question per the final
        // assertion; 13 is the pod added above.
        val (first, second) = listOf(3, 13).map { ModelFactory.getInstance().createQnAModel(it) }
        for (model in listOf(first, second)) {
            // Each model gets the all-questions filter before it connects, so its data lists every
            // question in its pod.
            model.initFilterStateFactory(QnAFilter.ALL_QUESTIONS)
            model.connect()
        }
        second.sendQuestion("Is there a recording?")
        screens.await("the second pod's question") { questionsOf(second) == listOf("Is there a recording?") }
        // Once the second pod shows its question, the first pod must still hold only its original
        // one.
        assertEquals(listOf("Where are the slides?"), questionsOf(first))
    }
}
