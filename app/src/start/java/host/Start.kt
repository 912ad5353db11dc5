package host

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.CharacterStyle
import android.view.Gravity
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import standin.AndroidKeyStoreProvider
import standin.DeviceCameras
import standin.MeetingServer
import standin.ShadowDownloadService
import standin.ShadowRtmpJniBridge
import standin.ShadowWebRtc
import standin.WebViewPages
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The host's part: Android would launch the app; here Robolectric does. Starts the stand-in meeting server
 * (stubs/host) and installs the device's key store, creates the application (from the manifest), launches the
 * MAIN/LAUNCHER activity or, given `-Dstart.link=URL`, the activity that takes that VIEW link, and runs the main
 * looper, following the activities that the app starts and finishes. It prints each activity's screen (texts,
 * [tap]/[edit] views with their ids, dialogs and bottom sheets) once it has settled, and saves a PNG of it
 * (in `-Dstart.out`, default app/target/screens). Then it plays the actions of `-Dstart.actions=FILE`, one a line,
 * each waiting for its view and then for the screen to settle:
 *   tap ID|TEXT · taps N ID · touch X Y · type ID TEXT · swipe ID left|right · back · home · launch · browse URL ·
 *   allow · deny · wait MS · print      (# starts a comment; ${server} is the server's address)
 * As the device, it answers the app's permission requests with the user's allow or deny, delivers an intent for a
 * running singleTask or singleTop activity to it, reports picture-in-picture, prints what the clipboard receives, has
 * a back and a front camera (DeviceCameras), downloads (ShadowDownloadService), and loads its web views' pages as
 * far as a redirect (WebViewPages).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp", instrumentedPackages = ["livekit.org.webrtc"],
    shadows = [ShadowRtmpJniBridge::class, ShadowDownloadService::class,
        ShadowWebRtc.Factory::class, ShadowWebRtc.AudioProcessing::class],
)
class Start {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private val out = File(System.getProperty("start.out")?.takeIf { it.isNotBlank() } ?: "target/screens").apply { mkdirs() }
    private var screens = 0
    private var printed: Activity? = null
    private var still = false
    /** The permission requests that the system's dialog shows, with the activity that asked, oldest first. */
    private val asked = ArrayDeque<Pair<Activity, Intent>>()
    /** The activity that the user left with home, and whether it was stopped (it is only paused in picture-in-picture). */
    private var left: Pair<ActivityController<out Activity>, Boolean>? = null
    private var pip: Activity? = null

    companion object {
        private lateinit var server: MeetingServer

        @BeforeClass
        @JvmStatic
        fun host() {
            AndroidKeyStoreProvider.install()
            // A spinner's choice reaches its listener as on a device, with the chosen entry's view.
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            server = MeetingServer.start(MeetingServer.defaultDataFile())
            println("meeting server: ${server.baseUrl()}")
        }

        /** How long the start waits at most for the screen to settle after an action. */
        private const val QUIET = 15_000L

        /** The system's permission dialog: what Activity.requestPermissions starts, and what it answers. */
        private const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
        private const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        private const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

        @AfterClass
        @JvmStatic
        fun down() = server.stop()
    }

    @Test
    fun start() {
        // The phone has picture-in-picture.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // It has a back and a front camera.
        DeviceCameras.install(app)
        // It shows what the clipboard receives (Android 13 and later show their own copy notice).
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        clipboard.addPrimaryClipChangedListener { println("(copied: ${clipboard.primaryClip?.getItemAt(0)?.coerceToText(app)})") }
        // The app is installed signed; raw/msal_config's redirect_uri names its signature's hash.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(ByteArray(0)))) }
        // Animations take their time, as on a device: a frame comes as the start's clock reaches it (a countdown
        // shows each second).
        ShadowChoreographer.setPaused(true)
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
                "taps" -> tap(words[2], words[1].toInt())
                "type" -> type(words[1], words.getOrElse(2) { "" })
                "swipe" -> swipe(words[1], words[2])
                "touch" -> touch(words[1].toFloat(), words[2].toFloat())
                "back" -> back()
                "home" -> home()
                "launch" -> reopen()
                "browse" -> browse(words[1])
                "allow", "deny" -> answer(words[0] == "allow")
                "wait" -> settle(words[1].toLong()) { false }
                "print" -> print()
                else -> error("unknown action: $line")
            }
            // After an action the screen settles; a wait has let the app run for its time already, so a print after
            // it shows the screen then, even one that changes each second (a countdown), and a print changes nothing,
            // so the next wait and print follow that countdown.
            if (words[0] != "wait" && words[0] != "print") settle(QUIET) { still }
        }
    }

    /**
     * Starts the activity that takes [intent], as Android does: a singleTask activity that runs, or a singleTop one
     * on top, gets it in onNewIntent (those above a singleTask one are finished); one of another app is only named,
     * but a permission request waits for the user's answer.
     */
    private fun launch(intent: Intent) {
        if (intent.action == REQUEST_PERMISSIONS && stack.isNotEmpty()) {
            asked.addLast(stack.last().get() to intent)
            return println("(permission request: ${intent.getStringArrayExtra(PERMISSION_NAMES).orEmpty().joinToString()}; allow or deny)")
        }
        // A web link that names no app goes to the browser, unless the app is approved for its host: the meeting
        // server's (as Android 12 and later do with app links).
        val web = intent.component == null && intent.`package` == null && intent.data?.scheme in listOf("http", "https")
        val info = intent.component?.takeIf { it.packageName == app.packageName }?.let { app.packageManager.getActivityInfo(it, 0) }
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }
                ?.takeIf { !web || intent.data?.host == Uri.parse(server.baseUrl()).host }
        if (info == null) return println("(outside the app: $intent${intent.dataString?.let { " $it" }.orEmpty()})")
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        if (stack.isNotEmpty() && stack.last().get() !== printed) print()
        val running = stack.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing }
        val reused = running?.takeIf {
            info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
                it === stack.last() && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
        }
        if (reused != null) {
            if (reused === stack.last()) return reused.pause().newIntent(intent).resume().let {}
            stack.last().pause().stop()
            while (stack.last() !== reused) stack.removeLast().destroy()
            return reused.restart().newIntent(intent).resume().let {}
        }
        stack.lastOrNull()?.pause()?.stop()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) stack.removeLast().destroy()
        stack.addLast(Robolectric.buildActivity(cls, intent.setClassName(app, info.name)).setup())
    }

    /**
     * The user opens [url] in the phone's browser; a page that leads to a link of an app (a redirect to its scheme)
     * has the browser hand that link on, as a device's browser does.
     */
    private fun browse(url: String) {
        val page = URL(url).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val next = page.getHeaderField("Location")
        println("(browser: ${page.responseCode} $url${next?.let { " -> $it" }.orEmpty()})")
        if (next != null) launch(Intent(Intent.ACTION_VIEW, Uri.parse(next)).addCategory(Intent.CATEGORY_BROWSABLE))
    }

    /** The user answers the system's permission dialog: the permissions are granted or not, and the activity that asked hears so. */
    private fun answer(grant: Boolean) {
        settle(QUIET) { asked.isNotEmpty() }
        val (activity, request) = asked.removeFirstOrNull() ?: fail("no permission request to answer")
        val names = request.getStringArrayExtra(PERMISSION_NAMES).orEmpty()
        if (grant) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        if (!activity.isDestroyed) shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            Intent(REQUEST_PERMISSIONS).putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results))
    }

    /** The user goes to the phone's home screen: the activity hears so, pauses, and stops unless it went into picture-in-picture. */
    private fun home() {
        val top = stack.lastOrNull() ?: return
        top.userLeaving().pause()
        val stopped = !top.get().isInPictureInPictureMode
        if (stopped) top.stop()
        left = top to stopped
    }

    /**
     * The user taps the app's icon: the app comes back as it was left (an activity in picture-in-picture leaves it and
     * shows full size), or, with none left, its launcher activity starts.
     */
    private fun reopen() {
        val (top, stopped) = left ?: (null to false)
        left = null
        if (top != null && top === stack.lastOrNull() && top.get().isInPictureInPictureMode) {
            ReflectionHelpers.setField(shadowOf(top.get()), "isInPictureInPictureMode", false)
            pip = null
            top.get().onPictureInPictureModeChanged(false, top.get().resources.configuration)
            top.configurationChange(Configuration(top.get().resources.configuration))
        }
        if (top != null && top === stack.lastOrNull()) (if (stopped) top.restart() else top).resume()
        else if (stack.isEmpty()) launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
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
            windows().forEach { w -> WebViewPages.load(w).forEach { println("(web view: $it)") } }
            // The system tells an activity that went into picture-in-picture.
            stack.lastOrNull()?.get()?.takeIf { it.isInPictureInPictureMode && it !== pip }?.let {
                pip = it
                it.onPictureInPictureModeChanged(true, it.resources.configuration)
            }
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

    /** Whether a window of [context] shows on the screen: it belongs to the top activity, or to none. */
    private fun onTop(context: Context?) = context?.activity().let { owner -> owner == null || owner === stack.lastOrNull()?.get() }

    /** The shown dialogs and bottom sheets of the top activity. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing && onTop(it.context) }

    /** A popup (such as the reaction picker) shown over the screen by the top activity. */
    private fun popups(): List<PopupWindow> =
        listOfNotNull(shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && onTop(it.contentView?.context) })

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

    /** Finds a shown view by id name, else by its text or description; the top window first, and one on screen first. */
    private fun find(key: String): View? = windows().reversed().firstNotNullOfOrNull { w -> find(w, key) }

    private fun find(w: View, key: String): View? {
        val found = views(w).filter { idName(it) == key }.ifEmpty { views(w).filter { text(it) == key } }
        return found.firstOrNull { it.getGlobalVisibleRect(Rect()) } ?: found.firstOrNull()
    }

    /** The shown nodes of Compose content, merged as accessibility services see them. */
    private fun composed(w: View): Sequence<SemanticsNode> =
        views(w).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).map { it.trim() }.filter { it.isNotEmpty() }

    /** A span (a link, an underlined part) showing [key] in a shown text of [w], with the point on it. */
    private fun span(w: View, key: String): Pair<TextView, PointF>? = views(w).filterIsInstance<TextView>().firstNotNullOfOrNull { t ->
        val text = t.text as? Spanned
        val span = text?.getSpans(0, text.length, CharacterStyle::class.java)
            ?.firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).trim() == key }
        val layout = t.layout
        if (span == null || layout == null) return@firstNotNullOfOrNull null
        val mid = (text.getSpanStart(span) + text.getSpanEnd(span)) / 2
        val line = layout.getLineForOffset(mid)
        t to PointF(t.totalPaddingLeft + layout.getPrimaryHorizontal(mid) - t.scrollX,
            t.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - t.scrollY)
    }

    /**
     * The windows that a finger reaches, top first: the top dialog, popup or sheet, else the activity's, takes every
     * touch, as on the phone; a popup that takes no focus (a coach mark) takes only those on it, and the window below
     * the others.
     */
    private fun reachable(): List<View> {
        val passing = popups().filter { !it.isFocusable }.mapNotNull { it.contentView?.rootView }
        val top = windows().reversed()
        return top.take(top.indexOfFirst { it !in passing } + 1)
    }

    /** Where a finger taps [key], in a window it reaches: the centre of a view, of a span of a text, or of Compose content. */
    private fun spot(key: String): Pair<View, PointF>? = reachable().firstNotNullOfOrNull { w ->
        find(w, key)?.let { w to PointF(it.width / 2f, it.height / 2f).inWindow(it) }
            ?: span(w, key)?.let { (t, at) -> w to at.inWindow(t) }
            ?: composed(w).firstOrNull { key in it.texts() }?.boundsInWindow?.center?.let { w to PointF(it.x, it.y) }
    }

    private fun PointF.inWindow(v: View): PointF {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return PointF(x + at[0], y + at[1])
    }

    /**
     * A finger on the window of [root]: down at the first point, moving through the others, up at the last; while it
     * moves, the screen draws a frame after each step, as a device's does (Robolectric draws none by itself).
     */
    private fun stroke(root: View, points: List<PointF>) {
        val down = SystemClock.uptimeMillis()
        val frame = if (points.size > 2) Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)) else null
        points.forEachIndexed { i, p ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, p.y, 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            root.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            frame?.let { root.draw(it) }
        }
    }

    /** Brings a view that is scrolled away into sight, as the user scrolls to it. */
    private fun reveal(v: View) {
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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

    /** Taps [key] [n] times with a finger: down, then up, at its centre, as a person does. */
    private fun tap(key: String, n: Int = 1) {
        settle(QUIET) { spot(key) != null }
        reachable().firstNotNullOfOrNull { find(it, key) }?.let { reveal(it) }
        val (root, at) = spot(key) ?: fail("nothing to tap: $key")
        repeat(n) { stroke(root, listOf(at, at)) }
    }

    /** Types into a field as a keyboard does: the text replaces what the field holds, and the cursor stays at its end. */
    private fun type(key: String, text: String) {
        val field = await(key) as? EditText ?: fail("no field $key")
        field.requestFocus()
        val input = field.onCreateInputConnection(EditorInfo()) ?: fail("$key takes no typing")
        input.setSelection(0, field.length())
        input.commitText(text, 1)
    }

    /** Touches the screen at [x], [y] (pixels of its PNG, from the top left) with a finger: the top window takes it. */
    private fun touch(x: Float, y: Float) {
        val root = windows().lastOrNull() ?: fail("no screen to touch")
        val at = IntArray(2).also { root.getLocationOnScreen(it) }
        stroke(root, List(2) { PointF(x - at[0], y - at[1]) })
    }

    /** Swipes the list row that shows [key] to the window's [direction] edge with a finger. */
    private fun swipe(key: String, direction: String) {
        val v = await(key) ?: fail("nothing to swipe: $key")
        reveal(v)
        val root = v.rootView
        val from = PointF(v.width / 2f, v.height / 2f).inWindow(v)
        val to = when (direction) { "left" -> 1f; "right" -> root.width - 1f; else -> error("swipe left or right: $direction") }
        stroke(root, (0..10).map { PointF(from.x + (to - from.x) * it / 10, from.y) })
    }

    @Suppress("DEPRECATION") // the back key reaches an activity through onBackPressed, which activities override
    private fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed()
        else stack.lastOrNull()?.get()?.onBackPressed()
    }

    /** The screen's lines: each window's texts, and the ids of its clickable and editable views. */
    private fun screen(): String = windows().mapIndexed { i, w ->
        (if (i > 0) "--- ${(dialogs() + popups())[i - 1].javaClass.simpleName}\n" else "") + views(w).flatMap { v ->
            val id = idName(v)?.let { " $it" }.orEmpty()
            val text = text(v)
            val state = if (v.isSelected && (v.parent as? View)?.isSelected != true) " (selected)" else ""
            listOfNotNull(when {
                v is EditText -> "  [edit$id] ${text.ifEmpty { v.hint ?: "" }}"
                v is WebView -> "  [web$id] ${v.url.orEmpty()}"
                v.isClickable && (id.isNotEmpty() || text.isNotEmpty()) -> "  [tap$id] $text$state"
                text.isNotEmpty() -> "  $text$state"
                else -> null
            }) + (v as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty().mapNotNull { n ->
                n.texts().joinToString(" ").takeIf { it.isNotEmpty() }?.let { if (SemanticsActions.OnClick in n.config) "  [tap] $it" else "  $it" }
            }
        }.joinToString("\n")
    }.joinToString("\n")

    private fun print() {
        val activity = stack.lastOrNull()?.get()
        printed = activity
        val shows = activity?.javaClass?.name?.plus(if (activity.isInPictureInPictureMode) " in picture-in-picture" else "")
        println("=== screen ${++screens}: ${shows ?: "the phone's home screen"}  (${out.path}/screen-$screens.png)")
        println(screen())
        // A screen left before its first frame (an activity that starts the next at once) is laid out as that frame would.
        val size = app.resources.displayMetrics
        windows().firstOrNull()?.takeIf { it.width == 0 }?.run {
            measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
            layout(0, 0, size.widthPixels, size.heightPixels)
        }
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
