package com.adobe.connect.android.mobile.base

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.ReportManager
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.newHomePage.HomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import timber.log.Timber

/**
 * Base application activity. It should be abstract class because we shouldn't have instance of it.
 */
abstract class ConnectActivity : AppCompatActivity() {

    /**
     * Non-null only between acquireWakeLock and releaseWakeLock.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    // Common classes with dependency injection.
    protected val reportManager: ReportManager by lazy { ReportInjector.getReport() }
    /**
     * Lazy, so storage is created on first use in resolveFirstScreenAfterExit, not when the
     * activity is constructed.
     */
    private val sharedPreferences: LocalStorageRepository by lazy {
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    }

    /**
     * Called when activity is firstly created.
     *
     * @param savedInstanceState Activity's saved instance state. Non-null if activity  previously  was killed.
     * @see AppCompatActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before init(), so layouts inflated in initLayout draw behind the system bars and
        // must handle the insets themselves.
        enableEdgeToEdge()
        // The returned model is discarded, so this line only triggers the property access. It runs
        // before init(), so that work is done before any subclass setup.
        ModelFactory.getInstance().appClientCommonModel
        init(savedInstanceState)
    }

    /**
     * Common initialization of activity. This should be called before activity UI is visible.
     *
     * @param savedInstanceState Activity's saved instance state. Non-null if activity  previously  was killed.
     */
    protected open fun init(savedInstanceState: Bundle?) {
        // Order matters. The ViewModel comes first so binding and observers can use it, layout
        // comes after them as initLayout requires, and keep-screen-on is set last.
        initViewModel()
        initDataBinding()
        initObservers()
        initLayout(savedInstanceState)
        initScreenWakeOn()
    }

    /**
     * Initialize MVVM implementation. This function should create ViewModel needed to this activity.
     */
    protected abstract fun initViewModel()

    /**
     * Initialize data binding, if activity needs it. Follow MVVM architecture.
     */
    protected abstract fun initDataBinding()

    /**
     * Initialize observer of any type that are needed from MVVM.
     */
    protected open fun initObservers() {}

    /**
     * Initialize activity design elements and business logic. This should be called after initialization of
     * dependency injection, view model and data binding
     *
     * @param savedInstanceState Activity's saved instance state. Non-null if activity  previously  was killed.
     */
    protected abstract fun initLayout(savedInstanceState: Bundle?)

    override fun onStart() {
        super.onStart()
    }

    /**
     * Called when activity is stopped and not visible, but not destroyed.
     *
     * @see AppCompatActivity.onStop
     */
    override fun onStop() {
        super.onStop()
        // Only a finishing activity restores the audio mode. A stop from going to the background
        // or from a configuration change (isFinishing is false then) leaves the mode unchanged.
        if (isFinishing) {
            releaseAudioChannel()
        }
    }

    /**
     * Called when activity is destroyed. It will happen if user finish and close the app.
     *
     * @see AppCompatActivity.onDestroy
     */
    override fun onDestroy() {
        super.onDestroy()
        // Undoes initScreenWakeOn from init(). A subclass that overrides one of the pair should
        // override the other.
        initScreenWakeOff()
    }

    /**
     * Make screen to stay on. Screen doesn't go off, until this is set to false.
     */
    protected open fun initScreenWakeOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Let screen to go off, if time for screen off is reached.
     */
    protected open fun initScreenWakeOff() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun releaseAudioChannel() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.MEETING,
                fileName = TAG,
                message = "Releasing audio channel - Setting audio mode back to normal",
            ),
        )
        PlatformCore.getInstance().applyAudioMode(AudioManager.MODE_NORMAL)
    }

    /**
     * Takes a partial wake lock, which keeps the CPU running while the screen may turn off.
     * acquire() has no timeout, so the lock is held until releaseWakeLock runs. Another call
     * replaces the stored reference.
     */
    protected fun acquireWakeLock() {
        KMPLogger.i(
            LogMessage.instance(
                category = LogCategory.APPLICATION,
                fileName = TAG,
                message = "Acquiring wakeLock called",
            ),
        )
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = (
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, powerManager.TAG + "::backgroundWakeLockTag").apply {
                acquire()
                // The crash-report key mirrors whether this activity holds a lock.
                reportManager.setCustomKey(Key.WAKE_LOCK, true)
                Timber.w("Warning: Wakelock acquired! Needs to be paired with release!")
            }
            )
    }

    /**
     * Returns null when no lock was held and Unit after a release. The field is cleared either
     * way, so a repeat call does nothing.
     */
    protected fun releaseWakeLock(): Unit? {
        val released = wakeLock?.let { wL ->
            wL.release()
            reportManager.setCustomKey(Key.WAKE_LOCK, false)
            KMPLogger.i(
                LogMessage.instance(
                    category = LogCategory.APPLICATION,
                    fileName = TAG,
                    message = "Releasing wakeLock called",
                ),
            )
        }
        wakeLock = null
        return released
    }

    /**
     * After a meeting exit, navigate to Welcome Screen if there is no active session, else Home Screen.
     */
    open fun resolveFirstScreenAfterExit(
        switchMeetingLink: String? = null,
        switchMeetingDeeplink: String? = null,
        greenScreenStatus: String? = null,
        isDialogRequired: Boolean = false,
    ) {
        // Cleared on every exit, before the next screen is chosen.
        AppConfig.getInstance().serverVersion = null
        if (sharedPreferences.getActiveLoggedInUser() != null) {
            openHomeScreen(switchMeetingLink, switchMeetingDeeplink, greenScreenStatus, isDialogRequired)
        } else {
            this.openWelcomeScreen(switchMeetingLink, switchMeetingDeeplink, greenScreenStatus, isDialogRequired)
        }
    }

    private fun openWelcomeScreen(
        switchMeetingLink: String? = null,
        switchMeetingParams: String? = null,
        greenScreenStatus: String?,
        isDialogRequired: Boolean,
    ) {
        // The dialog opens only when no meeting link is given, the caller asked for it, and the
        // status is not "ended". For example, status null, isDialogRequired true and both links
        // null gives true. Status "ended" always gives false.
        val shouldOpenSwitchMeetingDialog =
            (
                greenScreenStatus == null ||
                    greenScreenStatus != "ended"
                ) &&
                isDialogRequired &&
                switchMeetingLink.isNullOrEmpty() &&
                switchMeetingParams.isNullOrEmpty()
        // Null and empty links count the same. Either link being present sends a
        // MeetingLaunchModel.
        if (switchMeetingLink.isNullOrEmpty() && switchMeetingParams.isNullOrEmpty()) {
            startActivity(
                WelcomeActivity.newIntent(
                    context = this,
                    meetingLaunchModel = null,
                    isDialogRequired = shouldOpenSwitchMeetingDialog,
                ),
            )
        } else {
            val meetingLaunchModel = MeetingLaunchModel(
                switchMeetingLink,
                switchMeetingParams,
                true,
            )
            startActivity(
                WelcomeActivity.newIntent(
                    context = this,
                    meetingLaunchModel = meetingLaunchModel,
                    isDialogRequired = shouldOpenSwitchMeetingDialog,
                ),
            )
        }
    }

    private fun openHomeScreen(
        switchMeetingLink: String? = null,
        switchMeetingDeeplink: String? = null,
        greenScreenStatus: String? = null,
        isDialogRequired: Boolean = false,
    ) {
        // Same rule as on the Welcome screen. Home always receives both links, even when they are
        // null.
        val shouldOpenSwitchMeetingDialog =
            (
                greenScreenStatus == null ||
                    greenScreenStatus != "ended"
                ) &&
                isDialogRequired &&
                switchMeetingLink.isNullOrEmpty() &&
                switchMeetingDeeplink.isNullOrEmpty()
        startActivity(
            HomeActivity.newIntent(
                this,
                isDialogRequired = shouldOpenSwitchMeetingDialog,
                switchMeetingLink = switchMeetingLink,
                switchMeetingSWFParams = switchMeetingDeeplink,
            ),
        )
    }

    private fun enableEdgeToEdge() {
        // Passing false lets content extend under the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The call is skipped when no controller is returned. A light navigation-bar appearance
        // requests dark buttons.
        ViewCompat.getWindowInsetsController(window.decorView)?.isAppearanceLightNavigationBars =
            true // For Navigation buttons
    }
}
