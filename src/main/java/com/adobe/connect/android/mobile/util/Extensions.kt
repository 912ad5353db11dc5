/*
 * Gathers app-wide helpers: string parsers that pull the server address, meeting id, room link and
 * query parameters out of meeting URLs, plus Android context, view and fragment shortcuts and
 * builders for toasts, trays, spans and intents. The helpers hold no shared state. The
 * string-based showToast overloads size, skin and show a SpectrumToast through
 * getNotificationParams and getNotificationBackground. registerViewModelContract writes a
 * ViewModel class into fragment arguments that the two view-model readers later read back, so that
 * bundle must be built first. Per-view state, such as a pending debounce runnable or the last
 * accepted click time, lives only in the closures the listener helpers install.
 */
package com.adobe.connect.android.mobile.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectApplication
import com.adobe.connect.android.mobile.util.observers.TripleClickListener
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectList
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItem
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItemListener
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField
import com.adobe.spectrum.spectrumtoast.SpectrumToast
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import com.adobe.spectrum.spectrumtoast.ToastListener
import com.adobe.spectrum.spectrumtray.SpectrumTray
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import timber.log.Timber

/**
 * Timber tag for logUserAction; the next two constants fill its message when no view is passed.
 */
private const val USER_ACTION_TAG = "UserAction"
private const val NO_VIEW_TYPE = "view_type_not_specified"
private const val VIEW_NOT_SPECIFIED = "view_not_specified"
/**
 * Bundle key shared by registerViewModelContract, which writes it, and both view-model readers,
 * which read it.
 */
private const val VIEW_MODEL_CONTRACT_KEY = "view_model_contract_key"
/**
 * Default duration for the showToast overloads without an action button; the overloads with a
 * button default to Snackbar.LENGTH_INDEFINITE instead.
 */
val TOAST_LENGTH_DEFAULT: Int
    get() = 5000

val Any.TAG: String
    get() = javaClass.simpleName

/**
 * Runs block only when the receiver is null and returns nothing, so it cannot feed an else branch.
 */
fun Any?.ifNull(block: () -> Unit) {
    if (this === null) {
        block()
    }
}

@Suppress("unused")
val String.Companion.EMPTY: String
    get() = ""

fun String.scrapDomainName(): String {
    return if (this.startsWith("http://"))
        replaceFirst("http://", String.EMPTY, false)
    else
        replaceFirst("https://", String.EMPTY, false)
}

/**
 * Matches the whole string against the platform email pattern, so surrounding spaces make it fail.
 */
fun String.isEmail(): Boolean {
    return android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.extractServerURL(): String {
    val urlParts = this.split("//")
    val serverAddr = urlParts[0]
    return if (urlParts.size == 2 && urlParts[1].isNotEmpty()) {
        "$serverAddr//${urlParts[1].split("/")[0]}/"
    } else ""
}

fun String.extractMeetingId(): String {
    val parts =
        if (this.contains("//")) this.split("//")[1].split("/")
        else this.split("//")[0].split("/")
    var meetingId = parts[1]
    // A third segment starting with '?' is only a query, so it is not joined. An empty third
    // segment comes from a trailing slash and is not joined either.
    if (parts.size >= 3 && parts[2].isNotEmpty() && !parts[2].startsWith("?")) {
        meetingId = "$meetingId/${parts[2]}"
    }
    if (meetingId.contains("?")) {
        meetingId = meetingId.substring(0, meetingId.indexOf('?'))
    }
    return meetingId
}

/**
 * Returns what follows the protocol marker only when the marker appears exactly once and something
 * follows it; otherwise returns the empty string.
 */
fun String.extractSwfParams(connectProProtocol: String): String {
    if (this.isNotEmpty()) {
        val hostedContentParts = this.split(connectProProtocol)
        if (hostedContentParts.size == 2 && hostedContentParts[1].isNotEmpty()) {
            return hostedContentParts[1]
        }
    }
    return ""
}

/**
 * Besides the declared exception, URLDecoder turns '+' into a space and throws
 * IllegalArgumentException on a malformed % escape.
 */
@Throws(UnsupportedEncodingException::class)
fun String.decodeParam(): String {
    return URLDecoder.decode(this, StandardCharsets.UTF_8.name())
}

/**
 * Hides part of string with given characters
 * @param with: Character used to hide with...
 * @param span: Number of characters hidden, starting at two thirds of the string;
 * short strings are hidden from there to the end
 */
fun String.obfuscate(with: Char = '*', span: Int = 3): String {
    val array: CharArray = this.toCharArray()
    val stringLength = this.length
    // Masking starts two thirds of the way in. Example: length 9 gives start 6, and since 8 < 9
    // the end is 6 + 3 - 1 = 8, so "abcdefghi" becomes "abcdef***". Length 4 gives start 2 and, as
    // 4 is not below 4, end 3, masking the last two characters. An empty string has start 0 and
    // end -1, an empty range, so it comes back unchanged.
    val startObfuscationPosition = (stringLength * 2) / 3
    val endObfuscationPosition = if (startObfuscationPosition + 2 < stringLength) {
        startObfuscationPosition + span - 1
    } else {
        stringLength - 1
    }

    for (i in startObfuscationPosition..endObfuscationPosition) {
        array[i] = with
    }
    return String(array)
}

fun UrlQuerySanitizer.extractQueryParamValue(url: String, key: String): String {

    // Keeps parameters never registered on the sanitizer, so any key can be looked up. A missing
    // key yields the empty string.
    allowUnregisteredParamaters = true
    parseUrl(url)

    return getValue(key) ?: ""
}

/**
 * Decodes once, keeps the text between the first "htmlUrl=" and the next "launcher", then undoes
 * escapes left by nested encoding and drops "%3F" entirely. The input must contain "htmlUrl=",
 * since index 1 of the split is read without a check.
 */
@Throws(UnsupportedEncodingException::class)
fun extractRoomLinkFromSwf(swfParams: String): String {
    return swfParams.decodeParam()
        .split("htmlUrl=")[1]
        .split("launcher")[0]
        .replace("%3A%2F%2F", "://")
        .replace("%2F", "/")
        .replace("%3F", "")
}

@Throws(UnsupportedEncodingException::class)
fun extractRoomLinkFromMeetingUrl(meetingParams: String): String {
    val decodedUrlParam = meetingParams.decodeParam()
    var roomLink = ""
    val meetingLinkParts = decodedUrlParam.split("&")
    val urlParams: HashMap<String, String> = hashMapOf()

    meetingLinkParts.forEach {
        val param = it.split("=")
        urlParams[param[0]] = param[1]
    }

    if (urlParams.containsKey("meetingUrl")) {
        val protocol = urlParams.getOrDefault("meetingProtocol", "http").decodeParam() + "://"
        val urlPart = urlParams.getOrDefault("meetingUrl", "").decodeParam()
        roomLink = protocol + urlPart
    }

    return roomLink
}

@Throws(UnsupportedEncodingException::class)
fun getURLParams(meetingParams: String): Map<String, String> {
    val decodedUrlParam = meetingParams.decodeParam()
    val urlParams: MutableMap<String, String> = mutableMapOf()
    // Only the text between the first and second '?' is parsed. A piece with no '=', or starting
    // with '=', is skipped. A value keeps any later '=', and a repeated key keeps its last value.
    // Example: "x?a=1&b=c=d" gives {a=1, b=c=d}.
    val urlParts = decodedUrlParam.split("?")

    if (urlParts.size > 1) {
        urlParts[1].split("&").forEach {
            val indexOfEquals = it.indexOf("=")
            if (indexOfEquals > 0) {
                val key = it.substring(0, indexOfEquals)
                val value = it.substring(indexOfEquals + 1)
                urlParams[key] = value
            }
        }
    }

    return urlParams
}

/**
 * Empty string when the map has no guestName entry.
 */
fun extractGuestNameIfExist(urlParams: Map<String, String>): String {
    return if (urlParams.containsKey("guestName")) urlParams["guestName"]!! else ""
}

fun String.openLink(context: Context) {

    var uri = Uri.parse(this)

    if (!this.startsWith("http://") && !this.startsWith("https://")) {
        uri = Uri.parse("http://$this")
    }

    val intent = Intent(Intent.ACTION_VIEW, uri)
    // NEW_TASK lets a non-activity context start the activity. A missing handler is only logged,
    // so the caller gets no signal.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        ContextCompat.startActivity(context, intent, null)
    } catch (e: ActivityNotFoundException) {
        KMPLogger.e(LogMessage.instance(LogCategory.APPLICATION, "Extensions", "Error opening link", e))
    }
}

fun String.openLinkInChrome(context: Context) {

    var uri = Uri.parse(this)

    if (!this.startsWith("http://") && !this.startsWith("https://")) {
        uri = Uri.parse("http://$this")
    }

    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // Restricts resolution to one browser package. If that package is missing, the start throws
    // ActivityNotFoundException, which is only logged.
    intent.setPackage("com.android.chrome")
    try {
        ContextCompat.startActivity(context, intent, null)
    } catch (e: ActivityNotFoundException) {
        KMPLogger.e(LogMessage.instance(LogCategory.APPLICATION, "Extensions", "Error opening link in Chrome", e))
    }
}

fun String.isValidMeetingUrl(): Boolean {

    val urlWithoutQueryParams = this.extractServerURL()

    // Check if it is a valid URL.
    if (urlWithoutQueryParams.isEmpty() || !Patterns.WEB_URL.matcher(urlWithoutQueryParams).matches()) {
        return false
    }

    // Index 1 exists here, because a non-empty extractServerURL result needs exactly two parts
    // from the split on "//".
    val urlPathParts = this.split("//")[1]

    // Check if it contains a Server Host and Meeting URL.
    if (urlPathParts.indexOf('/') == -1) {
        return false
    }

    val hostAndPath = urlPathParts.split("/")
    if (hostAndPath.size < 2) {
        return false
    }

    // Check if it is not a default/home page
    val hostParts = hostAndPath[0].split(".")
    if (hostParts.isNotEmpty() && hostParts[0].equals("www", true)) {
        return false
    }

    return hostAndPath[0].isNotEmpty() &&
        hostAndPath[1].isNotEmpty()
}

fun String?.isValidOrganizationUrl(): Boolean {
    return if (this.isNullOrEmpty()) false else Patterns.WEB_URL.matcher(this).matches()
}

/**
 * Reads a platform property through reflection on the non-public android.os.SystemProperties. A
 * blank value, or any reflection or invocation failure, returns defaultValue; a failure also
 * prints its stack trace.
 */
fun String.Companion.getSystemProperty(key: String, defaultValue: String? = null): String? {
    return try {
        val systemProperties = Class.forName("android.os.SystemProperties")
        val get = systemProperties.getDeclaredMethod("get", String::class.java)

        val result = get.invoke(null, key) as String
        if (result.isNotBlank()) {
            result
        } else {
            defaultValue
        }
    } catch (e: Exception) {
        e.printStackTrace()
        defaultValue
    }
}

/**
 * The default is handed to the platform getBoolean, which returns it for an unset property.
 * Reflection failures return it too.
 */
fun Boolean.Companion.getSystemProperty(key: String, defaultValue: Boolean = false): Boolean {
    return try {
        val systemProperties = Class.forName("android.os.SystemProperties")

        val get = systemProperties.getDeclaredMethod("getBoolean", String::class.java,
            Boolean::class.javaPrimitiveType)
        get.invoke(null, key, defaultValue) as Boolean
    } catch (e: Exception) {
        e.printStackTrace()
        defaultValue
    }
}

/**
 * Goes through the string variant with the default as text, so an unset or blank property parses
 * back to defaultValue.
 */
fun Int.Companion.getSystemProperty(key: String, defaultValue: Int = 0): Int {
    return String.getSystemProperty(key, "$defaultValue")?.toInt() ?: defaultValue
}

/**
 * Landscape gives (WRAP_CONTENT, 0). Every other orientation, including undefined, gives (0,
 * WRAP_CONTENT).
 */
fun Resources.orientationParams(): Pair<Int, Int> = when (configuration.orientation) {
    Configuration.ORIENTATION_LANDSCAPE -> Pair(LinearLayout.LayoutParams.WRAP_CONTENT, 0)
    else -> Pair(0, LinearLayout.LayoutParams.WRAP_CONTENT)
}

/**
 * Stores the size under key + "_" + key.hashCode() and each entry as a Pair under key_0, key_1 and
 * so on. getEnumMap must be called with the same key. Keys and values must be Serializable for the
 * entries to persist.
 */
fun <K, V> Bundle.putEnumMap(key: String, map: HashMap<K, V>) {
    val mapKey = key + "_" + key.hashCode()
    putInt(mapKey, map.size)
    map.entries.withIndex().forEach {
        putSerializable("${key}_${it.index}", it.value.toPair() as Serializable)
    }
}

@Suppress("UNCHECKED_CAST")
fun <K, V> Bundle.getEnumMap(key: String): HashMap<K, V> {
    val mapKey = key + "_" + key.hashCode()
    // A missing size reads as 0, so an absent map comes back empty. A missing entry below the
    // stored size throws IllegalArgumentException.
    val mapSize = getInt(mapKey)
    return HashMap<K, V>(mapSize)
        .also { map ->
            repeat(mapSize) {
                val item = (getSerializable("${key}_$it")
                    ?: throw IllegalArgumentException("Item $key" + "_$it not persisted properly")) as Pair<K, V>
                map[item.first] = item.second
            }
        }
}

/**
 * Execute block on the main thread.
 * If not on the main, then call block using [Handler]
 * with [Looper] of main thread
 */
fun runOnMain(block: () -> Unit) {
    // On the main thread the block runs before this returns. On any other thread it is queued
    // behind pending main-thread messages and runs later.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        block()
    } else {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            block()
        }
    }
}

/**
 * Set LiveData value safely using this util method. This would withstand any Exception and report it.
 * Also, if we're not on main thread. It takes care of that.
 */
fun <T> MutableLiveData<T>.set(value: T) {
    try {
        // Each call posts its own setValue, unlike postValue, so observers see every value and not
        // only the last one posted before the main thread runs. The try covers only the direct set
        // and the post call; the posted block runs later, outside it.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            setValue(value)
        } else {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                setValue(value)
            }
        }
    } catch (throwable: Throwable) {
        ErrorHandler.reportException(throwable, "Error while setting value " +
            "${value?.toString() ?: "null"} in LiveData $this")
    }
}

/**
 * Set LiveData value safely using this util method. This would withstand any Exception and report it.
 * Also, if we're not on main thread, the value is posted instead.
 * Returns false when the value was posted.
 */
fun <T> MutableLiveData<T>.setOrPost(value: T): Boolean {
    // The flag stays true if setValue throws on the main thread, because only the posting path
    // clears it. postValue may merge several background values into the last one.
    var isMainThread = true
    try {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            setValue(value)
        } else {
            isMainThread = false
            postValue(value)
        }
    } catch (throwable: Throwable) {
        ErrorHandler.reportException(throwable, "Error while setOrPost value " +
            "${value?.toString() ?: "null"} in LiveData $this")
    }
    return isMainThread
}

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.viewModelContract(): T {
    // Reads the class written by registerViewModelContract, so the fragment's arguments must carry
    // it or the cast fails. The ViewModel is scoped to the parent fragment when there is one and
    // to the activity otherwise, so children of one parent share an instance.
    val viewModelContract = arguments
        ?.getSerializable(VIEW_MODEL_CONTRACT_KEY) as Class<ViewModel>
    return (parentFragment?.let { ViewModelProvider(it) } ?: ViewModelProvider(requireActivity()))
        .get(viewModelContract) as T
}

/**
 * Get [ViewModel] that is tied to [Activity]
 */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.activityViewModelContract(): T {
    // Always scopes to the activity, even for a nested fragment, so it shares the instance that a
    // top-level fragment's viewModelContract gets for the same class.
    return ViewModelProvider(requireActivity())
        .get(arguments?.getSerializable(VIEW_MODEL_CONTRACT_KEY) as Class<ViewModel>) as T
}

/**
 * Call this method while creating new fragment instance
 * with Fragment.arguments, to contract viewModel with it
 */
fun <T> registerViewModelContract(viewModelContract: Class<T>): Bundle {
    // The class is stored as a Serializable. Merge this bundle into any other arguments rather
    // than replacing them with it.
    return Bundle().apply {
        putSerializable(VIEW_MODEL_CONTRACT_KEY, viewModelContract)
    }
}

/**
 * The cast fails unless the application object is a ConnectApplication.
 */
fun Context.connectApplication() = applicationContext as ConnectApplication

fun Context.getCurrentLocale(): Locale {
    // Takes the first, highest-priority locale from the configuration's list.
    return resources.configuration.locales.get(0)
}

fun Context.isPort() =
    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Context.logUserAction(
    className: String,
    view: View? = null,
    action: UserAction = UserAction.NOT_SPECIFIED_ACTION,
    logLevel: String = "DEBUG",
    message: String = "") {

    // The log line reads "In <class> <action> on <viewName>(<viewType>) [<message>]". A logLevel
    // outside the five handled strings logs nothing.
    val viewName : String
    val viewType : String

    if (view != null) {
        // getResourceEntryName throws Resources.NotFoundException for a view without a resource
        // id, so pass only views whose id comes from resources.
        viewName = resources.getResourceEntryName(view.id)
        viewType = view.javaClass.simpleName
    } else {
        viewName = VIEW_NOT_SPECIFIED
        viewType = NO_VIEW_TYPE
    }

    val logMessage = "In $className $action on ${viewName}(${viewType}) [$message]"

    // Timber applies this tag to the next log call only, so it is set right before the when.
    Timber.tag(USER_ACTION_TAG)
    when(logLevel) {
        "DEBUG" -> Timber.d(logMessage)
        "INFO" -> Timber.i(logMessage)
        "ERROR" -> Timber.e(logMessage)
        "WARNING" -> Timber.w(logMessage)
        "VERBOSE" -> Timber.v(logMessage)
    }
}

fun Context.showToast(
    anchor: View,
    type: SpectrumToastType,
    text: Int,
    duration: Int = TOAST_LENGTH_DEFAULT
): SpectrumToast {
    // Resolves the string resource and delegates, so both overloads share one presentation path.
    return showToast(anchor, type, getString(text), duration)
}

fun Context.showToast(
    anchor: View,
    type: SpectrumToastType,
    text: String,
    duration: Int = TOAST_LENGTH_DEFAULT
): SpectrumToast {
    // Builds a toast with no action button, whose close callback dismisses it.
    val toast = SpectrumToast(anchor, this, text)
    toast.apply {
        setType(type)
        setActionButtonText(null)
        dismissActionButton(true)
        setToastListener(object : ToastListener {
            override fun onClose() {
                this@apply.dismiss()
            }

            override fun onActionButtonClicked() {}
        })
        toastView.apply {
            // getNotificationParams sizes and anchors the view, so it must run before show.
            layoutParams = getNotificationParams(toastView)
        }
        toastView.background = getNotificationBackground()
        // Replaces the bottom system-bar inset this view receives with 8 dp.
        toastView.removeBottomInsetsFromSnackBar(8)
        show(duration)
    }
    return toast
}

fun Context.showToast(
    anchor: View,
    type: SpectrumToastType,
    text: String,
    button: Int,
    action: () -> Unit,
    duration: Int = Snackbar.LENGTH_INDEFINITE
): SpectrumToast {
    // Resolves the button label resource and delegates.
    return showToast(anchor, type, text, getString(button), action, duration)
}

fun Context.showToast(
    anchor: View,
    type: SpectrumToastType,
    text: String,
    button: String,
    action: () -> Unit,
    duration: Int = Snackbar.LENGTH_INDEFINITE
): SpectrumToast {
    // Unlike the plain variant, this shows an action button that runs action and then dismisses
    // the toast. It defaults to an indefinite duration and does not call
    // removeBottomInsetsFromSnackBar.
    val toast = SpectrumToast(anchor, this, text)
    toast.apply {
        setType(type)
        setActionButtonText(button)
        dismissActionButton(false)
        setToastListener(object : ToastListener {
            override fun onClose() {
                this@apply.dismiss()
            }

            override fun onActionButtonClicked() {
                action()
                this@apply.dismiss()
            }
        })
        toastView.apply {
            layoutParams = getNotificationParams(toastView)
        }
        toastView.background = getNotificationBackground()
        show(duration)
    }
    return toast
}

/**
 * Portrait and landscape use different shapes. The !! assumes both drawables exist.
 */
fun Context.getNotificationBackground(): Drawable {
    return if (isPort()) {
        ContextCompat.getDrawable(this, R.drawable.spectrum_toast_portrait_shape)!!
    } else {
        ContextCompat.getDrawable(this, R.drawable.spectrum_toast_landscape_shape)!!
    }
}

/**
 * The width is 359 dp converted with the horizontal physical dpi rather than the density bucket,
 * so at xdpi 320 it becomes 718 px. The view must already have CoordinatorLayout params, or
 * require throws IllegalArgumentException. The params are changed in place and returned.
 */
fun Context.getNotificationParams(snackBarView: View): CoordinatorLayout.LayoutParams {
    val xdpi = resources.displayMetrics.xdpi
    val width = 359
    val height = FrameLayout.LayoutParams.WRAP_CONTENT
    require (snackBarView.layoutParams is CoordinatorLayout.LayoutParams) {
        "Root view of the spectrum toast has to be CoordinatorLayout"
    }
    return (snackBarView.layoutParams as CoordinatorLayout.LayoutParams).apply {
        this.width = (width * (xdpi / 160)).roundToInt()
        this.height = height
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Clears the CoordinatorLayout behavior before every draw, so a behavior set later is
        // dropped again. Returning true lets each draw proceed, and the listener is never removed.
        snackBarView.viewTreeObserver.addOnPreDrawListener {
            setBehavior(null)
            true
        }
    }
}

fun Context.getDeviceType(): String {
    val metrics = DisplayMetrics()
    (applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .defaultDisplay.getMetrics(metrics)
    // Example: 1080 by 2400 px at 400 dpi on both axes gives 2.7 by 6.0 inches, a diagonal of
    // sqrt(7.29 + 36) ≈ 6.58, so the device counts as a tablet. isTablet uses the configuration's
    // size class instead, so the two can disagree.
    val yInches = metrics.heightPixels / metrics.ydpi
    val xInches = metrics.widthPixels / metrics.xdpi
    val diagonalInches = sqrt(xInches.pow(2) + yInches.pow(2))
    // Screens with a diagonal of at least 6.5 inches count as "tablet"
    return if (diagonalInches >= 6.5f) {
        "tablet"
    } else {
        "phone"
    }
}

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or no capabilities for it, means offline. Only the four listed transports
    // count, and actual internet access is not checked.
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
}

fun Context.getStatusBarHeight(): Int {
    // Looks up the platform dimension by name and returns 0 when the identifier is not found.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

/**
 * Truncates toward zero: 5 dp at density 2.625 is 13.125 px and becomes 13.
 */
fun Context.dp2px(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
    resources.displayMetrics).toInt()

// Convert px to dp
fun Int.toDp(context: Context): Int {
    // Also truncates: 1080 px at density 2.625 gives 411 dp.
    val screenDensity: Float = context.resources.displayMetrics.density
    return ((this / screenDensity).toInt())
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the view's window token, so the view must be attached.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * This function executes block of code after at least timeoutMs milliseconds of inactivity.
 */
fun View.debounce(timeoutMs: Long = 300L, click: () -> Unit) {
    // Each click cancels the pending run and schedules a new one, so a burst of clicks fires click
    // once, timeoutMs after the last click. Example: clicks at 0, 200 and 400 ms with a 300 ms
    // timeout fire once, at 700 ms. The handler and runnable belong to this call, so calling
    // debounce again replaces the click listener but leaves both attach listeners in place.
    val handler = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null

    val executeAfterTimeout = {
        runnable?.let { handler.removeCallbacks(it) }
        runnable = Runnable {
            click()
        }
        runnable?.let { handler.postDelayed(it, timeoutMs) }
    }

    setOnClickListener {
        executeAfterTimeout()
    }

    addOnAttachStateChangeListener(
        object : View.OnAttachStateChangeListener {
            // Detaching drops a pending run, so click does not fire for a view that has left the
            // window.
            override fun onViewDetachedFromWindow(v: View) {
                runnable?.let { handler.removeCallbacks(it) }
                runnable = null
            }

            override fun onViewAttachedToWindow(v: View) {}
        }
    )
}

fun View.margin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // Does nothing unless the params are MarginLayoutParams. left and right map to the start and
    // end margins, so they swap in right-to-left layouts, and a null value leaves that edge as it
    // is. The params are edited in place without requestLayout.
    layoutParams<ViewGroup.MarginLayoutParams> {
        left?.run { marginStart = this }
        top?.run { topMargin = this }
        right?.run { marginEnd = this }
        bottom?.run { bottomMargin = this }
    }
}

/**
 * The reified check turns a type mismatch into a silent no-op rather than a cast failure.
 */
inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(block: T.() -> Unit) {
    if (layoutParams is T) block(layoutParams as T)
}

fun AppCompatActivity.hideKeyboard(view: View) {
    view.hideKeyboard()
}

fun Fragment.hideKeyboard(view: View) {
    view.hideKeyboard()
}

fun AppCompatActivity.addDialog(
    dialogFragment: DialogFragment,
    tag: String? = null,
    isInPictureInPictureMode: Boolean = false
) {
    // In picture-in-picture the dialog is not shown at all, and it is not shown later either.
    if (isInPictureInPictureMode) {
        return
    }
    val realTag = tag ?: dialogFragment.TAG
    // Executes committed but pending transactions, so a dialog whose show was just committed is
    // found by its tag and is not shown twice.
    supportFragmentManager.executePendingTransactions()

    if (supportFragmentManager.findFragmentByTag(realTag) == null) {
        dialogFragment.show(supportFragmentManager, realTag)
    }
}

fun AppCompatActivity.getDialogByTag(tag: String): DialogFragment? {
    // Returns null for an unknown tag. The cast throws if the tag belongs to a fragment that is
    // not a DialogFragment.
    return supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
}

fun AppCompatActivity.dismissDialog(dialogFragment: DialogFragment, tag: String? = null) {
    val realTag = tag ?: dialogFragment.TAG
    // As in addDialog: a dialog whose show was just committed is found too.
    supportFragmentManager.executePendingTransactions()
    val found = supportFragmentManager.findFragmentByTag(realTag) ?: return
    (found as DialogFragment).dismiss()
}

fun AppCompatActivity.dismissAllDialogs() {
    // Checks only fragments held directly by the activity's manager, so dialogs shown through a
    // child fragment manager stay open.
    val fragments = supportFragmentManager.fragments
    fragments.forEach { fragment ->
        if (fragment is DialogFragment) {
            fragment.dismiss()
        }
    }
}

fun AppCompatActivity.currentFragment(): Fragment? {
    // Returns the first child of the primary navigation fragment, so that child list must not be
    // empty when a primary navigation fragment exists.
    return supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.fragments?.get(0)
}

fun Fragment.getWindow(): Window = requireActivity().window

fun <T : View> Fragment.findActivityViewById(@IdRes id: Int): T {
    return requireActivity().findViewById(id)
}

fun Fragment.getColor(colorId: Int): Int {
    // Resolves the color against the activity theme and throws if the fragment is not attached.
    return resources.getColor(colorId, requireActivity().theme)
}

fun Fragment.showToast(anchor: View, type: SpectrumToastType, text: String, duration: Int = TOAST_LENGTH_DEFAULT): SpectrumToast {
    return requireContext().showToast(anchor, type, text, duration)
}

fun Fragment.addDialog(dialogFragment: DialogFragment) {
    // Uses the dialog's simple class name as its tag and the child manager. It does not execute
    // pending transactions first, as the activity variant does.
    if (childFragmentManager.findFragmentByTag(dialogFragment.TAG) == null) {
        dialogFragment.show(childFragmentManager, dialogFragment.TAG)
    }
}

/**
 * Runs the same checks as the Context variant, but needs the fragment attached for requireContext.
 */
fun Fragment.isNetworkAvailable(): Boolean {
    val connectivityManager =
        this.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as
                ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
}

val AppCompatEditText.notNullOrEmpty: Boolean
    get() = this.text != null && this.text.toString().isNotEmpty()

fun SpectrumTextField.showInputTextError() {
    // Turns on the field's error state and tints its background dark red; removeInputTextError
    // turns the error state off.
    showAsError(true)
    background.apply {
        setTint(resources.getColor(R.color.spectrum_dark_red4, null))
    }
}

fun SpectrumTextField.removeInputTextError() {
    showAsError(false)
    background.apply {
        clearColorFilter()
    }
}

/**
 * True when the field holds some text.
 */
fun EditText.getNotNullOrEmpty(): Boolean = !text.isNullOrEmpty()

fun EditText.afterTextChanged(action: (String) -> Unit) {
    // Only the after-change callback is used. action receives the full current text after every
    // edit, including programmatic setText.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            action(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // ignored
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // ignored
        }
    })
}

fun ImageView.setBackgroundTint(@ColorRes colorRes: Int) {
    // Resolves the color once into a single-state list, so the tint does not change with the
    // view's state.
    backgroundTintList = ColorStateList.valueOf(context.getColor(colorRes))
}

fun ImageView.setForegroundTint(@ColorRes colorRes: Int) {
    backgroundTintList = ColorStateList.valueOf(context.getColor(colorRes))
    setColorFilter(ContextCompat.getColor(context, colorRes))
}

fun TextView.delayedText(text: String, delay: Long, interval: Long) {
    // Only onFinish matters: the text is set once, delay ms after the call, and interval only sets
    // how often the empty onTick fires. The timer is not returned, so it cannot be cancelled.
    object : CountDownTimer(delay, interval) {
        override fun onTick(millisUntilFinished: Long) {
            /* no-op */
        }

        override fun onFinish() {
            this@delayedText.text = text
        }
    }.start()
}

fun View.setTripleClickListener(onTripleClick: (View) -> Unit) {
    // Replaces any touch listener already set on this view.
    setOnTouchListener(TripleClickListener {
        onTripleClick(it)
    })
}

fun BottomSheetDialog.prepare(
    populateAdapter: (RecyclerView) -> Unit,
    populateTitle: (TextView) -> Unit
): BottomSheetDialog {
    // Both callbacks run on the inflated views before they are attached. The sheet is set to
    // expanded before setContentView.
    val contentView = View.inflate(context, R.layout.pod_picker_dialog, null)

    val title = contentView.findViewById<TextView>(R.id.pod_picker_title)
    val recyclerView = contentView.findViewById<RecyclerView>(R.id.pod_picker_recycler)

    populateTitle(title)
    populateAdapter(recyclerView)

    behavior.state = BottomSheetBehavior.STATE_EXPANDED

    this.setContentView(contentView)

    return this
}

fun SpectrumTray.prepare(
    listener: SpectrumSelectListItemListener,
    populateTitle: (TextView) -> Unit,
    populateContent: (MutableCollection<SpectrumSelectListItem>) -> Unit,
): SpectrumTray {

    // populateContent fills an empty list, which is handed to the select list only after the
    // callback returns.
    val view = View.inflate(context, R.layout.layout_tray_list, null)

    val title = view.findViewById<TextView>(R.id.tray_title)
    val trayList = view.findViewById<SpectrumSelectList>(R.id.tray_list)
    val list = mutableListOf<SpectrumSelectListItem>()

    populateTitle(title)
    populateContent(list)

    trayList.setItems(context, list)
    trayList.setListener(listener)

    setView(view)

    return this
}

/**
 * Works like the overload above but passes options to populateContent unchanged; with the default
 * empty array the callback gets no options.
 */
fun SpectrumTray.prepare(
    listener: SpectrumSelectListItemListener,
    populateTitle: (TextView) -> Unit,
    populateContent: (MutableCollection<SpectrumSelectListItem>, Array<out AudioOption>) -> Unit,
    options: Array<out AudioOption> = arrayOf(),
): SpectrumTray {

    val view = View.inflate(context, R.layout.layout_tray_list, null)

    val title = view.findViewById<TextView>(R.id.tray_title)
    val trayList = view.findViewById<SpectrumSelectList>(R.id.tray_list)
    val list = mutableListOf<SpectrumSelectListItem>()

    populateTitle(title)
    populateContent(list, options)

    trayList.setItems(context, list)
    trayList.setListener(listener)

    setView(view)

    return this
}

fun getClickedIndexForTextView(textView: TextView, event: MotionEvent): Int {
    // The text must be laid out first, since layout is null before then. The event's x and y are
    // used as given, with no padding or scroll subtracted.
    val layout: Layout = textView.layout
    return layout.getOffsetForHorizontal(layout.getLineForVertical(
        event.y.toInt()), event.x)
}

fun SpannableString.createClickableSpan(
    clickablePart: String,
    onClickListener: () -> Unit,
    shouldUnderline: Boolean,
    linkColor: Int
): SpannableString {
    // updateDrawState sets both underline and color, so the TextView's link color does not apply
    // to this span.
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            onClickListener()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = shouldUnderline
            ds.color = linkColor
        }
    }
    // Only the first occurrence gets the span. clickablePart must occur in the text, since -1 is
    // not a valid span start.
    val index = this.indexOf(clickablePart)
    this.setSpan(clickableSpan, index, clickablePart.length + index, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun TextView.setSpannableString(spannableString: SpannableString, highLightColor: Int): TextView {
    this.apply {
        text = spannableString
        // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the span draws
        // but never fires. highlightColor tints the span while it is pressed.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = highLightColor
    }
    return this
}

inline fun SpannableStringBuilder.font(typeface: Typeface? = null,
                                       builderAction: SpannableStringBuilder.() -> Unit)
                                        : SpannableStringBuilder = apply {
    // Spans only the text builderAction appends, from the old length to the new one. Only the
    // typeface's style bits are applied, not its family, and a null typeface means
    // Typeface.DEFAULT. INCLUSIVE_EXCLUSIVE makes text inserted at the span's start take the style
    // too.
    val startIndex = length
    builderAction()
    setSpan(
        StyleSpan((typeface ?: Typeface.DEFAULT).style),
        startIndex,
        length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun Button.addAnchorDrawable() {
    // The third argument puts the anchor drawable at the right edge; removeAnchorDrawable clears
    // all four.
    setCompoundDrawablesWithIntrinsicBounds(0, 0,
        R.drawable.share_lists_anchor,
        0)
}

fun Button.removeAnchorDrawable() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

fun RecyclerView.findViewHolder(at: Int): RecyclerView.ViewHolder? {
    // Returns null when no holder is bound for that adapter position, such as before the first
    // layout.
    return findViewHolderForAdapterPosition(at)
}

fun Intent.assembleCallIntent(callUri: String, context: Context): Intent {

    // Without a voice radio the intent is returned unchanged, keeping whatever action it already
    // had. Starting ACTION_CALL needs the CALL_PHONE permission.
    if (!isTelephonySupported(context)) {
        return this
    }

    this.apply {
        action = Intent.ACTION_CALL
        data = Uri.parse(callUri)
    }
    return this
}

private fun isTelephonySupported(context: Context): Boolean {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE)
                                              as TelephonyManager
    // PHONE_TYPE_NONE marks a device with no voice radio.
    return telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
}

fun Intent.assembleAppInfoIntent(packageName: String) : Intent {
    this.apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI selects which app's details screen opens, and NEW_TASK allows starting
        // it from a non-activity context.
        data = Uri.parse("package:$packageName")
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addCategory(Intent.CATEGORY_DEFAULT)
    }
    return this
}

fun Intent.assembleBrowserIntent(url: String) : Intent {
    this.apply {
        action = Intent.ACTION_VIEW
        data = Uri.parse(url)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return this
}

inline fun Collection<IPod>.filterByType(type: PodType): List<IPod> {
    // Same result as filter; the non-matching half of the partition is thrown away.
    return partition { pod -> pod.type == type }.first
}

@Suppress("UNCHECKED_CAST")
inline fun <reified A, reified B>
        /**
         * Both elements are checked at runtime, and a null element fails unless A or B is
         * nullable. For a generic A or B only the erased class is checked.
         */
        Pair<*, *>.matchingType(): Pair<A, B>? =
    if (first is A && second is B) this as Pair<A, B> else null

fun logCallStack(tag: String? = null, message: String? = null, depth: Int = 5) {
    val builder = StringBuilder()
    message?.let { m -> builder.append(m).append("\n") }
    // Prints stack entries 5 through depth + 2. The default depth 5 prints entries 5, 6 and 7, and
    // a depth of 2 or less prints none.
    Thread.currentThread().stackTrace.asIterable()
        .filterIndexed { index, _ -> index in (5 until depth + 3) }
        .forEach { builder.append(it.toString()).append("\n") }
    tag?.let {
        Timber.tag(it).d(builder.toString())
    } ?: run {
        Timber.d(builder.toString())
    }
}

/**
 * Returns the receiver unchanged.
 */
fun Any.nop() = this

/**
 * Returns first when true and null when false, for use before ?:.
 */
fun <T> Boolean.then(first: T): T? =
    if (this) first else null
/**
 * Reading .exhaustive on a when makes it an expression, so the compiler requires every case to be
 * covered.
 */
val <T> T.exhaustive : T
    get() = this

/**
 * Convert the [Context] to screen height in dp.
 */
fun Context.getScreenHeightInDp(): Int {
    // Truncates through toDp.
    return resources.displayMetrics.heightPixels.toDp(this)
}

/**
 * Convert the [Context] to screen width in dp.
 */
fun Context.getScreenWidthInDp(): Int {
    return resources.displayMetrics.widthPixels.toDp(this)
}

fun Context.isTablet(): Boolean {
    // Uses the configuration's size class rather than physical inches.
    val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
       screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
}

fun View.safeClickListener(interval: Long = 600, onSafeClick: (View) -> Unit) {
    // Starts at 0, so the first click always passes. Clicks within interval ms of the last
    // accepted click are dropped, not delayed as in debounce. Example: with 600 ms, clicks at t,
    // t+300 and t+650 run at t and t+650.
    var lastClickTime = 0L
    setOnClickListener {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime >= interval) {
            lastClickTime = currentClickTime
            onSafeClick(it)
        }
    }
}

fun String.isServerVersionBelow_12_9(): Boolean {
    return try {
        val parts = this.split(".")
        val major = parts[0].toInt()
        val minor = if (parts.size > 1) parts[1].toInt() else 0
        // True unless the version is at least 12.9. Example: "12.8" gives major 12 and minor 8, so
        // the inner check fails and the result is true, while "13.0" and "12.9.1" give false. A
        // missing minor counts as 0, and any parse failure, such as "abc" or "12.x", returns true.
        !(major >= 12 && (major != 12 || minor >= 9))
    } catch (_: Exception) {
        true
    }
}

fun String?.removeProtocolAndSlash(): String {
    return this?.trim()
        ?.removePrefix("https://")
        ?.removePrefix("http://")
        ?.removeSuffix("/")
        ?: ""
}

fun String.boldSpannable(boldParts: List<String>): SpannableString {
    val spannable = SpannableString(this)
    boldParts.forEach { part ->
        val startIndex = indexOf(part)
        if (startIndex != -1) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + part.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannable
}

fun Context.isTalkBackEnabled(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Needs touch exploration as well as accessibility being on, so a service without touch
    // exploration counts as off.
    return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
}

fun String?.getInitials(singleCharacter: Boolean = false): String {
    if (this.isNullOrBlank()) return ""

    // Splits on single spaces only and drops blank pieces, so a tab stays inside a part.
    val parts = this.trim().split(' ').filter { it.isNotBlank() }

    if (parts.isEmpty()) return ""

    // Parts made only of digits are ignored when any other part exists. Example: "John 2 Smith"
    // gives "JS", "123 456" falls back to all parts and gives "14", and "John Smith" with
    // singleCharacter gives "J".
    val meaningfulParts = parts.filter { part -> part.any { !it.isDigit() } }
    val partsToUse = if (meaningfulParts.isNotEmpty()) meaningfulParts else parts

    return if (singleCharacter) {
        partsToUse.first().take(1).uppercase()
    } else {
        if (partsToUse.size == 1) {
            partsToUse.first().take(1).uppercase()
        } else {
            (partsToUse.first().take(1) + partsToUse.last().take(1)).uppercase()
        }
    }
}

fun View.announceForAccessibilityWhenTalkBackEnabled(message: String?) {
    // Skips a null or empty message; the resource overloads below announce whenever TalkBack is
    // on.
    if (context.isTalkBackEnabled() && !message.isNullOrEmpty()) {
        announceForAccessibility(message)
    }
}

fun View.announceForAccessibilityWhenTalkBackEnabled(@StringRes message: Int, vararg formatArgs: Any) {
    if (context.isTalkBackEnabled()) {
        announceForAccessibility(context.getString(message, *formatArgs))
    }
}

fun View.announceForAccessibilityWhenTalkBackEnabled(@StringRes message: Int) {
    if (context.isTalkBackEnabled()) {
        announceForAccessibility(context.getString(message))
    }
}

/**
 *  Utility function to apply window insets listener to a view.
 *  This function adjusts the margins of the view based on the system bars (status bar, navigation bar)
 *  and display cutout, plus any extra margins specified for each edge.
 *
 *  @param start Optional [Inset] for the left edge
 *  @param top Optional [Inset] for the top edge
 *  @param end Optional [Inset] for the right edge
 *  @param bottom Optional [Inset] for the bottom edge
 */
fun View.setOnApplyWindowInsetsListenerForSystemBars(
    start: Inset? = null,
    top: Inset? = null,
    end: Inset? = null,
    bottom: Inset? = null
) {
    // For each given edge, adds the system-bar and display-cutout inset to that edge's extraMargin
    // converted from dp; null edges keep their margin. Example: a top inset of 63 px plus
    // extraMargin 8 at density 2.625 gives 84 px. The view needs MarginLayoutParams. Returning
    // CONSUMED stops the insets from reaching children, and this replaces any earlier insets
    // listener on the view.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        val systemInsets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )

        val params = v.layoutParams as ViewGroup.MarginLayoutParams

        start?.let {
            params.leftMargin = systemInsets.left + it.extraMargin.let { extra ->
                context?.dp2px(extra) ?: 0
            }
        }

        top?.let {
            params.topMargin = systemInsets.top + it.extraMargin.let { extra ->
                context?.dp2px(extra) ?: 0
            }
        }

        end?.let {
            params.rightMargin = systemInsets.right + it.extraMargin.let { extra ->
                context?.dp2px(extra) ?: 0
            }
        }

        bottom?.let {
            params.bottomMargin = systemInsets.bottom + it.extraMargin.let { extra ->
                context?.dp2px(extra) ?: 0
            }
        }

        v.layoutParams = params
        WindowInsetsCompat.CONSUMED
    }
}

/**
 * Replaces the bottom system bar inset dispatched to this view with [bottomMargin].
 * @param bottomMargin The bottom inset in dp.
 */
fun View.removeBottomInsetsFromSnackBar(bottomMargin: Int = 0) {
    // Keeps the left, top and right system-bar insets, sets the bottom to bottomMargin dp and runs
    // the view's default inset handling with that copy. The unmodified insets are returned to the
    // caller. This replaces any earlier insets listener on the view.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val compat = WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                    context.dp2px(bottomMargin)
                )
            )
            .build()
        v?.let { ViewCompat.onApplyWindowInsets(v, compat) }
        insets
    }
}
