/*
 * Sets up the process-wide services of the app when Android creates the Application object:
 * logging, crash reporting, platform storage, network and audio-output observers, the keep-alive
 * notification channel, deep links and activity lifecycle tracking. onCreate runs a fixed sequence
 * of private init steps, and most of them hand configuration to singletons such as AppConfig,
 * KMPLogger, TimberJ and PlatformCore. Three lazy properties delay opening storage and building
 * report objects until the first step that reads them. Activities talk back to this object through
 * one registered app-state listener and a net-dialog flag, both kept in plain fields.
 */
package com.adobe.connect.android.mobile.base

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import com.adobe.connect.android.mobile.BuildConfig
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.report.crashlytics.exceptions.CrashlyticsExceptionHandler
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.getDeviceType
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.logging.DevConsoleLogTree
import com.adobe.connect.android.mobile.util.logging.ProductionTree
import com.adobe.connect.android.mobile.util.logging.TimberJConnector
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.deeplink.DeeplinkRouter
import com.adobe.connect.android.model.MeetingFieldsRepository
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.receiver.MeetingStartedNotificationReceiver
import com.adobe.connect.android.platform.receiver.NetworkStatusLiveData
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.constants.AppVersionsInfo
import com.adobe.connect.common.constants.FieldName
import com.adobe.connect.common.constants.MeetingConstants
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.util.ParamsEncodingDecodingUtility
import com.adobe.connect.common.util.TimberJ
import com.adobe.kmpconnect.shared.KMPApplication
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.KMPLoggerConfig
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import fr.bipi.tressence.file.FileLoggerTree
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class ConnectApplication : Application() {
    /**
     * SupervisorJob keeps a failure in one child, such as the crash-report lookup, from cancelling
     * the scope or its other children; nothing in this class cancels the scope.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Opening storage happens on first read, so this must not be touched before PlatformCore.init;
     * the only reader here is the coroutine started by initCrashReporting.
     */
    private val fieldsRepository by lazy {
        val db = PlatformCore.createStorage()
        MeetingFieldsRepository(db.daoMeetingFields())
    }
    private val reportManager by lazy {
        ReportInjector.injectReport(this)
    }
    /**
     * Kotlin's lazy is synchronized by default, so the first read may come from the IO coroutine
     * in handleCrash.
     */
    private val crashlytics by lazy {
        ReportInjector.crashlytics
    }
    /**
     * Public mutable state for other classes; nothing in this class changes it from these
     * defaults.
     */
    var playStoreUrl: String? = null
    var isPlayStoreUrlHandled = false
    /**
     * Holds at most one listener; each registerMeetingActivityCallBack call replaces the previous
     * one, and lifecycle events that arrive while it is null are dropped.
     */
    private var transformAppStateListener: ((AppStateEvent) -> Unit)? = null
    /**
     * False until setNetDialogPresent is called; only the two methods below change it.
     */
    private var netDialogPresent = false

    /**
     * Order matters here. initCrashlytics is the first to touch reportManager, which runs
     * ReportInjector.injectReport; the later ReportInjector.crashlytics reads come after it.
     * initPlatform runs PlatformCore.init before initCrashReporting opens storage through
     * fieldsRepository.
     */
    override fun onCreate() {
        super.onCreate()
        initKMP()
        initCrashlytics()
        initStrictMode()
        initLogging()
        registerKMPLoggerCallback()
        initGlobalObservers()
        initPlatform()
        initNotifications()
        initActivityLifecycleCallbacks()
        initDeeplinkRouter()
        initCrashReporting()
    }

    private fun initKMP() {
        // Configure KMP logging
        val internalBuild = com.adobe.connect.android.mobile.BuildConfig.IS_INTERNAL_TESTING_BUILD
        // Runs first in onCreate, before any KMPLogger call below; the second config flag is the
        // internal-testing build flag.
        KMPApplication.initializeKMP(
            KMPLoggerConfig(
                false,
                internalBuild,
            ),
        )
    }

    /**
     * Register a callback to forward KMP logs to Crashlytics.
     */
    private fun registerKMPLoggerCallback() {
        // The instance is read once and captured, after initCrashlytics has already run the
        // injection; from then on every KMPLogger message is also passed, with its level, to
        // crashlytics.log.
        val crashlytics = ReportInjector.crashlytics
        KMPLogger.register { level, message ->
            crashlytics.log(level, message)
        }
    }

    private fun initDeeplinkRouter() {
        DeeplinkRouter.initDeepLinks(this)
    }

    fun registerMeetingActivityCallBack(function: (AppStateEvent) -> Unit) {
        transformAppStateListener = function
    }

    fun setNetDialogPresent() {
        netDialogPresent = true
    }

    fun clearNetDialogPresent() {
        netDialogPresent = false
    }

    fun isNetDialogPresent(): Boolean = netDialogPresent

    private fun initLogging() {
        val appConfig = AppConfig.getInstance()
        // The file tree, for internal builds only, is planted before ProductionTree, so both trees
        // receive each Timber call; TimberJ is then routed through TimberJConnector.
        DevConsoleLogTree.init(this)
        if (appConfig.isInternalTestBuild) {
            createFileLogger()
        }
        appConfig.setLogLevel(Log.INFO)
        Timber.plant(ProductionTree())
        TimberJ.initialize(TimberJConnector)
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Is Internal Build : ${com.adobe.connect.android.mobile.BuildConfig.IS_INTERNAL_TESTING_BUILD}",
            ),
        )
        // Taken from the runtime class, so a subclass of this Application logs under its own name.
        val tag = this::class.java.simpleName
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = tag,
                message = "*** Application started  ***",
            ),
        )
    }

    /**
     * Creating file tree logger which saves log to [DEBUG_LOGS_FILE_NAME].
     * [Timber.Tree] created using [FileLoggerTree]
     */
    private fun createFileLogger() {
        // Any Exception while preparing the directory or building the tree is logged and reported,
        // and startup goes on without a file tree.
        try {
            val directory =
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                    DEBUG_LOGS_DIR_NAME,
                )
            // Each start of an internal build wipes the logs of the previous run by deleting the
            // directory recursively and creating it again.
            if (directory.exists()) {
                directory.deleteRecursively()
                directory.mkdir()
            } else {
                directory.mkdir()
            }
            // Keeps one file capped at 100 * 1024 * 1024 = 104,857,600 bytes and records DEBUG and
            // above; the directory path is the same Documents subfolder cleared above.
            val fileLogTree =
                FileLoggerTree.Builder()
                    .withFileName(DEBUG_LOGS_FILE_NAME)
                    .withDirName(
                        "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath}/$DEBUG_LOGS_DIR_NAME/",
                    )
                    .withSizeLimit(100 * 1024 * 1024)
                    .withFileLimit(1)
                    .withMinPriority(Log.DEBUG)
                    .appendToFile(true)
                    .build()
            Timber.plant(fileLogTree)
        } catch (e: Exception) {
            KMPLogger.e(
                LogMessage.instance(
                    category = LogCategory.APPLICATION,
                    fileName = TAG,
                    message = "Exception while creating logger",
                    throwable = e,
                ),
            )
            ErrorHandler.reportException(e, e.message)
        }
    }

    private fun initPlatform() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Initializing Platform classes and app config",
            ),
        )
        // Forces the light theme for the whole app, whatever the system night-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AppVersionsInfo.setAppVersionName("4.2")
        // For example, release 14 on SDK 34 gives "14(SDK: 34)".
        MeetingConstants.OS_VERSION = "${Build.VERSION.RELEASE}(SDK: ${Build.VERSION.SDK_INT})"
        MeetingConstants.USER_AGENT_VALUE = createUserAgent()
        AppConfig.getInstance().setDebugMode(false)
        AppConfig.getInstance()
            .setInternalTestBuild(BuildConfig.IS_INTERNAL_TESTING_BUILD)
        PlatformCore.init(applicationContext)
        ModelFactory.getInstance().setAppContext(applicationContext)
        // A fresh audio session id is generated on each process start and kept on the AppConfig
        // singleton.
        AppConfig.getInstance().audioSessionId =
            (applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId()
    }

    private fun initGlobalObservers() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Initializing global observers",
            ),
        )
        // Runs before initPlatform, so these observers are registered with the application before
        // PlatformCore.init.
        NetworkStatusLiveData.init(this)
        OutputDeviceReceiver.initOutputDevice(applicationContext, false)
        MeetingStartedNotificationReceiver().register(this)
    }

    private fun initNotifications() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Initializing notifications",
            ),
        )
        // IMPORTANCE_LOW posts on this channel without sound, and the badge is turned off;
        // creating a channel whose id already exists only updates its name and description, so
        // running this on every start is harmless.
        val channelId = getString(R.string.keep_alive_notification_channel_id)
        val channelName = getString(R.string.keep_alive_notification_channel_name)
        val keepAliveChannel =
            NotificationChannel(
                channelId,
                channelName,
                android.app.NotificationManager.IMPORTANCE_LOW,
            )
        keepAliveChannel.description = getString(R.string.keep_alive_notification_channel_description)
        keepAliveChannel.setShowBadge(false)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(keepAliveChannel)
    }

    private fun createUserAgent(): String {
        // Uses the device's preferred ABI, uppercased, for example "arm64-v8a" becomes
        // "ARM64-V8A".
        val cpu = Build.SUPPORTED_ABIS[0]
        val platformOs = System.getProperty("os.name")
        val locale =
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0].toString()
        // A system locale such as "en_US" becomes "en-us"; the system configuration is read, not
        // the app's own resources.
        val normalizedLocale = locale.lowercase(Locale.getDefault()).replace('_', '-')
        // Every variable part (CPU, OS name, device type, locale) passes through encodeParam
        // before being placed in the fixed ConnectMobile template; a missing CPU or OS name
        // becomes String.EMPTY.
        return "ConnectMobile (Android; ${ParamsEncodingDecodingUtility.encodeParam(
                cpu?.uppercase(
                    Locale
                        .getDefault()
                ) ?: String.EMPTY
            )}; Android ${ParamsEncodingDecodingUtility.encodeParam(platformOs ?: String.EMPTY)}; AIR 32.0.0.0; " +
                "client:4.2; " +
                "type:${ParamsEncodingDecodingUtility.encodeParam(getDeviceType())}; " +
                "${ParamsEncodingDecodingUtility.encodeParam(normalizedLocale)})"
    }

    private fun initCrashlytics() {
        val crashlytics = reportManager.crashlytics
        // The handler installed before this one is captured and handed to
        // CrashlyticsExceptionHandler, so it stays in the chain instead of being lost.
        val oldCrashlyticsExceptionHandler: Thread.UncaughtExceptionHandler? =
            Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashlyticsExceptionHandler(oldCrashlyticsExceptionHandler))
        // Branch and commit keys are attached to every later crash report.
        crashlytics.setCustomKey(
            Key.BRANCH,
            "main_4.0",
        )
        crashlytics.setCustomKey(
            Key.COMMIT,
            "f3cf5a4e5",
        )
        val disableReportingFrom = arrayListOf("master")
        if (!disableReportingFrom.contains("main_4.0")) {
            // Registered with this Application as owner; each username change sets the
            // crash-report user id, and a null username throws inside the listener because of the
            // non-null assertion.
            AppConfig.getInstance().addLogUserChangeListener(this) { username ->
                crashlytics.setUserId(username!!)
                KMPLogger.d(
                    LogMessage.instance(
                        category = LogCategory.APPLICATION,
                        fileName = TAG,
                        message = "Setting crashlytics property: " +
                            "'${Key.USERNAME.id}' with '$username'",
                    ),
                )
                null
            }
        }
    }

    private fun initActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(
            ConnectAppLifecycleTracker { appStateEvent ->
                transformAppStateListener?.invoke(appStateEvent)
            },
        )
    }

    // Sends or deletes pending crash reports according to the stored meeting field value
    private fun handleCrash(value: String?) {
        // Matching is exact and case-sensitive; null or any other string leaves pending reports as
        // they are.
        when (value) {
            "ALWAYS" -> {
                crashlytics.sendUnsentReports()
            }

            "NEVER" -> {
                crashlytics.deleteUnsentReports()
            }

            else -> {
                nop()
            }
        }
    }

    private fun initCrashReporting() {
        // onCreate returns without waiting; the storage read and the send or delete of reports
        // happen later on an IO thread.
        applicationScope.launch(Dispatchers.IO) {
            // An empty list counts as "ALWAYS". A non-empty list without the crash-report field
            // leaves pending reports untouched. A null result throws inside this coroutine only.
            val fields = fieldsRepository.getMeetingFields(-1, -1)!!
            // If the field appears more than once, only the first match decides.
            if (fields.isNotEmpty()) {
                fields.firstOrNull { it.fieldID == FieldName.SEND_CRASH_REPORT }?.let { field ->
                    handleCrash(field.value)
                }
            } else {
                handleCrash("ALWAYS")
            }
        }
    }

    private fun initStrictMode() {
    }

    companion object {
        /**
         * Created under the public Documents folder; createFileLogger deletes and recreates it on
         * each internal-build start.
         */
        private const val DEBUG_LOGS_DIR_NAME = "DebugLogs"
        private const val DEBUG_LOGS_FILE_NAME = "debugLogs.txt"
    }
}
