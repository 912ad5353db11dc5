package com.adobe.connect.android.mobile.view

import com.adobe.connect.android.mobile.view.meeting.fragment.attendee.AttendeeFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.chat.ChatFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.file.FilesFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.link.LinksFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.notes.NotesFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverviewFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.poll.PollFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.qa.QnAFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.quiz.QuizFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.resource.ResourceFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.share.ShareFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.survey.SurveyFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.video.VideoFragment
import com.adobe.connect.common.devconsole.AppConfig
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider
import standin.MeetingServer
import standin.ShadowRtmpJniBridge
import java.lang.reflect.Modifier

/**
 * A test class that talks to the stand-in meeting server: the server, from the shipped data file, runs for the class's
 * tests. The test classes share one JVM, so each starts as a new start of the app would: without the process-wide
 * state that the classes before it left (the settings of AppConfig, the meeting's pod fragments). The app's RTMP
 * connections of a class end as on a device whose server goes away: its stop closes them, and the app hears so.
 */
@Config(shadows = [ShadowRtmpJniBridge::class])
abstract class ServerTest {
    companion object {
        lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            AndroidKeyStoreProvider.install()
            clearStatic(AppConfig::class.java)
            listOf(OverviewFragment::class, VideoFragment::class, ShareFragment::class, ChatFragment::class, AttendeeFragment::class,
                PollFragment::class, QuizFragment::class, QnAFragment::class, FilesFragment::class, LinksFragment::class,
                NotesFragment::class, ResourceFragment::class, SurveyFragment::class).forEach { clearStatic(it.java) }
            server = MeetingServer.start(MeetingServer.defaultDataFile())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()

        /** Forgets the one instance of [type] that the class keeps, so that the next use makes a new one. */
        private fun clearStatic(type: Class<*>) = type.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == type }
            .forEach { it.isAccessible = true; it.set(null, null) }
    }
}
