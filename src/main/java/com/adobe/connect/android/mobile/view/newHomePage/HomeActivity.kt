/*
 * Hosts the home screen: a bottom navigation bar whose tabs switch between cached sessions,
 * schedule and profile fragments. Whether the schedule tab exists comes from
 * HomeViewModel.isScheduleEnabled and is persisted in the PREFS_NAME preferences, so the next
 * launch builds the menu from the stored flag before the fresh answer arrives. Alongside
 * navigation it reacts to AppUpdateViewModel with an update fragment or dialog, and handles events
 * that fragments send through SharedHomeViewModel. It also shows a one-time calendar coachmark,
 * starts a meeting switch when the launch intent carries a valid link, offers the rate-experience
 * dialog on resume, and asks for a second back press before leaving. initDataBinding must run
 * before anything that touches binding, because binding is lateinit and is read by the observers,
 * the navigation setup and the coachmark.
 */
package com.adobe.connect.android.mobile.view.newHomePage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.webkit.CookieManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityHomeV2Binding
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.appupdate.AppUpdateViewModel
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.isValidMeetingUrl
import com.adobe.connect.android.mobile.util.localization.Localization
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.homepage.CoachmarkState
import com.adobe.connect.android.mobile.view.homepage.SharedEvent.InitializeAnalyticsTracker
import com.adobe.connect.android.mobile.view.homepage.SharedEvent.ShowCalenderCoachmark
import com.adobe.connect.android.mobile.view.homepage.viewmodel.HomeViewModel
import com.adobe.connect.android.mobile.view.homepage.viewmodel.SharedHomeViewModel
import com.adobe.connect.android.mobile.view.meeting.dialog.Update.FlexibleUpdateDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.BasicUserFacedIssues
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.Rating
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.RateUsOnPlayStore
import com.adobe.connect.android.mobile.view.newHomePage.bottomNavigation.HomeBottomNavType
import com.adobe.connect.android.mobile.view.newHomePage.bottomNavigation.HomeBottomNavType.SCHEDULE
import com.adobe.connect.android.mobile.view.newHomePage.bottomNavigation.HomeBottomNavType.SESSIONS
import com.adobe.connect.android.mobile.view.newHomePage.fragments.profile.ProfileFragment
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleFragment
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleFragmentViewModel
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleInitializationState.INITIALIZED
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleInitializationState.INITIALIZING
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleInitializationState.NOT_INITIALIZED
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.SessionsFragment
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerOutsideMeeting
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.spectrum.spectrumcoachmark.SpectrumCoachMark
import com.adobe.spectrum.spectrumcoachmark.SpectrumCoachMarkPosition
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import kotlinx.coroutines.launch
import timber.log.Timber
import com.adobe.connect.android.mobile.view.meeting.dialog.Update.ForceUpdateFragment
import java.util.Locale

class HomeActivity : ConnectActivity(), RateExperienceDialog.OnRateExperienceListener {

    private val scheduleViewModel: ScheduleFragmentViewModel by viewModels()
    private val viewModel by viewModels<HomeViewModel>()
    internal val sharedHomeViewModel: SharedHomeViewModel by viewModels()
    private lateinit var binding: ActivityHomeV2Binding
    private val appUpdateViewModel by viewModels<AppUpdateViewModel>()
    private var activeFragment: Fragment? = null
    /**
     * Set by any rating result (submit, error or cancel) so that later onResume calls do not show
     * the rate dialog again in this activity instance.
     */
    private var wasRateExperienceSubmitted = false
    private val analytics: InternalAnalyticsTrackerInsideMeeting? = InternalAnalyticsTrackerInsideMeeting.getInstance()
    private var backToast: Toast? = null
    /**
     * Fragment cache keyed by bottom menu item id; entries are dropped when the schedule tab is
     * disabled or when switchFragment destroys the previous fragment, so the next lookup builds a
     * fresh instance.
     */
    private val fragmentMap = mutableMapOf<Int, Fragment>()
    /**
     * Cleared once the force-update fragment is shown, after which back presses no longer show the
     * exit toast but still count toward the double-press window.
     */
    private var isBackPressedToastEnabled = true
    private var calenderCoachmark: SpectrumCoachMark? = null
    /**
     * Moment the coachmark was shown, used by dispatchTouchEvent to let touches pass during the
     * first second.
     */
    private var calendarCoachmarkShownTime: Long = 0L
    /**
     * Guards against stacking a second rate dialog; reset only through updateDismissDialogState.
     */
    private var isDialogVisible = false
    /**
     * Starts at 0 so the first back press is always far outside the exit window.
     */
    private var backPressedTime: Long = 0

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_home_v2
        )
        binding.lifecycleOwner = this
    }

    override fun initViewModel() {
    }

    override fun initObservers() {
        super.initObservers()

        // Each emitted value is feature text handed to the update UI; a mandatory upgrade gets a
        // fragment, a recommended one a dialog.
        appUpdateViewModel.mustUpgradeFor.observe(this) {
            showForceUpdateFragment(it!!)
        }

        appUpdateViewModel.recommendedUpgradeFor.observe(this) {
            showFlexibleUpdateDialogBox(it!!)
        }

        // If the schedule was enabled on a previous run, its tab is already added by
        // setupBottomNavMenuItems from the same flag, so the calendar state machine is started now
        // rather than waiting for the view model.
        val sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        if (sharedPrefs.getBoolean(IS_SCHEDULE_ENABLED, false)) {
            initCalendarObservers()
        }

        // Three cases: newly enabled (persist, start observers, add tab), newly disabled (persist,
        // remove tab and its fragment, stop observers), or unchanged, where only the coachmark
        // state is updated.
        viewModel.isScheduleEnabled.observe(this) { isScheduleEnabled ->
            lifecycleScope.launch {
                // Runs on every emission, whichever branch follows.
                sharedHomeViewModel.updateCoachmarkState("calendar", CoachmarkState(true, true))
            }
            if (isScheduleEnabled && !getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(
                    IS_SCHEDULE_ENABLED, false
                )
            ) {
                initCalendarObservers()
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                    .putBoolean(IS_SCHEDULE_ENABLED, true).apply()

                // The order argument is the entry's ordinal, the same value
                // setupBottomNavMenuItems uses as index, so a tab added later sorts into the same
                // slot as one built at startup.
                binding.bottomNavigation.menu.add(
                    Menu.NONE,
                    SCHEDULE.fragmentId,
                    SCHEDULE.ordinal,
                    SCHEDULE.label
                ).setIcon(SCHEDULE.icon)
            } else if (!isScheduleEnabled && getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(
                    IS_SCHEDULE_ENABLED, false
                )
            ) {
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                    .putBoolean(IS_SCHEDULE_ENABLED, false).apply()

                binding.bottomNavigation.menu.removeItem(SCHEDULE.fragmentId)
                if (activeFragment is ScheduleFragment) {
                    // The schedule tab is being shown, so it is replaced by sessions with
                    // shouldDestroyPrevious set, which also evicts the schedule fragment from
                    // fragmentMap.
                    val sessionsFragment = getOrCreateFragment(SESSIONS.fragmentId)!!
                    switchFragment(sessionsFragment, true)

                    val sessionsMenuItem =
                        binding.bottomNavigation.menu.findItem(SESSIONS.fragmentId)
                    // The removed item was the checked one, so the sessions item is checked to
                    // keep the bar in step with the visible fragment.
                    sessionsMenuItem?.isChecked = true
                } else {
                    // Schedule is not on screen but may still be cached or hidden in the fragment
                    // manager; it is removed from both so a later re-enable creates a new
                    // instance.
                    val scheduleFragment = fragmentMap[SCHEDULE.fragmentId]
                    scheduleFragment?.let {
                        if (it.isAdded) {
                            supportFragmentManager.beginTransaction().remove(it)
                                .commitAllowingStateLoss()
                        }
                        fragmentMap.remove(SCHEDULE.fragmentId)
                    }
                }
                // Stops the calendar state machine; a later re-enable attaches a new observer
                // through initCalendarObservers.
                scheduleViewModel.initializationState.removeObservers(this)
            }
        }

// Listen for events from fragments
        lifecycleScope.launch {
            // Collected in lifecycleScope, so the loop ends with the activity.
            sharedHomeViewModel.dataFromFragment.collect { event ->
                Timber.i("HomeActivity : event received from fragment : $event")
                when (event) {
                    is InitializeAnalyticsTracker -> {
                        val packageInfo =
                            applicationContext.packageManager.getPackageInfo(
                                applicationContext.packageName,
                                0
                            )
                        val version = packageInfo.versionName
                        val displayMetrics = applicationContext.resources.displayMetrics
                        // Short and long screen sides regardless of orientation; 1080x2400 and
                        // 2400x1080 both give minSize 1080 and maxSize 2400.
                        val minSize = minOf(displayMetrics.heightPixels, displayMetrics.widthPixels)
                        val maxSize = maxOf(displayMetrics.heightPixels, displayMetrics.widthPixels)
                        // A null versionName is sent as an empty string.
                        viewModel.fetchInternalAnalyticsTrackingDetails(
                            version ?: "",
                            minSize,
                            maxSize
                        )
                    }

                    is ShowCalenderCoachmark -> {
                        showNavCoachmark()

                    }

                    else -> nop()
                }
            }
        }
    }

    private fun initCalendarObservers() {
        // Drives calendar setup from the state: NOT_INITIALIZED starts the MSAL configuration,
        // INITIALIZED goes on to check the calendar, and INITIALIZING only waits for the next
        // state.
        scheduleViewModel.initializationState.observe(this) {
            Timber.d("ScheduleFragment : Observed initialization state is $it")
            when (it) {
                NOT_INITIALIZED -> {
                    Timber.d("ScheduleFragment: Not Initialized Screen")
                    scheduleViewModel.initializeMSALConfiguration()
                }

                INITIALIZING -> {
                    Timber.d("ScheduleFragment: Initializing Screen")
                }

                INITIALIZED -> {
                    Timber.d("ScheduleFragment: Initialized Screen")
                    scheduleViewModel.checkCalendarState()
                }

                else -> {
                    Timber.e("ScheduleFragment: Initialization State is null")
                }
            }
        }
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val cookieManager = CookieManager.getInstance()
        // Clears WebView session cookies each time the home layout is built; no completion
        // callback is needed.
        cookieManager.removeSessionCookies(null)
        val switchMeetingLink =
            intent.getStringExtra(SWITCH_MEETING_LINK)
        val switchMeetingDeeplink =
            intent.getStringExtra(SWITCH_MEETING_SWF_PARAMS)
        // A missing extra counts as not a first launch.
        val isFirstLaunch = intent.getBooleanExtra(IS_FIRST_LAUNCH, false)
        appUpdateViewModel.shouldCheckForAppUpdate(isFirstLaunch)
        // Must run after initDataBinding, since it fills binding.bottomNavigation and commits the
        // first fragment.
        setupBottomNavigation()
        reportManager.setCustomKey(Key.APP_LAUNCH_TYPE, "Direct")

        // The answer is handled by the isScheduleEnabled observer registered in initObservers,
        // which adds or removes the tab.
        viewModel.checkIfScheduleEnabled()
        handleMeetingSwitch(switchMeetingLink, switchMeetingDeeplink)

        // Gives the coachmark anchor the bottom bar's height at this moment, so the coachmark is
        // placed against the bar.
        val params = binding.coachmarkNavAnchor.layoutParams as ConstraintLayout.LayoutParams
        params.height = binding.bottomNavigation.height
        binding.coachmarkNavAnchor.layoutParams = params
    }

    companion object {
        const val SWITCH_MEETING_LINK = "SwitchMeetingLink"
        const val SWITCH_MEETING_SWF_PARAMS = "SwitchMeetingDeeplink"
        const val SHOW_RATE_DIALOG = "ShowRateDialog"
        /**
         * Second back press within this many milliseconds of the first leaves the screen.
         */
        private const val ACTIVITY_FINISH_TOAST_SHOW_TIME =
            3000L // 3 seconds before time window to exit
        /**
         * Public so other code can open the same preferences file that holds the schedule flag.
         */
        const val PREFS_NAME = "MyPrefs"
        private const val IS_SCHEDULE_ENABLED = "isScheduleEnabled"
        private const val IS_FIRST_LAUNCH = "isFirstLaunch"
        private const val IS_CALENDAR_COACHMARK_SHOWN = "isCalenderCoachMarkShown"
        /**
         * Separate preferences file holding only the coachmark-shown flag.
         */
        private const val COACHMARK_PREFS_CALENDAR = "coachmark_prefs_calendar"
        /**
         * By default clears the task and starts a new one; null or empty meeting strings are left
         * out, so handleMeetingSwitch then receives null for them.
         */
        fun newIntent(
            context: Context,
            setIntentFlags: Boolean = true,
            isFirstLaunch: Boolean = false,
            isDialogRequired: Boolean = false,
            switchMeetingLink: String? = null,
            switchMeetingSWFParams: String? = null
        ): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            if (setIntentFlags) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(IS_FIRST_LAUNCH, isFirstLaunch)
            intent.putExtra(SHOW_RATE_DIALOG, isDialogRequired)

            if (!switchMeetingLink.isNullOrEmpty()) {
                intent.putExtra(SWITCH_MEETING_LINK, switchMeetingLink)
            }
            if (!switchMeetingSWFParams.isNullOrEmpty()) {
                intent.putExtra(SWITCH_MEETING_SWF_PARAMS, switchMeetingSWFParams)
            }
            return intent
        }
    }

    /**
     * Shows the calendar coachmark at most once per install. The shown flag is written only after
     * a successful show, so a call made while the schedule is disabled returns early and leaves a
     * later event free to show it. Any coachmark already on screen is dismissed before the
     * schedule check.
     */
    internal fun showNavCoachmark() {
        val sharedPrefs = getSharedPreferences(COACHMARK_PREFS_CALENDAR, Context.MODE_PRIVATE)
        val alreadyShown = sharedPrefs.getBoolean(IS_CALENDAR_COACHMARK_SHOWN, false)
        if (alreadyShown) return
        calenderCoachmark?.dismissCoachMark()

        val preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        if (!preferences.getBoolean(IS_SCHEDULE_ENABLED, false)) {
            return
        }

        showCalenderCoachmark()
        sharedPrefs.edit().putBoolean(IS_CALENDAR_COACHMARK_SHOWN, true).apply()
    }

    /**
     * Builds a quiet coachmark anchored to coachmarkNavAnchor at the top right, with the minimum
     * coachmark width; its OK button goes through dismissCoachmark so the reference is cleared.
     */
    private fun showCalenderCoachmark() {
        calenderCoachmark = SpectrumCoachMark(
            this@HomeActivity, binding.coachmarkNavAnchor
        ).apply {
            setTitle(getString(R.string.coachmark_integrate_calendar_title))
            setStepText("  ")
            setContent(getString(R.string.coachmark_integrate_calendar_content))
            setPrimaryButtonText(getString(R.string.coachmark_ok_button))
            setQuietVariant(true)
            setCoachMarkWidth(
                resources.getDimensionPixelSize(R.dimen.spectrum_coachmark_dimensions_min_width)
            )

            selectPosition(SpectrumCoachMarkPosition.TOPRIGHT)
            setPrimaryButtonClickListener {
                dismissCoachmark()
            }
        }
        calenderCoachmark?.showCoachMark()
        // Starts the one-second grace period checked in dispatchTouchEvent.
        calendarCoachmarkShownTime = System.currentTimeMillis()
    }


    /**
     * Clearing the reference is what stops dispatchTouchEvent from consuming touches.
     */
    private fun dismissCoachmark() {
        calenderCoachmark?.dismissCoachMark()
        calenderCoachmark = null
    }


    /**
     * Order matters: menu items must exist before the listener and the first fragment, and
     * initializeFirstFragment sets activeFragment, without which switchFragment does nothing.
     */
    private fun setupBottomNavigation() {
        setupBottomNavMenuItems()
        setupBottomNavigationClickListener()
        initializeFirstFragment()
    }

    /**
     * Uses replace and commit, so any fragment already in the container is swapped out; the first
     * HomeBottomNavType entry is always the start tab.
     */
    private fun initializeFirstFragment() {
        val firstItemId = HomeBottomNavType.entries.first().fragmentId
        getOrCreateFragment(firstItemId)?.let { fragment ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.bottom_nav_fragment_container, fragment)
                .commit()
            activeFragment = fragment
        }
    }

    private fun setupBottomNavigationClickListener() {
        // Returning false refuses the selection for ids with no fragment, so the bar does not
        // highlight an item with nothing behind it.
        binding.bottomNavigation.setOnItemSelectedListener { menuItem ->
            getOrCreateFragment(menuItem.itemId)?.let { fragment ->
                switchFragment(fragment)
                true
            } ?: false
        }
    }


    /**
     * Lazily create and cache fragment instances based on menu item ID.
     */
    private fun getOrCreateFragment(itemId: Int): Fragment? {
        return fragmentMap.getOrPut(itemId) {
            when (itemId) {
                R.layout.fragment_sessions -> SessionsFragment.newInstance()
                R.layout.fragment_schedule -> ScheduleFragment.newInstance()
                R.layout.fragment_profile -> ProfileFragment.newInstance()
                else -> return null
            }
        }
    }

    /**
     * Order of handling: the sessions fragment may consume the touch first; otherwise an open
     * coachmark is dismissed and the touch consumed; otherwise normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val sessionsFragment =
            supportFragmentManager.fragments.firstOrNull { it is SessionsFragment }
        // 1. Let sessions fragment handle the touch first
        if (sessionsFragment is SessionsFragment && sessionsFragment.handleTouch(event)) {
            return true
        }

        // 2. If calendar coachmark is visible, consume and dismiss it
        if (calenderCoachmark != null) {
            // Touches in the first second after showing pass through without dismissing. Shown at
            // 5000 ms: a touch at 5600 is dispatched normally, while a touch at 6200 dismisses the
            // coachmark and is swallowed.
            val isEventFromVisibleWindow = System.currentTimeMillis() - (calendarCoachmarkShownTime) >= 1000
            if (isEventFromVisibleWindow) {
                calenderCoachmark?.dismissCoachMark()
                calenderCoachmark = null
                return true // Prevent other views from receiving touch
            }
        }

        // 3. Let normal event dispatching continue if no handler has consumed this
        return super.dispatchTouchEvent(event)
    }

    /**
     * Adds every entry except SCHEDULE, which is added only when the persisted flag is true.
     */
    private fun setupBottomNavMenuItems() {
        val nav = binding.bottomNavigation
        HomeBottomNavType.entries.forEachIndexed { index, item ->
            if (item != SCHEDULE || getSharedPreferences(
                    PREFS_NAME,
                    MODE_PRIVATE
                ).getBoolean(IS_SCHEDULE_ENABLED, false)
            ) {
                nav.menu.add(Menu.NONE, item.fragmentId, index, item.label).setIcon(item.icon)
            }
        }
    }

    /**
     * No-op when there is no active fragment or the target is already active. Without
     * shouldDestroyPrevious the current fragment is only hidden, so its state survives; with it,
     * the fragment is removed and evicted from fragmentMap. The target is added on first use and
     * shown afterwards.
     */
    private fun switchFragment(targetFragment: Fragment, shouldDestroyPrevious: Boolean = false) {
        activeFragment?.let { current ->
            if (current != targetFragment) {
                supportFragmentManager.beginTransaction().apply {
                    if (shouldDestroyPrevious) {
                        remove(current)
                        // Finds the cache key by value, since only the fragment instance is known
                        // here.
                        val key = fragmentMap.entries.firstOrNull { it.value == activeFragment }?.key
                        key?.let { fragmentMap.remove(it) }
                    } else {
                        hide(current)
                    }

                    if (!targetFragment.isAdded) {
                        add(R.id.bottom_nav_fragment_container, targetFragment)
                    } else {
                        show(targetFragment)
                    }
                    // Allows state loss so a switch triggered after state is saved, such as from
                    // an observer, does not throw.
                    commitAllowingStateLoss()
                }
                // Updated only when a transaction was made, matching the early checks above.
                activeFragment = targetFragment
            }
        }
    }

    private fun handleMeetingSwitch(
        switchMeetingLink: String?,
        switchMeetingSWFParams: String?
    ) {
        // Nothing happens unless the link is present and passes isValidMeetingUrl; the SWF
        // parameters only select which MeetingLaunchModel constructor is used.
        if (switchMeetingLink != null && switchMeetingLink.isValidMeetingUrl()) {
            startActivity(
                if (!switchMeetingSWFParams.isNullOrEmpty()) {
                    WelcomeActivity.newIntent(
                        context = this,
                        meetingLaunchModel = MeetingLaunchModel(
                            switchMeetingLink,
                            switchMeetingSWFParams,
                            true
                        )
                    )
                } else {
                    WelcomeActivity.newIntent(
                        context = this,
                        meetingLaunchModel = MeetingLaunchModel(
                            switchMeetingLink,
                            true
                        )
                    )
                }
            )
        }
    }


    override fun onResume() {
        super.onResume()
        // Stops the keep-alive service on every return to the home screen, then checks for the
        // rate dialog.
        KeepAliveService.forceStop(context = this)
        initRateExperienceDialog()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with the language picked below before any resources are loaded.
        super.attachBaseContext(Localization.onAttach(newBase!!, getHomeActivitySettingsLanguage()))
    }

    /**
     * Returns the device language if it is English, French or German, otherwise English.
     */
    private fun getHomeActivitySettingsLanguage(): String {
        // A device set to "es" gets "en", and one set to "fr" keeps "fr".
        val defaultLanguage = Locale.getDefault().language
        val languageToLoad: String =
            if (defaultLanguage == "en" || defaultLanguage == "fr" || defaultLanguage == "de") {
                defaultLanguage
            } else {
                "en"
            }
        return languageToLoad
    }

    override fun updateDismissDialogState() {
        // Lets the next onResume show the rate dialog again if no rating result has arrived.
        isDialogVisible = false
    }

    override fun onSubmitRating(
        rating: Rating,
        comment: String,
        problemFaced: BasicUserFacedIssues
    ) {
        Timber.i("onSubmit Rating ${rating.value()}")
        wasRateExperienceSubmitted = true

        // A rating of 3 or lower, including 3, only shows a confirmation toast; 4 or higher offers
        // the Play Store prompt.
        if (rating.value() <= 3) {
            showToastOnlyWhenRatingLessThanThree()
        } else {
            initRateUsOnPlayStore()
        }
    }

    override fun onError() {
        wasRateExperienceSubmitted = true
    }

    override fun onCancelRating() {
        wasRateExperienceSubmitted = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the outside-meeting analytics tracker when this activity is destroyed.
        InternalAnalyticsTrackerOutsideMeeting.getInstance().disconnect()
    }

    private fun showForceUpdateFragment(newFeaturesInForceUpdate: String) {
        val forceUpdateFragment: ForceUpdateFragment = ForceUpdateFragment()
        supportFragmentManager.beginTransaction().apply {
            val arguments = Bundle()
            arguments.putString("newFeatureInForceUpdate", newFeaturesInForceUpdate)
            forceUpdateFragment.arguments= arguments
            // Placed over the coordinator_snackbar container and added to the back stack, with the
            // new-features text passed as an argument.
            replace(R.id.coordinator_snackbar, forceUpdateFragment).addToBackStack(null).commit()
        }
        isBackPressedToastEnabled = false
    }

    private fun showFlexibleUpdateDialogBox(newFeaturesInFlexibleUpdate: String) {
        FlexibleUpdateDialog.newInstance().also { flexibleUpdateDialog ->
            val args = Bundle()
            args.putString(
                "newFeaturesInFlexibleUpdate", newFeaturesInFlexibleUpdate
            )
            flexibleUpdateDialog.arguments = args
            // Shown with the shared TAG, with the new-features text passed as an argument.
            flexibleUpdateDialog.show(supportFragmentManager, TAG)

        }
    }

    private fun initRateExperienceDialog() {
        // Needs the SHOW_RATE_DIALOG extra set to true, no rating result yet and no dialog already
        // visible; an intent without extras shows nothing.
        intent.extras?.also { bundle ->
            if (bundle.getBoolean(SHOW_RATE_DIALOG, false) && !wasRateExperienceSubmitted && !isDialogVisible) {
                isDialogVisible = true
                RateExperienceDialog().also {
                    it.show(supportFragmentManager, it.tag)
                }
                // The feedback-shown event is sent once for each time the dialog is shown.
                postInternalAnalyticsData()
            }
        }
    }

    private fun postInternalAnalyticsData() {
        // With no tracker instance, no event is sent.
        analytics?.trackEvent(InternalAnalyticsFields.EVENT_USER_FEEDBACK_SHOWN)
    }

    private fun initRateUsOnPlayStore() {
        RateUsOnPlayStore().also {
            it.show(supportFragmentManager, it.tag)
        }
    }

    /**
     * Positive toast on the coordinator snackbar area, shown for ratings of 3 or lower.
     */
    private fun showToastOnlyWhenRatingLessThanThree() {
        showToast(
            anchor = binding.coordinatorSnackbar,
            type = SpectrumToastType.POSITIVE,
            text = getString(R.string.feedback_recorded),
            duration = TOAST_LENGTH_DEFAULT
        )
    }

    /**
     * Double press to leave. With backPressedTime 0, a press at 10000 ms gives a difference of
     * 10000, so the toast is shown and 10000 recorded; a press at 11500 gives 1500, under 3000, so
     * the toast is cancelled and default back handling runs; a press at 14000 instead gives 4000
     * and starts over.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - backPressedTime

        if (timeDifference < ACTIVITY_FINISH_TOAST_SHOW_TIME) {
            backToast?.cancel()
            super.onBackPressed()
            return
        } else {
            if (isBackPressedToastEnabled) {
                backToast =
                    Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT)
                backToast?.show()
            }
        }
        // Recorded even when the toast is disabled, so a second quick press still passes through.
        backPressedTime = currentTime

    }
}
