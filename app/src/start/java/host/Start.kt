package host

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
 * (stubs/host) and installs the device's key store, creates the application (from the manifest), launches the
 * MAIN/LAUNCHER activity or, given `-Dstart.link=URL`, the activity that takes that VIEW link, and runs the main
 * looper, following the activities that the app starts and finishes. It prints each activity's screen (texts,
 * [tap]/[edit] views with their ids, dialogs and bottom sheets) once it has settled, and saves a PNG of it
 * (in `-Dstart.out`, default app/target/screens). Then it plays the actions of `-Dstart.actions=FILE`, one a line,
 * each waiting for its view and then for the screen to settle:
 *   tap ID|TEXT · type ID TEXT · back · wait MS · print      (# starts a comment; ${server} is the server's address)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowRtmpJniBridge::class])
class Start {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private val out = File(System.getProperty("start.out")?.takeIf { it.isNotBlank() } ?: "target/screens").apply { mkdirs() }
    private var screens = 0
    private var printed: Activity? = null
    private var still = false

    companion object {
        private lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun host() {
            AndroidKeyStoreProvider.install()
            server = MeetingServer.start(MeetingServer.defaultDataFile())
            println("meeting server: ${server.baseUrl()}")
        }

        /** How long the start waits at most for the screen to settle after an action. */
        private const val QUIET = 15_000L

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
        launch(intent)
        settle(QUIET) { still }
        System.getProperty("start.actions")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }?.forEach { line ->
            val words = line.trim().replace("\${server}", server.baseUrl().removeSuffix("/")).split(Regex("\\s+"), limit = 3)
            if (words[0].isEmpty() || words[0].startsWith("#")) return@forEach
            println("> ${line.trim()}")
            when (words[0]) {
                "tap" -> tap(words.drop(1).joinToString(" "))
                "taps" -> taps(words[1].toInt(), words[2])
                "type" -> (await(words[1]) as? EditText ?: fail("no field ${words[1]}")).setText(words.getOrElse(2) { "" })
                "back" -> back()
                "wait" -> settle(words[1].toLong()) { false }
                "print" -> print()
                else -> error("unknown action: $line")
            }
            settle(QUIET) { still }
        }
    }

    /** Starts the activity that takes [intent], as Android does; one of another app is only named. */
    private fun launch(intent: Intent) {
        val name = intent.component?.takeIf { it.packageName == app.packageName }?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        if (name == null) return println("(outside the app: $intent)")
        val cls = Class.forName(name).asSubclass(Activity::class.java)
        if (stack.isNotEmpty() && stack.last().get() !== printed) print()
        stack.lastOrNull()?.pause()?.stop()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) stack.removeLast().destroy()
        stack.addLast(Robolectric.buildActivity(cls, intent.setClassName(app, name)).setup())
    }

    /**
     * Runs the main looper (background threads work meanwhile) until [done] holds or [ms] of real time have passed;
     * follows started and finished activities, and prints each activity's screen once it is [still] (unchanged
     * for two seconds), or as it is left.
     */
    private fun settle(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        var seen = ""
        var since = System.currentTimeMillis()
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            while (true) launch(shadowOf(app).nextStartedActivity ?: break)
            stack.filter { it.get().isFinishing }.forEach { finished ->
                val top = finished === stack.last()
                if (top && finished.get() !== printed) print()
                stack.remove(finished)
                (if (top) finished.pause().stop() else finished).destroy()
                if (top) stack.lastOrNull()?.restart()?.resume()
            }
            val now = screen() + windows().sumOf { views(it).count() }
            if (now != seen) { seen = now; since = System.currentTimeMillis() }
            still = System.currentTimeMillis() - since >= 2000
            if (still && stack.lastOrNull()?.get() !== printed) print()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

    /** The shown dialogs and bottom sheets of the top activity. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs()
        .filter { it.isShowing && it.context.activity().let { owner -> owner == null || owner === stack.lastOrNull()?.get() } }

    /** A popup (such as the reaction picker) shown over the screen. */
    private fun popups(): List<PopupWindow> = listOfNotNull(shadowOf(app).latestPopupWindow?.takeIf { it.isShowing })

    private fun windows(): List<View> = listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView) +
        dialogs().mapNotNull { it.window?.decorView } + popups().mapNotNull { it.contentView?.rootView }

    /** A bottom sheet of a layout that is pulled in (hidden, or collapsed to nothing). */
    private fun View.sheetIn() = ((layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)
        ?.let { it.state == BottomSheetBehavior.STATE_HIDDEN || it.state == BottomSheetBehavior.STATE_COLLAPSED && it.peekHeight == 0 } == true

    private fun views(root: View): Sequence<View> = sequence {
        if (!root.isShown || root.sheetIn()) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun idName(v: View) = if (v.id ushr 24 in 1..0xfe) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null

    private fun text(v: View) = ((v as? TextView)?.text?.takeIf { it.isNotBlank() } ?: v.contentDescription)?.toString()?.trim().orEmpty()

    /** Finds a shown view by id name, else by its text or description; the top window first. */
    private fun find(key: String): View? = windows().reversed().firstNotNullOfOrNull { w ->
        views(w).firstOrNull { idName(it) == key } ?: views(w).firstOrNull { text(it) == key }
    }

    private fun fail(message: String): Nothing {
        print()
        error(message)
    }

    /** Waits for a view that [find] finds, as a user waits for it to show. */
    private fun await(key: String): View? {
        settle(QUIET) { find(key) != null }
        return find(key)
    }

    private fun tap(key: String) {
        var v = await(key) ?: fail("nothing to tap: $key")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** Taps a view [n] times in quick succession with a finger: touches down and up, as a person does. */
    private fun taps(n: Int, key: String) {
        val v = await(key) ?: fail("nothing to tap: $key")
        repeat(n) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.width / 2f, v.height / 2f, 0))
            }
        }
    }

    @Suppress("DEPRECATION") // the back key reaches an activity through onBackPressed, which activities override
    private fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed()
        else stack.lastOrNull()?.get()?.onBackPressed()
    }

    /** The screen's lines: each window's texts, and the ids of its clickable and editable views. */
    private fun screen(): String = windows().mapIndexed { i, w ->
        (if (i > 0) "--- ${(dialogs() + popups())[i - 1].javaClass.simpleName}\n" else "") + views(w).mapNotNull { v ->
            val id = idName(v)?.let { " $it" }.orEmpty()
            val text = text(v)
            when {
                v is EditText -> "  [edit$id] ${text.ifEmpty { v.hint ?: "" }}"
                v.isClickable && (id.isNotEmpty() || text.isNotEmpty()) -> "  [tap$id] $text"
                text.isNotEmpty() -> "  $text"
                else -> null
            }
        }.joinToString("\n")
    }.joinToString("\n")

    private fun print() {
        val activity = stack.lastOrNull()?.get()
        printed = activity
        println("=== screen ${++screens}: ${activity?.javaClass?.name}  (${out.path}/screen-$screens.png)")
        println(screen())
        val root = windows().firstOrNull()?.takeIf { it.width > 0 && it.height > 0 } ?: return
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        // Dialogs and bottom sheets over the activity, dimmed behind, where their gravity puts them.
        dialogs().mapNotNull { d -> d.window?.let { it.attributes.gravity to it.decorView } }.forEach { (gravity, w) ->
            canvas.drawColor(0x66000000)
            canvas.save()
            val y = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) root.height - w.height else (root.height - w.height) / 2
            canvas.translate((root.width - w.width) / 2f, y.toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        File(out, "screen-$screens.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
