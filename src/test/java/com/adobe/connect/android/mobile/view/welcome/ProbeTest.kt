package com.adobe.connect.android.mobile.view.welcome

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreProvider
import standin.MeetingServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProbeTest {
    companion object {
        lateinit var server: MeetingServer
        @org.junit.BeforeClass @JvmStatic fun keys() { AndroidKeyStoreProvider.install(); server = MeetingServer.start(MeetingServer.defaultDataFile()) }
        @org.junit.AfterClass @JvmStatic fun stop() { server.stop() }
    }
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayDeque<ActivityController<out Activity>>()

    private fun launch(i: Intent) { val cls = Class.forName(i.component!!.className).asSubclass(Activity::class.java); stack.lastOrNull()?.pause()?.stop(); stack.addLast(Robolectric.buildActivity(cls, i).setup()) }
    private fun settle(ms: Long) { val end = System.currentTimeMillis() + ms; do { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); shadowOf(app).nextStartedActivity?.let { s -> val n = s.component?.className ?: app.packageManager.resolveActivity(s, 0)?.activityInfo?.name; println("STARTED $n"); if (n != null) launch(s.setClassName(app, n)) }
        while (stack.size > 0 && stack.last().get().isFinishing) { stack.removeLast().pause().stop().destroy(); stack.lastOrNull()?.restart()?.resume() }; Thread.sleep(20) } while (System.currentTimeMillis() < end) }
    private fun views(root: View): Sequence<View> = sequence { if (!root.isShown) return@sequence; yield(root); if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i))) }
    private fun idName(v: View) = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
    private fun find(k: String) = views(stack.last().get().window.decorView).firstOrNull { idName(it) == k } ?: views(stack.last().get().window.decorView).firstOrNull { it is TextView && it.text.toString().trim() == k }
    private fun print() { println("=== ${stack.last().get().javaClass.simpleName}"); views(stack.last().get().window.decorView).forEach { v -> val t = (v as? TextView)?.text?.toString()?.trim().orEmpty(); val id = idName(v); if (v is EditText) println("  [edit $id] $t") else if (v.isClickable && id != null) println("  [tap $id] $t") else if (t.isNotEmpty()) println("  $t") } }
    private fun tap(k: String) { var v = find(k) ?: error("no $k"); while (!v.isClickable && v.parent is View) v = v.parent as View; v.performClick() }
    private fun type(k: String, t: String) { (find(k) as EditText).setText(t) }

    @Test
    fun probe() {
        launch(WelcomeActivity.newIntent(app, startDestination = WelcomeScreenStartDestination.ORG_SIGN_IN))
        settle(1500); print()
        type("org_link_inputText", server.baseUrl())
        settle(300)
        tap("button_continue")
        settle(4000); print()
        type("user_id_input", "host@example.test"); type("password_input", "host-pass"); settle(200)
        tap("sign_in_button")
        settle(8000); print()
        settle(4000); print()
    }
}
