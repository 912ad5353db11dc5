package com.adobe.connect.android.mobile.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.component.navigation.InteractionContract.Control
import com.adobe.connect.android.mobile.view.component.navigation.InteractionController
import com.adobe.connect.android.mobile.view.component.navigation.MeetingTabLayout
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentNames
import com.adobe.connect.android.mobile.view.meeting.fragment.meeting.MeetingFragment
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeScreenStartDestination
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.PlatformCore
import java.time.Duration
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.WebViewPages

/**
 * Plays the user's and the host's part for the screen tests: starts an activity as Android does, follows the
 * activities that the app starts and finishes, loads its web views' pages as far as a redirect, and finds, taps and
 * fills shown views by id name or text.
 */
class ScreenDriver {
    val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    val activity: Activity get() = stack.last().get()

    /** The screens outside the meeting end where the meeting begins: its start is only recorded, in [stoppedAt]. */
    private val stopAt = MeetingActivity::class.java
    var stoppedAt: Intent? = null

    init {
        // Each test is a fresh install: the stores that the platform keeps for the whole process (under the
        // context of the first test) start empty.
        val context = PlatformCore.context()
        java.io.File(context.dataDir, "shared_prefs").list().orEmpty().forEach {
            context.getSharedPreferences(it.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
        PlatformCore::class.java.getDeclaredField("sharedPreferenceMap").run {
            isAccessible = true
            (get(null) as MutableMap<*, *>).clear()
        }
        thread { PlatformCore.createStorage().clearAllTables() }.join()
        // The app is installed signed; raw/msal_config's redirect_uri names its signature's hash.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(ByteArray(0)))) }
    }

    fun launch(intent: Intent): ScreenDriver {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        stack.lastOrNull()?.pause()?.stop()
        stack.addLast(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent.setClassName(app, name)).setup())
        return this
    }

    /** Runs the main looper until [done] holds (background work goes on meanwhile); fails after [timeoutMs]. */
    fun await(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(app).nextStartedActivity?.let {
                if (it.component?.className == stopAt.name) stoppedAt = it else launch(it)
            }
            stack.lastOrNull()?.let { WebViewPages.load(it.get().window.decorView) }
            while (stack.size > 1 && stack.last().get().isFinishing) {
                stack.removeLast().pause().stop().destroy()
                stack.last().restart().resume()
            }
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; ${activity.javaClass.simpleName} shows ${texts()} ${shown().mapNotNull { idName(it) }.toList()}" }
            Thread.sleep(20)
        }
    }

    inline fun <reified T : Activity> awaitScreen() = await(T::class.java.simpleName) { activity is T }

    fun awaitText(text: String) = await(text) { find(text) != null }

    private fun views(root: View): Sequence<View> = sequence {
        if (!root.isShown) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun shown() = views(activity.window.decorView)

    private fun idName(v: View) = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null

    fun find(key: String): View? = shown().firstOrNull { idName(it) == key }
        ?: shown().firstOrNull { it is TextView && it.text.toString().trim() == key }

    /** The meeting screen's [control] in its control bar, if the bar holds it. */
    fun control(control: Control): View? =
        activity.findViewById<InteractionController>(R.id.interaction_controller)?.getView(control)

    fun texts(): List<String> = shown().mapNotNull { (it as? TextView)?.text?.toString()?.trim() }.filter { it.isNotEmpty() }.toList()

    fun tap(key: String) {
        await(key) { find(key) != null }
        var v = find(key)!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        await("the tap on $key") { true }
    }

    /** A finger down and up on the middle of [view], given to its window, which hands it to what lies on top there. */
    fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
    }

    /** Three quick taps, as a user opens the developer console. */
    fun tripleTap(key: String) {
        await(key) { find(key) != null }
        val v = find(key)!!
        repeat(3) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
            }
        }
        await("the taps on $key") { true }
    }

    fun type(key: String, text: String) {
        await(key) { find(key) is EditText }
        (find(key) as EditText).setText(text)
        await("typing into $key") { true }
    }

    /** The user has allowed the meeting's use of Bluetooth, the microphone and the camera. */
    fun allowDevices() {
        shadowOf(app).grantPermissions(*Permissions.BLUETOOTH_PERMISSIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /** Opens the room at [url] by its link, from the welcome screen's "Join session", up to the room's sign-in. */
    fun openRoom(url: String) {
        launch(WelcomeActivity.newIntent(app, startDestination = WelcomeScreenStartDestination.JOIN_SESSION))
        type("session_link_input_text", url)
        tap("button_continue")
        awaitScreen<LoginActivity>()
    }

    /** Enters the room at [url] by its link and a sign-in as the account [email]. */
    fun enterMeeting(url: String, email: String, password: String) {
        openRoom(url)
        tap("join_as_registered_user")
        type("email_input", email)
        type("password_input", password)
        tap("sign_in_button")
        startMeeting()
    }

    /** Plays the meeting's start, which the screens before the meeting hand over, and waits for the meeting screen. */
    fun startMeeting() {
        await("the meeting's start") { stoppedAt != null }
        launch(stoppedAt!!)
        awaitScreen<MeetingActivity>()
    }

    /** Selects the meeting's tab of [page] and waits for the view of id [shows] in it. */
    fun openTab(page: PodFragmentNames, shows: String) {
        val tabs = { activity.findViewById<MeetingTabLayout>(R.id.meeting_tabs) }
        val index = { (0 until tabs().tabCount).firstOrNull { tabs().getTabAt(it)?.contentDescription == app.getString(MeetingFragment.titleOf(page)) } }
        await("the tab ${page.id}") { index() != null }
        tabs().getTabAt(index()!!)!!.select()
        await("${page.id} showing $shows") { find(shows)?.visibility == View.VISIBLE }
    }

    fun finishAll() {
        while (stack.isNotEmpty()) stack.removeLast().pause().stop().destroy()
        // The user has left the meeting, as its exit does: its connection ends, and no later meeting of the process
        // hears its shared objects.
        ModelFactory.getInstance().appClientCommonModel?.disconnectSync()
        // The main looper runs what the finished screens posted, as on a device. Robolectric drops what is left
        // when the test ends, and Compose's dispatcher, one per process, waits for ever for the callback it posted.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
