/*
 * Checks the manifest, resources and navigation graphs as the platform reads them, under a plain
 * Application so the app's own start-up does not run. One test resolves the launcher, link and
 * meeting activities through the package manager and reads a string and a theme attribute in a
 * started activity. The others load each graph into a NavHostController whose fragment navigator
 * only records destinations, drive it by action, generated direction or destination id, and check
 * the current destination, its arguments and the back stack.
 */
package com.adobe.connect.android.mobile.res

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import org.robolectric.RuntimeEnvironment
import com.adobe.connect.android.mobile.NavGraphLoginDirections
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.common.constants.AudioOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The manifest and the navigation graphs as Android reads them: the launcher and link activities
 * resolve through the package manager under the app theme, and the graphs take the screens through
 * the actions and arguments their code navigates by.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestAndNavigationTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Records fragment destinations instead of creating the fragments. */
    @Navigator.Name("fragment")
    private class RecordingNavigator : Navigator<FragmentNavigator.Destination>() {
        // Returning a FragmentNavigator.Destination keeps each fragment node's class name from the
        // graph, which the tests read by casting the current destination.
        override fun createDestination() = FragmentNavigator.Destination(this)
    }

    private fun controller(graph: Int, args: Bundle? = null) = NavHostController(context).apply {
        // The navigator must be registered before setGraph, because inflating the graph picks a
        // navigator for each node by its tag name; args become the start destination's arguments.
        navigatorProvider.addNavigator(RecordingNavigator())
        setGraph(graph, args)
    }

    /**
     * Throws when no destination is current, as before a graph is set.
     */
    private val NavHostController.here: NavDestination get() = currentDestination!!

    @Test
    fun launcherAndLinksResolveUnderTheAppTheme() {
        val pm = context.packageManager
        // The launch intent names the activity declared with the main action and launcher
        // category.
        assertEquals("com.adobe.connect.android.mobile.view.homepage.SplashScreenActivity",
            pm.getLaunchIntentForPackage(context.packageName)?.component?.className)
        for (link in listOf("connectpro://server/room", "connectprov2://server/room", "https://server.example/room")) {
            // The browsable category is added as a browser adds it, and MATCH_DEFAULT_ONLY also
            // requires the default category, so each scheme must reach the deep-link activity
            // under both.
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            assertTrue(link, pm.queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY)
                .any { it.activityInfo.name.endsWith(".view.deeplink.DeeplinkHandlerActivity") })
        }
        val meeting = pm.getActivityInfo(ComponentName(context, "com.adobe.connect.android.mobile.view.meeting.MeetingActivity"), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, meeting.launchMode)

        // An AppCompat screen starts under the application theme and reads its strings and Spectrum attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals("Version 4.2", activity.getString(R.string.about_version, "4.2"))
        val tray = TypedValue()
        assertTrue(activity.theme.resolveAttribute(R.attr.spectrum_tray_backgroundColor, tray, true))
        // resolveAttribute with resolveRefs true follows the theme's reference, so data holds the
        // final colour compared with white.
        assertEquals(context.getColor(R.color.general_color_white), tray.data)
    }

    @Test
    fun meetingGraphTakesTheScreensTheActivityNavigatesTo() {
        val nav = controller(R.navigation.nav_graph_meeting, bundleOf("roomName" to "room"))
        assertEquals(R.id.meetingFragment, nav.here.id)
        assertEquals("com.adobe.connect.android.mobile.view.meeting.fragment.meeting.MeetingFragment",
            (nav.here as FragmentNavigator.Destination).className)
        nav.navigate(R.id.action_settings)
        nav.navigate(R.id.action_settings_to_about, bundleOf("source" to "SettingsFragment"))
        assertEquals(R.id.aboutFragment, nav.here.id)
        // Arguments passed with an action are stored on the new back stack entry.
        assertEquals("SettingsFragment", nav.currentBackStackEntry!!.arguments!!.getString("source"))
        nav.navigate(R.id.action_about_to_devHost)
        assertEquals(R.id.consoleFragment, nav.here.id)
        // Global actions are taken from any screen; continue returns to a single meeting screen.
        nav.navigate(R.id.action_audio_chooser)
        nav.navigate(R.id.action_dial_in)
        nav.navigate(R.id.action_continue, bundleOf("audioOption" to AudioOption.VoIP))
        assertEquals(R.id.meetingFragment, nav.here.id)
        // Continue pops the earlier screens, so the back stack holds just the graph and one
        // meeting screen.
        assertEquals(listOf(R.id.nav_graph_meeting, R.id.meetingFragment), nav.currentBackStack.value.map { it.destination.id })
        nav.navigate(R.id.action_guest_entry)
        nav.navigate(R.id.action_user_entry_detail)
        // getAction also searches the parent graphs, so a global action counts here as well.
        assertTrue(nav.here.getAction(R.id.action_meeting_fragment) != null)
    }

    @Test
    fun audioSetupContinueOpensTheMeetingWithDefaultDialOut() {
        val nav = controller(R.navigation.nav_graph_audio_setup)
        assertEquals(R.id.audioChooserFragment, nav.here.id)
        nav.navigate(R.id.action_notification)
        assertEquals("NotificationFragment", nav.here.label)
        nav.navigate(R.id.action_continue, bundleOf(
            "roomName" to "room", "entryScreenPreferences" to EntryScreenPreferences(true, true, false, true, 0)))
        // The continue action leads to an activity destination, so the controller's activity
        // navigator starts MeetingActivity on the context with the arguments as extras, and the
        // shadow records that intent.
        val started = shadowOf(context).nextStartedActivity
        assertEquals("com.adobe.connect.android.mobile.view.meeting.MeetingActivity", started.component?.className)
        // The dial-out number is expected as the four-letter text null, and the audio option is
        // NONE when none is passed.
        assertEquals("null", started.getStringExtra("dialOutNumber"))
        assertEquals("room", started.getStringExtra("roomName"))
        assertEquals(AudioOption.NONE, started.getSerializableExtra("audioOption"))
    }

    @Test
    fun loginWelcomeAndSettingsGraphsHoldTheirDestinations() {
        val login = controller(R.navigation.nav_graph_login)
        login.navigate(R.id.action_okta_fragment)
        // The generated directions class supplies the same action as an id with its arguments.
        login.navigate(NavGraphLoginDirections.actionTermsOfUseFragment())
        assertEquals("com.adobe.connect.android.mobile.view.login.fragment.TermsOfUseFragment",
            (login.here as FragmentNavigator.Destination).className)
        login.navigate(R.id.enter_passcode_fragment)

        val welcome = controller(R.navigation.nav_graph_welcome)
        welcome.navigate(R.id.force_update_fragment, bundleOf("newFeatureInForceUpdate" to "update"),
            androidx.navigation.navOptions { popUpTo(R.id.nav_graph_welcome) { inclusive = true } })
        // Popping up to the graph inclusively clears the stack, and the graph entry returns as the
        // parent of the new screen, leaving two entries.
        assertEquals(listOf(R.id.nav_graph_welcome, R.id.force_update_fragment), welcome.currentBackStack.value.map { it.destination.id })
        // getBoolean's default of true means a false result shows the argument is set to false.
        assertEquals(false, welcome.currentBackStackEntry!!.arguments!!.getBoolean("allowBackPress", true))
        welcome.navigate(R.id.welcome_sign_in)
        assertEquals(false, welcome.currentBackStackEntry!!.arguments!!.getBoolean("fromWelcomeScreenSwitchFlow", true))

        val settings = controller(R.navigation.nav_graph_app_settings)
        assertEquals(R.id.preferences_fragment, settings.here.id)
        assertTrue(settings.graph.findNode(R.id.about_fragment) != null)
    }
}
