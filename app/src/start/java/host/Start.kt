package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.AndroidKeyStoreProvider
import standin.MeetingServer
import standin.ShadowRtmpJniBridge
import java.io.File
import java.time.Duration

/**
 * The host's part: Android would launch the app; here Robolectric does. Starts the stand-in meeting server
 * (stubs/host) and installs the device's key store, creates the application (from the manifest), launches the MAIN/LAUNCHER activity or, given `-Dstart.link=URL`, the activity that takes that VIEW link,
 * runs the main looper, prints what the screen shows and saves a PNG of it (target dir `-Dstart.out`, default
 * app/target/screens). Then plays the actions of `-Dstart.actions=FILE`, one a line:
 *   tap ID|TEXT · type ID TEXT · back · wait MS · print      (# starts a comment; ${server} is the server's address)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowRtmpJniBridge::class])
class Start {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private val out = File(System.getProperty("start.out") ?: "target/screens").apply { mkdirs() }
    private var screens = 0

    companion object {
        private lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun host() {
            AndroidKeyStoreProvider.install()
            server = MeetingServer.start(MeetingServer.defaultDataFile())
            println("meeting server: ${server.baseUrl()}")
        }

        @AfterClass
        @JvmStatic
        fun down() = server.stop()
    }

    @Test
    fun start() {
        val link = System.getProperty("start.link")?.takeIf { it.isNotBlank() }
        val intent = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        else Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(app.packageName)
        val found = app.packageManager.resolveActivity(intent, 0) ?: error("no activity takes $intent")
        launch(intent.setClassName(app, found.activityInfo.name))
        settle(2000)
        print()
        System.getProperty("start.actions")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }?.forEach { line ->
            val words = line.trim().replace("\${server}", server.baseUrl().removeSuffix("/")).split(Regex("\\s+"), limit = 3)
            if (words[0].isEmpty() || words[0].startsWith("#")) return@forEach
            println("> ${line.trim()}")
            when (words[0]) {
                "tap" -> tap(words.drop(1).joinToString(" "))
                "type" -> (find(words[1]) as? EditText ?: error("no field ${words[1]}")).setText(words.getOrElse(2) { "" })
                "back" -> back()
                "wait" -> settle(words[1].toLong())
                "print" -> print()
                else -> error("unknown action: $line")
            }
            settle(500)
        }
    }

    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()?.stop()
        stack.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper for [ms] of real time (background threads work meanwhile), following started and finished activities. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(app).nextStartedActivity?.let { started ->
                val name = started.component?.className ?: app.packageManager.resolveActivity(started, 0)?.activityInfo?.name
                if (name != null) launch(started.setClassName(app, name))
            }
            while (stack.size > 0 && stack.last().get().isFinishing) {
                stack.removeLast().pause().stop().destroy()
                stack.lastOrNull()?.restart()?.resume()
            }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun windows(): List<View> = listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView) +
        dialogs().mapNotNull { it.window?.decorView }

    private fun views(root: View): Sequence<View> = sequence {
        if (!root.isShown) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun idName(v: View) = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null

    /** Finds a shown view by id name, else a shown text view by its text; the top window first. */
    private fun find(key: String): View? = windows().reversed().firstNotNullOfOrNull { w ->
        views(w).firstOrNull { idName(it) == key } ?: views(w).firstOrNull { it is TextView && it.text.toString().trim() == key }
    }

    private fun tap(key: String) {
        var v = find(key) ?: error("nothing to tap: $key")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    private fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed()
        else (stack.lastOrNull()?.get() as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun print() {
        val activity = stack.lastOrNull()?.get()
        println("=== screen ${++screens}: ${activity?.javaClass?.name}")
        windows().forEachIndexed { i, w ->
            if (i > 0) println("--- dialog")
            views(w).forEach { v ->
                val id = idName(v)
                val text = (v as? TextView)?.text?.toString()?.trim().orEmpty()
                when {
                    v is EditText -> println("  [edit ${id ?: "?"}] ${text.ifEmpty { v.hint ?: "" }}")
                    v.isClickable && id != null -> println("  [tap $id] $text")
                    text.isNotEmpty() -> println("  $text")
                }
            }
        }
        windows().lastOrNull()?.rootView?.takeIf { it.width > 0 && it.height > 0 }?.let { root ->
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            File(out, "screen-$screens.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
