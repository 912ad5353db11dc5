/*
 * Runs the home screen, where a user types, picks or deep-links a meeting room and is sent on to
 * the next screen. Most entry paths lead to requestMeetingMetaData, which loads the room's
 * metadata through HomeViewModel: typed links, recent or favourite cards, tray actions, deep
 * links, meeting-switch extras, play-store links and passcode retries. The observers registered in
 * initObservers then react. onMeetingMetaData records the room in recents or favourites and
 * chooses a launch path, and onLaunchMeetingStatus opens the green screen or the entry screen and
 * finishes this activity. onResume parses deep links into viewModel.intentData, and they are acted
 * on only once the crash state is INITIALIZED. Local copies of the recent and favourite lists back
 * the tab list, the star icon and the room-id lookups.
 */
package com.adobe.connect.android.mobile.view.homepage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.service.foreground.KeepAliveService
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.decodeParam
import com.adobe.connect.android.mobile.util.extractMeetingId
import com.adobe.connect.android.mobile.util.extractQueryParamValue
import com.adobe.connect.android.mobile.util.extractRoomLinkFromMeetingUrl
import com.adobe.connect.android.mobile.util.extractRoomLinkFromSwf
import com.adobe.connect.android.mobile.util.extractServerURL
import com.adobe.connect.android.mobile.util.extractSwfParams
import com.adobe.connect.android.mobile.util.extractSwfParamsNew
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.isValidMeetingUrl
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.notNullOrEmpty
import com.adobe.connect.android.mobile.util.openLink
import com.adobe.connect.android.mobile.util.removeInputTextError
import com.adobe.connect.android.mobile.util.scrapDomainName
import com.adobe.connect.android.mobile.util.setTripleClickListener
import com.adobe.connect.android.mobile.util.showInputTextError
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.util.localization.Localization
import com.adobe.connect.android.mobile.view.devconsole.fragment.DevHostFragment
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.homepage.adapter.MeetingRoomAdapter
import com.adobe.connect.android.mobile.view.homepage.dialog.AppCrashUserConsentDialog
import com.adobe.connect.android.mobile.view.homepage.dialog.ClearConfirmationDialog
import com.adobe.connect.android.mobile.view.homepage.dialog.TabType
import com.adobe.connect.android.mobile.view.homepage.fragment.EnterPasscodeFragment
import com.adobe.connect.android.mobile.view.homepage.fragment.ResetPasswordFragment
import com.adobe.connect.android.mobile.view.homepage.util.CrashState
import com.adobe.connect.android.mobile.view.homepage.util.IntentData
import com.adobe.connect.android.mobile.view.homepage.util.MeetingMetaResource
import com.adobe.connect.android.mobile.view.homepage.viewmodel.HomeViewModel
import com.adobe.connect.android.mobile.view.joiningExperience.EntryScreenActivity
import com.adobe.connect.android.mobile.view.joiningExperience.MobileAccessDeniedActivity
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.dialog.Update.FlexibleUpdateDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.BasicUserFacedIssues
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.Rating
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.RateUsOnPlayStore
import com.adobe.connect.android.platform.model.MeetingRoom
import com.adobe.connect.android.platform.model.MeetingRoomFavourite
import com.adobe.connect.android.platform.model.MeetingRoomRecent
import com.adobe.connect.android.platform.model.MeetingRoomSession
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.util.TimberJ
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectList
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItem
import com.adobe.spectrum.spectrumtextfield.SpectrumTextField
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import com.adobe.spectrum.spectrumtooltip.Gravity
import com.adobe.spectrum.spectrumtooltip.SpectrumTooltip
import com.adobe.spectrum.spectrumtray.SpectrumTray
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import timber.log.Timber
import com.adobe.connect.android.mobile.view.meeting.dialog.Update.ForceUpdateFragment
import java.io.UnsupportedEncodingException
import java.util.Locale
import kotlinx.coroutines.flow.collect

/**
 * Serves as the callback target for the room adapter, the clear and crash-consent dialogs, the
 * passcode fragment and the rating dialog, so those components report back into this activity's
 * state.
 */
class HomeActivity : ConnectActivity(),
    MeetingRoomAdapter.ClickListener,
    ClearConfirmationDialog.OnDialogClickListener,
    EnterPasscodeFragment.EnterPasscodeFragmentCallbacks,
    AppCrashUserConsentDialog.OnCrashConsentClickListener,
    RateExperienceDialog.OnRateExperienceListener {

    companion object {

        /**
         * Boolean intent extra; when it is true, onResume offers the rate-experience dialog, at
         * most once per activity instance.
         */
        const val SHOW_RATE_DIALOG = "ShowRateDialog"

        /**
         * Used by getRecentRoomId to build the other-protocol form of a link, so an http and an
         * https entry for the same room are treated as one recent.
         */
        const val HTTPS_PROTOCOL = "https://"
        const val HTTP_PROTOCOL = "http://"
        /**
         * Intent extras carrying a meeting link and its launcher parameters; initLayout passes
         * both to handleMeetingSwitch.
         */
        const val SWITCH_MEETING_LINK = "SwitchMeetingLink"
        const val SWITCH_MEETING_SWF_PARAMS = "SwitchMeetingDeeplink"

        /**
         * Extra key under which the loaded MeetingMetaData is passed to the green screen and to
         * the login screen.
         */
        const val MEETING_META_DATA = "MeetingMetaData"
        fun newIntent(context: Context, extras: Bundle? = null): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            // CLEAR_TASK together with NEW_TASK makes this activity the root of a fresh task, so
            // any screens below it are discarded and back leaves the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            extras?.let {
                intent.putExtras(extras)
            }
            return intent
        }
    }

    /**
     * Created in initRecyclerView during initLayout; setInitialData and the tab listener refill it
     * from the local lists.
     */
    private lateinit var adapter: MeetingRoomAdapter

    private val viewModel by viewModels<HomeViewModel>()

    /**
     * Set by every rating callback, so initRateExperienceDialog does not offer the dialog again on
     * a later onResume.
     */
    private var wasRateExperienceSubmitted = false

    /**
     * True while the rating dialog is showing and cleared in updateDismissDialogState; it stops a
     * second dialog when onResume runs again.
     */
    var isDialogVisible = false
    /**
     * Set when a browser launch reaches the update check; showGreeenScreenActivity and
     * showFlexibleUpdateDialogBox act on it only while it is true.
     */
    private var isMeetingLaunhViaBrowser = false

    private lateinit var roomLinkTextInfo: AppCompatTextView

    /**
     * Local copies of the view model's favourite and recent rooms. The LiveData observers replace
     * them, and tab switching, star labelling and the id lookups read them.
     */
    private var favouriteList = mutableListOf<MeetingRoom>()
    private var recentList = mutableListOf<MeetingRoom>()

    /**
     * Launcher parameters from a meeting-switch intent. The next metadata result consumes them and
     * resets them to null, whether it fails, hits a wrong passcode or succeeds.
     */
    private var switchMeetingSWFParams: String? = null
    /**
     * Cookie or deeplink session id sent with the latest metadata request; resolveLaunchingScreen
     * offers the passcode screen only when this is non-null.
     */
    private var currentServerSavedCookie: String? = null
    private val analytics = InternalAnalyticsTrackerInsideMeeting.getInstance()

    /**
     * Preferences file holding the update prompt's not-now timestamp and its isButtonClicked flag.
     */
    private val PREFS_NAME = "MyPrefs"
    override fun initDataBinding() {
        // no-op
    }

    override fun initViewModel() {
        // no-op
    }

    /**
     * Binds every view model stream to a handler. The mobile-access-denied stream is a coroutine
     * flow, so it is collected in lifecycleScope rather than observed.
     */
    override fun initObservers() {
        super.initObservers()

        viewModel.recentRooms().observe(this, { recentRooms -> onRecentRooms(recentRooms) })
        viewModel.favoriteRooms().observe(this, { favoriteRooms -> onFavoriteRooms(favoriteRooms) })
        viewModel.appCrashState.observe(this, { appCrashState -> onAppCrashState(appCrashState) })
        viewModel.logoutStatus.observe(this, { status -> onLogoutStatus(status) })
        viewModel.launchMeetingStatus.observe(this, { status -> onLaunchMeetingStatus(status) })
        viewModel.meetingMetaData.observe(this, { meetingMetaData -> onMeetingMetaData(meetingMetaData) })
        // noUpgradeRequired reaches showGreeenScreenActivity, which only does something while a
        // browser launch is waiting on the update check.
        viewModel.noUpgradeRequired.observe(this, { noUpgradeRequired -> showGreeenScreenActivity(noUpgradeRequired) })
        viewModel.meetingRoomSessions().observe(this, { sessions -> onMeetingRoomSessionsChanged(sessions) })
        viewModel.mustUpgradeFor.observe(this, { newFeatures -> showForceUpdateFragment(newFeatures) })
        viewModel.recommendedUpgradeFor.observe(this, { newFeatures -> showFlexibleUpdateDialogBox(newFeatures) })
        lifecycleScope.launchWhenCreated {
            viewModel.mobileAccessDeniedFlow.collect { metaData ->
                handleMeetingEntryDenied(metaData)
            }
        }
    }

    /**
     * Inflates the layout, clears WebView session cookies and reads the launch extras. It then
     * decides whether to check for an app update, wires the widgets, and finally starts any
     * meeting-switch or play-store link request.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_home)
        // Drops WebView session cookies each time the home screen is created; persistent cookies
        // are left in place.
        CookieManager.getInstance().removeSessionCookies(null)

        val switchMeetingLink = intent.getStringExtra(SWITCH_MEETING_LINK)
        val switchParamsString = intent.getStringExtra(SWITCH_MEETING_SWF_PARAMS)
        // Both extras default to false or null when absent, so a normal launch skips the update
        // check and the play-store link handling.
        var isFirstLaunch = intent.getBooleanExtra("isFirstLaunch", false)
        var playStoreUrl = intent.getStringExtra("playStoreUrl")

        roomLinkTextInfo = findViewById(R.id.room_link_text_info)
        // Returning true consumes the long press, so no default long-click handling runs on the
        // info text.
        roomLinkTextInfo.setOnLongClickListener {
            true
        }

        val currentTime = System.currentTimeMillis()
        // Defaulting to currentTime means a missing timestamp gives a difference of zero, so the
        // flag is not reset.
        val lastFetchedTime = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong("last_fetched_time_for_not_now_button", currentTime)

        // Calculate the time difference in milliseconds
        val timeDifference = currentTime - lastFetchedTime

        // Define the duration equivalent to one week in milliseconds
        val oneWeekInMillis = 7 * 24 * 60 * 60 * 1000

        // oneWeekInMillis is 7*24*60*60*1000 = 604,800,000 ms, which fits in Int. A timestamp
        // eight days old gives 691,200,000 ms, which resets the flag and lets the update prompt
        // appear again.
        if (timeDifference >= oneWeekInMillis) {
            // Set isButtonClicked to false
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("isButtonClicked", false).apply()
        }
        val isButtonClicked = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("isButtonClicked", false)
        // The update check runs only on a first launch and only while the not-now flag is unset.
        if (isFirstLaunch && !isButtonClicked) {
            viewModel.getAppUpdateInfo(applicationContext)
        }

        setTitle(R.string.home_page_activity_label)

        initRecyclerView()

        initToolbar()

        initRoomLinkTextChange()

        initTab()

        // Marked Direct here; onMeetingMetaData overwrites it with Browser for switch and browser
        // launches.
        reportManager.setCustomKey(Key.APP_LAUNCH_TYPE, "Direct")

        handleMeetingSwitch(switchMeetingLink, switchParamsString)

        // A play-store link is normalised like a typed link; an invalid one marks the input field
        // and shows the invalid-link toast.
        playStoreUrl?.let { playStoreUrl ->
            val meetingUrl = formatRoom(playStoreUrl.trim())
            if (isValidMeetingUrl(meetingUrl)) {
                requestMeetingMetaData(meetingUrl, null)
            } else {
                showRoomLinkError()
            }
        }
    }

    /**
     * Both extras must be present and the link valid, otherwise the extras are ignored without any
     * message. Keeping the params in switchMeetingSWFParams routes the next successful metadata
     * result into the switch branch of onMeetingMetaData.
     */
    private fun handleMeetingSwitch(switchMeetingLink: String?, switchParamsString: String?) {
        if (switchParamsString != null && switchMeetingLink != null && isValidMeetingUrl(switchMeetingLink)) {
            this.switchMeetingSWFParams = switchParamsString
            val meetingUrl = switchMeetingLink
            requestMeetingMetaData(meetingUrl, null)
        }
    }

    /**
     * Stops the keep-alive service and re-parses the current intent's deep link. It acts on the
     * link only if the crash check has already finished; until then onAppCrashState does the same
     * work when the state turns INITIALIZED.
     */
    override fun onResume() {
        super.onResume()

        KeepAliveService.forceStop(this)
        initIntentData()

        // Only handle the deeplink once the crash state is initialized
        if (viewModel.appCrashState.value === CrashState.INITIALIZED) {
            TimberJ.i(TAG, "activeMeeting = ${GlobalMeetingParams.activeMeeting}")
            // With no active meeting, the deep link starts the normal join flow. With one active,
            // the link and its parameters go straight to MeetingActivity.
            if (!GlobalMeetingParams.activeMeeting) {
                TimberJ.i(TAG, "Handle deeplink method called")
                handleDeeplinkIntent()
            } else {
                TimberJ.i(TAG, "Meeting activity flow triggered")
                getMeetingLinkParamsPair()?.also { (meetingLink, swfParams) ->
                    startActivity(Intent(this, MeetingActivity::class.java).also {
                        it.putExtra("roomLink", meetingLink)
                        it.putExtra("roomSWFParams", swfParams)
                    })
                }
            }
        }

        // Checked on every resume; the submitted and visible flags keep the dialog to one showing.
        initRateExperienceDialog()
    }

    /**
     * Builds the (roomLink, params) pair for MeetingActivity, trying the swf uri, then the meeting
     * url, then a plain room link. It returns null when there is no intent data, no field is set,
     * or the swf link or the formatted plain link fails validation.
     */
    private fun getMeetingLinkParamsPair(): Pair<String, String>? {
        return viewModel.intentData?.run {
            when {
                connectProSwfUri.isNotEmpty() -> {
                    val meetingLink = extractRoomLinkFromSwf(connectProSwfUri)
                    if (isValidMeetingUrl(meetingLink)) {
                        meetingLink to connectProSwfUri
                    } else null
                }
                connectProMeetingUrl.isNotEmpty() -> {
                    val meetingLink = extractRoomLinkFromMeetingUrl(connectProMeetingUrl)
                    meetingLink to connectProMeetingUrl
                }
                roomLinkUri.isNotEmpty() -> {
                    val formattedRoomLink = formatRoom(roomLinkUri)
                    if (isValidMeetingUrl(formattedRoomLink)) {
                        formattedRoomLink to roomLinkUri
                    } else null
                }
                else -> null
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets the next onResume, through initIntentData, parse the
        // new deep link instead of the one the activity was created with.
        setIntent(intent)
    }

    override fun onBackPressed() {
        // The count is read before super pops the entry. With one entry left, popping returns to
        // the bare home screen, so an app bar hidden by the developer console or reset-password
        // screen is shown again.
        if (supportFragmentManager.backStackEntryCount == 1) {
            findViewById<AppBarLayout>(R.id.home_appbarLayout).visibility = View.VISIBLE
        }
        super.onBackPressed()
    }

    /**
     * Attach the [Context] to base context for language localization functionality.
     *
     * @param newBase Base context provided by android-system.
     */
    override fun attachBaseContext(newBase: Context?) {
        // The locale-wrapped context is built before the base is attached, so resource lookups in
        // this activity use the chosen language.
        super.attachBaseContext(Localization.onAttach(context = newBase!!, language = getHomeActivitySettingsLanguage()))
    }

    // Returns the device language if it is supported, English otherwise.
    private fun getHomeActivitySettingsLanguage(): String {
        // A device set to German yields 'de'; Japanese falls back to 'en'.
        val deviceAppLanguage = Locale.getDefault().language
        return when (deviceAppLanguage) {
            "en", "fr", "de" -> deviceAppLanguage
            else -> "en"
        }
    }

    /**
     * Adapter callback: hiding the clear-all button also stretches the list to full height through
     * setRecyclerViewParams.
     */
    override fun onHideClearButton(hide: Boolean) {
        findViewById<SpectrumActionButton>(R.id.button_clear_all).visibility = if (hide) View.GONE else View.VISIBLE
        setRecyclerViewParams(hide)
    }

    // region MeetingRoomAdapter.ClickListener
    override fun onMeetingRoomItemClicked(meetingRoom: MeetingRoom) {
        Timber.i("Room Item clicked")
        // Remembering the room makes onMeetingMetaData take the card-click branch, which refreshes
        // existing entries through resolveInsertOrUpdateRoom.
        viewModel.selectedMeetingRoom = meetingRoom
        requestMeetingMetaData(meetingUrl = meetingRoom.roomLink, null)
    }

    override fun onMeetingRoomOptionClicked(meetingRoom: MeetingRoom) {
        Timber.i("OPTIONS CLICKED")
        // The tray's actions depend on the tab. Recents offer add-to-favourites and removal from
        // recents; favourites offer removal from favourites.
        val trayList: List<SpectrumSelectListItem> = when (viewModel.selectedTab) {
            TabType.RECENTS -> getTrayRecentList(meetingRoom)
            TabType.FAVOURITES -> getTrayFavouriteList()
        }
        createTray(trayList, meetingRoom)
    }
    // endregion

    // region ClearConfirmationDialog.OnDialogClickListener
    override fun onDialogClearAllFavourites() {
        viewModel.deleteAllFavourites()
    }

    override fun onDialogClearAllRecents() {
        viewModel.deleteAllRecents()
    }
    // endregion

    // region AppCrashUserConsentDialog.OnCrashConsentClickListener
    override fun onDialogAppCrashAction() {
        // The consent dialog's action asks the view model to update the crash state; whatever
        // state it then posts reaches onAppCrashState.
        viewModel.requestUpdateCrashState()
    }
    // endregion

    override fun updateDismissDialogState() {
        // Clears the visible flag so initRateExperienceDialog may offer the dialog again, unless a
        // rating callback has already set wasRateExperienceSubmitted.
        this.isDialogVisible = false
    }

    // region Rating Dialog
    override fun onSubmitRating(rating: Rating, comment: String, problemFaced: BasicUserFacedIssues) {
        Timber.i("onSubmit Rating ${rating.value()}")
        this.wasRateExperienceSubmitted = true
        // Ratings of 3 or below only confirm with a toast; 4 and above open the Play Store rating
        // prompt. A rating of 3 shows the toast, and 4 opens RateUsOnPlayStore.
        if (rating.value() <= 3) {
            showToastOnlyWhenRatingLessThanThree()
        } else {
            initRateUsOnPlayStore()
        }
    }

    /**
     * Errors and cancels also count as submitted, so the dialog is not offered again in this
     * activity instance.
     */
    override fun onError() {
        this.wasRateExperienceSubmitted = true
    }

    override fun onCancelRating() {
        this.wasRateExperienceSubmitted = true
    }
    // endregion

    private fun setInitialData() {
        // Refills the adapter from whichever local list matches the selected tab; both list
        // observers call it after their list changes.
        when (viewModel.selectedTab) {
            TabType.RECENTS -> adapter.setRoomList(recentList, TabType.RECENTS)
            TabType.FAVOURITES -> adapter.setRoomList(favouriteList, TabType.FAVOURITES)
        }
    }

    /**
     * Reached from the noUpgradeRequired observer. It launches only for a browser launch whose app
     * version is current, taking the swf uri from the parsed intent data.
     */
    private fun showGreeenScreenActivity(isAppVersionUpToDate: Boolean) {
        if (isMeetingLaunhViaBrowser) {
            if (isAppVersionUpToDate) {
                val intentData = viewModel.intentData!!
                viewModel.requestMeetingLaunchFromBrowser(intentData.connectProSwfUri)
            }
        }
    }

    private fun showForceUpdateFragment(newFeatures: String) {
        // Replaces the fragment container with the forced-update screen and puts it on the back
        // stack, passing the feature text as an argument.
        val fragment = ForceUpdateFragment()
        val transaction = supportFragmentManager.beginTransaction()
        val args = Bundle()
        args.putString("newFeatureInForceUpdate", newFeatures)
        fragment.arguments = args
        transaction.replace(R.id.fragment_container, fragment).addToBackStack(null).commit()
    }

    private fun showFlexibleUpdateDialogBox(newFeatures: String) {
        val dialog = FlexibleUpdateDialog()
        val args = Bundle()
        // In browser-launch mode the progress bar is hidden before the optional-update dialog
        // opens.
        if (isMeetingLaunhViaBrowser) {
            findViewById<View>(R.id.progress).visibility = View.GONE
        }
        args.putString("newFeaturesInFlexibleUpdate", newFeatures)
        dialog.arguments = args
        dialog.show(supportFragmentManager, TAG)
    }

    private fun initRecyclerView() {
        adapter = MeetingRoomAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
    }

    private fun initToolbar() {
        // The right toolbar button signs out; onLogoutStatus controls whether it is visible.
        findViewById<AppCompatButton>(R.id.toolbar_right_text_button).setOnClickListener {
            viewModel.requestSignOut()
        }
        // A triple click on the toolbar opens the developer console, but only when no fragment is
        // stacked. It hides the app bar, and onBackPressed shows the bar again.
        findViewById<RelativeLayout>(R.id.toolbar_container).setTripleClickListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                findViewById<AppBarLayout>(R.id.home_appbarLayout).visibility = View.GONE
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, DevHostFragment()).addToBackStack(null).commit()
            }
        }
    }

    private fun initRateExperienceDialog() {
        // Shows the rating dialog only when the current intent asks for it, no rating callback has
        // fired yet and the dialog is not already visible. Each showing is reported to analytics.
        intent.extras?.let {
            if (it.getBoolean(SHOW_RATE_DIALOG, false) && !wasRateExperienceSubmitted && !isDialogVisible) {
                isDialogVisible = true
                RateExperienceDialog().apply {
                    show(supportFragmentManager, this.tag)
                }
                postInternalAnalyticsData()
            }
        }
    }

    private fun postInternalAnalyticsData() {
        analytics?.trackEvent(InternalAnalyticsFields.EVENT_USER_FEEDBACK_SHOWN)
    }

    private fun initRateUsOnPlayStore() {
        RateUsOnPlayStore().apply {
            show(supportFragmentManager, this.tag)
        }
    }

    private fun showToastOnlyWhenRatingLessThanThree() {
        showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.POSITIVE, getString(R.string.feedback_recorded), TOAST_LENGTH_DEFAULT)
    }

    private fun initRoomLinkTextChange() {
        // On each edit the error state is cleared and the star icon re-checked against favourites.
        // Continue is enabled only for non-empty input of at least three trimmed characters: ' ab
        // ' trims to 'ab' and keeps it disabled, while 'abc' enables it. Exceptions are logged and
        // swallowed.
        findViewById<SpectrumTextField>(R.id.room_link_inputText).afterTextChanged {
            try {
                removeInputTextError(findViewById<SpectrumTextField>(R.id.room_link_inputText))
                labelStarIcon()
                findViewById<SpectrumActionButton>(R.id.button_continue).isEnabled = findViewById<SpectrumTextField>(R.id.room_link_inputText).notNullOrEmpty
                        && findViewById<SpectrumTextField>(R.id.room_link_inputText).text.toString().trim().length >= 3
            } catch (exp: Exception) {
                Timber.e(exp)
            }
        }
    }

    private fun initTab() {
        // getTabAt uses the enum's ordinal, while the listener maps position 0 to RECENTS and any
        // other position to FAVOURITES. The two agree only while TabType's order matches the tabs.
        findViewById<TabLayout>(R.id.tabLayout).apply {
            // Selecting before the listener is attached means this initial selection does not call
            // onTabSelected.
            getTabAt(viewModel.selectedTab.ordinal)?.select()
        }.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewModel.selectedTab = when (tab.position) {
                        0 -> TabType.RECENTS
                        else -> TabType.FAVOURITES
                    }
                    when (viewModel.selectedTab) {
                        TabType.RECENTS -> adapter.setRoomList(recentList, TabType.RECENTS)
                        TabType.FAVOURITES -> adapter.setRoomList(favouriteList, TabType.FAVOURITES)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // no-op
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // no-op
                }
            }
        )
    }

    /**
     *
     * Joining methods
     *
     * Reads the deeplink of the launching intent: connectpro/connectprov2 launcher uris,
     * password reset links, room links and room links carrying a session cookie.
     */
    private fun initIntentData() {
        // Does nothing unless the intent has both an action and a data uri, so an earlier
        // viewModel.intentData is otherwise kept. The order of branches matters: swf checks come
        // before meeting-url checks, and the 'system' and 'session=' substring tests only see uris
        // that matched no scheme case.
        val intentAction = intent.action
        val uriData = intent.data

        if (intentAction != null && uriData != null) {
            // Uri/Deeplink parameters
            val uriParams = uriData.toString()
            // The session value is masked in the log: '...room?session=abc&x=1' is logged as
            // '...room?session=***&x=1'.
            TimberJ.i(TAG, "Uriparams coming from intent data is ${uriParams.replace(Regex("session=[^&]*"), "session=***")}")

            // Extract intent data as connectpro scheme
            val intentData = when {
                // A 'connectpro' uri containing 'swfUrl' yields connectProSwfUri. Without 'swfUrl'
                // but containing 'meetingurl' in any letter case, it yields connectProMeetingUrl
                // instead.
                uriData.scheme == "connectpro" && uriParams.contains("swfUrl") -> {
                    IntentData(connectProSwfUri = extractSwfParams(uriParams), connectProScheme = "connectpro")
                }

                // Extract intent data as connectprov2 scheme
                uriData.scheme == "connectprov2" && uriParams.contains("swfUrl") -> {
                    IntentData(connectProSwfUri = extractSwfParamsNew(uriParams), connectProScheme = "connectprov2")
                }

                // Extract meeting url of a connectpro scheme
                uriData.scheme == "connectpro" && uriParams.lowercase().contains("meetingurl") -> {
                    IntentData(connectProMeetingUrl = extractSwfParams(uriParams), connectProScheme = "connectpro")
                }

                // Extract meeting url of a connectprov2 scheme
                uriData.scheme == "connectprov2" && uriParams.lowercase().contains("meetingurl") -> {
                    IntentData(connectProMeetingUrl = extractSwfParamsNew(uriParams), connectProScheme = "connectprov2")
                }

                // Any uri that reaches this test and contains 'system' anywhere is treated as a
                // password-reset link.
                uriParams.contains("system") -> {
                    IntentData(resetPasswordUri = uriParams)
                }

                // A non-empty 'session' query value makes this a session-carrying room link. The
                // value is extracted twice, once for the test and once to store it.
                uriParams.contains("session=") && extractSessionId(uriParams) != String.EMPTY -> {
                    IntentData(
                        roomLinkUri = uriParams,
                        sessionId = extractSessionId(uriParams)
                    )
                }

                else -> {
                    // Anything else is kept raw as a room link; handleDeeplinkIntent or
                    // getMeetingLinkParamsPair format and validate it later.
                    IntentData(roomLinkUri = uriParams)
                }
            }

            viewModel.intentData = intentData
        }
    }

    /**
     * Reads the 'session' query parameter through the project's extractQueryParamValue extension;
     * initIntentData treats an empty result as no session.
     */
    private fun extractSessionId(params: String): String {
        val urlQuerySanitizer = UrlQuerySanitizer()
        return urlQuerySanitizer.extractQueryParamValue(
            params,
            "session"
        )
    }

    /**
     * Maps the crash-check state to the UI. It shows a spinner while initializing and runs the
     * deep-link or active-meeting handling once initialized. When a crash is pending, it shows the
     * consent dialog and leaves the spinner visible.
     */
    private fun onAppCrashState(appCrashState: CrashState) {
        when (appCrashState) {

            CrashState.INITIALIZING -> {
                setProgressBar(View.VISIBLE)
            }
            CrashState.INITIALIZED -> {
                setProgressBar(View.GONE)
                // Same branching as in onResume, so the deep link is handled whichever of the two
                // sees INITIALIZED.
                if (!GlobalMeetingParams.activeMeeting)
                    handleDeeplinkIntent()
                else {
                    getMeetingLinkParamsPair()?.also { (meetingLink, swfParams) ->
                        startActivity(Intent(this, MeetingActivity::class.java).also {
                            it.putExtra("roomLink", meetingLink)
                            it.putExtra("roomSWFParams", swfParams)
                        })
                    }
                }
            }
            CrashState.SHOW_CRASH_DIALOG -> {
                setProgressBar(View.VISIBLE)
                addDialog(this, AppCrashUserConsentDialog())
            }
        }

        Timber.i("Crash state changed to: $appCrashState")
    }

    /**
     * LiveData listeners
     */
    private fun onRecentRooms(recentRooms: List<MeetingRoom>) {
        // The cast assumes the LiveData list is a MutableList. The tabs and list are hidden only
        // when both recents and favourites are empty.
        recentList = recentRooms as MutableList<MeetingRoom>
        setInitialData()
        labelStarIcon()
        // Prefills the input with the most recent room only if the field is still empty.
        setLastUsedMeeting(recentList)
        if (recentList.isEmpty() && favouriteList.isEmpty()) {
            hideTabs()
        } else {
            showTabs()
        }
    }

    private fun onFavoriteRooms(favoriteRooms: List<MeetingRoom>) {
        favouriteList = favoriteRooms as MutableList<MeetingRoom>
        setInitialData()
        labelStarIcon()
        if (favouriteList.isEmpty() && recentList.isEmpty()) {
            hideTabs()
        } else {
            showTabs()
        }
    }

    /**
     * Any status other than the two known strings leaves the sign-out button unchanged.
     */
    private fun onLogoutStatus(status: String) {
        when (status) {
            "logged in" -> {
                findViewById<AppCompatButton>(R.id.toolbar_right_text_button).visibility = View.VISIBLE
            }

            "logged out" -> {
                findViewById<AppCompatButton>(R.id.toolbar_right_text_button).visibility = View.GONE
            }
        }
    }

    private fun onMeetingRoomSessionsChanged(meetingRoomSessions: List<MeetingRoomSession>?) {
        // Hands the sessions to the view model and shows the sign-out button only when at least
        // one session exists; null counts as none.
        viewModel.setMeetingRoomSessionList(meetingRoomSessions)
        if (meetingRoomSessions?.isNotEmpty() == true) {
            onLogoutStatus("logged in")
        } else
            onLogoutStatus("logged out")
    }

    /**
     * 'ok' needs the last metadata result. A null there, or a failure while building the next
     * intent, is caught and this activity finishes. Otherwise showEntryScreen() picks the green
     * screen (false) or the entry screen (true), and both paths finish this activity.
     */
    private fun onLaunchMeetingStatus(status: String) {
        when (status) {
            "webrtc-meeting" -> {
                onStatusWebrtcMeeting()
            }
            "in progress" -> {
                setProgressBar(View.VISIBLE, status)
            }
            "failed" -> {
                setProgressBar(View.GONE, status)
            }
            "ok" -> {
                setProgressBar(View.VISIBLE, status)
                if (viewModel.meetingMetaData.value == null) {
                    Timber.e(TAG, "onLaunchMeetingStatus is OK, but meetingMetaData = null for meeting ${viewModel.meetingUrl}", Throwable())
                }
                try {
                    val meetingMetaData = viewModel.meetingMetaData.value!!.peekContent().data!!

                    val launchGreenScreen = viewModel.showEntryScreen().not()
                    if (launchGreenScreen) {
                        val intent = GreenScreenActivity.newIntent(this).also { intent ->
                            intent.putExtra(MEETING_META_DATA, meetingMetaData)
                            intent.putExtra("roomLink", viewModel.meetingUrl)
                            intent.putExtra("complianceNotice", viewModel.isDisclaimerEnabled)
                            intent.putExtra("complianceTextMessage", viewModel.complianceText)
                            intent.putExtra("isRoomPublic", viewModel.isRoomPublic)
                        }
                        startActivity(intent)
                        finish()
                    } else {
                        launchEntryScreen(meetingMetaData)
                    }
                } catch (e: Exception) {
                    TimberJ.i(TAG, "Exception while logging to next screen, finishing App to Launch Again")
                    finish()
                }
            }
        }
    }

    /**
     * Forwards the view model's room settings and device capability flags to the entry screen,
     * then finishes so back does not return here.
     */
    private fun launchEntryScreen(metaData: MeetingMetaData) {
        startActivity(
            EntryScreenActivity.newIntent(
                context = this,
                metaData = metaData,
                roomLink = viewModel.meetingUrl,
                complianceNotice = viewModel.isDisclaimerEnabled,
                complianceTextMessage = viewModel.complianceText,
                isRoomPublic = viewModel.isRoomPublic,
                isCameraAvailable = viewModel.isCameraAvailable,
                isMicAvailable = viewModel.isMicAvailable
            )
        )
        finish()
    }

    private fun onMeetingMetaData(event: Event<MeetingMetaResource>) {
        // Handles a metadata result only when getContentIfNotHandledFirstTime returns it. LOADING,
        // FAILED and INVALID_PASSCODE end here. SUCCESS continues through a fixed priority:
        // meeting-switch params, then a browser launch, then a clicked card, then the favourite
        // star, then a typed link.
        event.getContentIfNotHandledFirstTime()?.let { resource ->

            val meetingMetaData = resource.data

            when (resource.status) {
                MeetingMetaResource.Status.LOADING -> {
                    // A star click loads metadata only to add a favourite, so no spinner is shown
                    // for it.
                    if (!viewModel.favIconClicked) {
                        setProgressBar(View.VISIBLE)
                    } else {
                        nop()
                    }
                    return
                }

                MeetingMetaResource.Status.FAILED -> {
                    setProgressBar(View.GONE)
                    // With no network the connection toast is shown; any other failure is reported
                    // as an invalid room link.
                    if (!isNetworkAvailable(this)) {
                        showNoInternetToast()
                    } else {
                        showRoomLinkError()
                    }

                    // Reset switch params on failure
                    switchMeetingSWFParams = null

                    return
                }
                MeetingMetaResource.Status.INVALID_PASSCODE -> {
                    setProgressBar(View.GONE)
                    // Clearing the passcode lets resolveLaunchingScreen offer the passcode screen
                    // again on the next attempt, provided a cookie was sent.
                    viewModel.setCurrentPasscode(null)
                    showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.NEGATIVE, getString(R.string.invalid_passcode_error_message), TOAST_LENGTH_DEFAULT)

                    // Reset switch params on failure
                    switchMeetingSWFParams = null

                    return
                }
                // Returning on null data here lets the compiler treat meetingMetaData as non-null
                // after the when, since every other branch has already returned.
                MeetingMetaResource.Status.SUCCESS -> meetingMetaData ?: return
            }

            viewModel.setMeetingName(meetingMetaData.meetingName)
            viewModel.setLanguage(meetingMetaData.lang)
            // Region is the configuration locale's country code, such as 'US', and may be null.
            val region = resources?.configuration?.locale?.country
            viewModel.setRegion(region)
            viewModel.setMeetingRoomName(meetingMetaData.meetingName)

            // Browser mode is inferred from a non-empty swf uri in the parsed deep link.
            val isMeetingLaunchFromBrowser = (viewModel.intentData?.connectProSwfUri?.isNotEmpty() ?: false)

            // A pending meeting switch takes priority. Params containing 'meetingurl' in any case
            // go through resolveLaunchingScreen, and others go to requestMeetingLaunchFromBrowser.
            // The params are cleared either way, so a later result does not repeat the switch.
            if (!switchMeetingSWFParams.isNullOrEmpty()) {
                setProgressBar(View.VISIBLE)
                reportManager.setCustomKey(Key.APP_LAUNCH_TYPE, "Browser")
                // The recent is stored under the link with one trailing slash removed;
                // updateMeetingName then syncs the name into matching recents and favourites.
                insertOrUpdateRecentRoom(viewModel.meetingName!!, viewModel.meetingUrl!!.formatRoomLinkSlash())
                updateMeetingName(viewModel.meetingName!!)

                if (switchMeetingSWFParams?.lowercase()?.contains("meetingurl") == true) {
                    resolveLaunchingScreen(meetingMetaData, viewModel.meetingUrl!!)
                } else {
                    this.switchMeetingSWFParams?.let {
                        viewModel.requestMeetingLaunchFromBrowser(it)
                    }
                }

                // Reset switch params on success
                switchMeetingSWFParams = null
                return
            }

            if (isMeetingLaunchFromBrowser) {
                // Browser launch: records the room, then either asks for update info and waits, or
                // launches at once when the not-now flag is still set within its week.
                isMeetingLaunhViaBrowser = true
                setProgressBar(View.VISIBLE)
                reportManager.setCustomKey(Key.APP_LAUNCH_TYPE, "Browser")
                insertOrUpdateRecentRoom(viewModel.meetingName!!, viewModel.meetingUrl!!.formatRoomLinkSlash())
                updateMeetingName(viewModel.meetingName!!)
                val currentTime = System.currentTimeMillis()
                val lastFetchedTime = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong("last_fetched_time_for_not_now_button", currentTime)

                // Calculate the time difference in milliseconds
                val timeDifference = currentTime - lastFetchedTime

                // Define the duration equivalent to one week in milliseconds
                val oneWeekInMillis = 7 * 24 * 60 * 60 * 1000

                if (timeDifference >= oneWeekInMillis) {
                    // Set isButtonClicked to false
                    getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("isButtonClicked", false).apply()
                }
                val isButtonClicked = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("isButtonClicked", false)
                // With the flag unset, the launch waits on the update check, where
                // noUpgradeRequired leads to showGreeenScreenActivity. Continue is rebound to
                // launch with this metadata, replacing the button's previous click listener.
                if (!isButtonClicked) {
                    viewModel.getAppUpdateInfo(applicationContext)
                    findViewById<SpectrumActionButton>(R.id.button_continue).setOnClickListener {
                        setProgressBar(View.VISIBLE)
                        insertOrUpdateRecentRoom(viewModel.meetingName!!, viewModel.meetingUrl!!)
                        updateMeetingName(viewModel.meetingName!!)
                        resolveLaunchingScreen(meetingMetaData, meetingUrl = viewModel.meetingUrl!!)
                    }
                } else {
                    // Not-now was chosen within the last week, so the update check is skipped and
                    // the launch starts immediately.
                    val intentData = viewModel.intentData!!
                    viewModel.requestMeetingLaunchFromBrowser(intentData.connectProSwfUri)
                }

                return
            }

            // Meeting launched from recent/fav mobile-card click
            if (viewModel.selectedMeetingRoom != null) {
                // Card-click branch; selectedMeetingRoom was set by a card click or by the tray's
                // open action.
                setProgressBar(View.VISIBLE)
                resolveInsertOrUpdateRoom(viewModel.selectedMeetingRoom!!)
                updateMeetingName(viewModel.meetingName!!)
                resolveLaunchingScreen(meetingMetaData, meetingUrl = viewModel.meetingUrl!!)
            } else {
                // Launch meeting from roomlink
                if (viewModel.favIconClicked) {
                    // The star path only saves the favourite and greys the star. favIconClicked is
                    // cleared so the next result launches normally.
                    insertRoomInFavourites(viewModel.meetingName!!, viewModel.meetingUrl!!)
                    findViewById<AppCompatImageView>(R.id.icon_favourite).setImageDrawable(getDrawable(R.drawable.star_favourite_icon_gray))
                    viewModel.favIconClicked = false
                } else {
                    setProgressBar(View.VISIBLE)
                    insertOrUpdateRecentRoom(viewModel.meetingName!!, viewModel.meetingUrl!!)
                    updateMeetingName(viewModel.meetingName!!)

                    resolveLaunchingScreen(meetingMetaData, meetingUrl = viewModel.meetingUrl!!)
                }
            }
        }
    }

    fun handleMeetingEntryDenied(metaData: MeetingMetaData){
        // Collected from mobileAccessDeniedFlow; opens the denied screen, which finishes this
        // activity, and hides the spinner.
        launchMobileAccessDeniedActivity(metaData)
        setProgressBar(View.GONE)
    }
    private fun launchMobileAccessDeniedActivity(metaData: MeetingMetaData){
        startActivity(MobileAccessDeniedActivity.newIntent(context = this,metaData=metaData))
        finish()
    }
    private fun onStatusWebrtcMeeting() {
        // Status 'webrtc-meeting' stops the launch with a toast instead of opening any screen.
        setProgressBar(View.GONE)
        showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.NEGATIVE, getString(R.string.notification_webrtc_meeting_now_allowed), TOAST_LENGTH_DEFAULT)
    }

    /**
     * Button onClick handling methods
     */
    fun onIconFavouriteClicked(view: View?) {

        view?.let {
            hideKeyboard(this, view)
        }

        // The link is normalised and written back to the field before checking. A link already in
        // favourites only toasts, and an invalid or empty one is marked as an error. A valid new
        // one loads metadata with favIconClicked set, so onMeetingMetaData stores it instead of
        // launching.
        if (findViewById<SpectrumTextField>(R.id.room_link_inputText).notNullOrEmpty) {
            val meetingUrl = formatRoom(findViewById<SpectrumTextField>(R.id.room_link_inputText).text.toString().trim())
            findViewById<SpectrumTextField>(R.id.room_link_inputText).setText(meetingUrl)

            if (isFavourite()) {
                showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.NEGATIVE, getString(R.string.room_already_in_favorites), TOAST_LENGTH_DEFAULT)
            } else if (isValidMeetingUrl(meetingUrl)) {
                viewModel.favIconClicked = true
                requestMeetingMetaData(meetingUrl, null)
            } else {
                showRoomLinkError()
            }
        } else {
            showRoomLinkError()
        }
    }

    fun onContinueClicked(view: View?) {
        Timber.i("Home screen -> continue button clicked")
        view?.let {
            hideKeyboard(this, view)
        }

        // Network availability is not checked here; a failed metadata request tests it afterwards
        // to pick the right toast.
        Timber.w("Check for network availability is bypassed in home screen (continue button click)")
        val meetingUrl = formatRoom(findViewById<SpectrumTextField>(R.id.room_link_inputText).text.toString().trim())
        if (isValidMeetingUrl(meetingUrl)) {
            requestMeetingMetaData(meetingUrl, null)
        } else {
            showRoomLinkError()
        }
    }

    fun onInfoIconClicked(view: View?) {
        // The tooltip is anchored above the tapped view.
        SpectrumTooltip.make(
            this,
            SpectrumTooltip.Builder().anchor(view, Gravity.TOP)
                .variant(SpectrumTooltip.TooltipVariant.NEUTRAL).withArrow(true)
                .text(getString(R.string.home_page_info_tooltip_message))
        ).show()
    }

    fun onClearAllClicked(view: View?) {
        // The dialog receives the selected tab as 'DialogType' and calls back
        // onDialogClearAllFavourites or onDialogClearAllRecents.
        ClearConfirmationDialog().also {
            val bundle = Bundle()
            bundle.putSerializable("DialogType", viewModel.selectedTab)
            it.arguments = bundle
            addDialog(this, it)
        }
    }

    /**
     * String/Uri data extraction methods
     */
    private fun handleDeeplinkIntent() {
        // Acts on viewModel.intentData in this order: swf launcher uri, connectprov2 meeting url,
        // classic meeting url, session link, plain room link, reset-password link. Only the swf,
        // v2 meeting-url and session cases request metadata. The classic meeting-url and
        // plain-link cases only fill the input field and wait for Continue.
        viewModel.intentData?.also {
            when {
                it.connectProSwfUri.isNotEmpty() -> {
                    val meetingUrl = extractRoomLinkFromSwf(it.connectProSwfUri)
                    if (isValidMeetingUrl(meetingUrl)) {
                        requestMeetingMetaData(meetingUrl, null)
                    } else {
                        nop()
                    }
                }

                // Both meeting-url branches test the same field, so the v2 branch must stay first
                // to catch connectprov2 links.
                it.connectProMeetingUrl.isNotEmpty() && it.connectProScheme.contains("connectprov2") -> {
                    val meetingUrl = extractRoomLinkFromMeetingUrl(it.connectProMeetingUrl)

                    findViewById<SpectrumTextField>(R.id.room_link_inputText).setText(meetingUrl)

                    Timber.i("Meeting launch from browser with new joining workflow with params: ${it.connectProMeetingUrl} and meetingURL : $meetingUrl")
                    if (isValidMeetingUrl(meetingUrl)) {
                        requestMeetingMetaData(meetingUrl, null)
                    } else {
                        nop()
                    }
                }

                it.connectProMeetingUrl.isNotEmpty() -> {
                    val meetingUrl = extractRoomLinkFromMeetingUrl(it.connectProMeetingUrl)

                    findViewById<SpectrumTextField>(R.id.room_link_inputText).setText(meetingUrl)

                    Timber.i("Classic Meeting Launch From Browser with params: ${it.connectProMeetingUrl} and meetingURL : $meetingUrl")
                }

                // The session id from the link is used in place of any saved cookie for this
                // request.
                it.roomLinkUri.isNotEmpty() && it.sessionId.isNotEmpty() -> {
                    val uriLink = formatRoom(it.roomLinkUri)
                    if (isValidMeetingUrl(uriLink)) {
                        requestMeetingMetaData(uriLink, sessionId = it.sessionId)
                    } else {
                        nop()
                    }
                }

                // A plain link is shown in the field and flagged if invalid, but it is not loaded.
                it.roomLinkUri.isNotEmpty() -> {
                    val uriLink = formatRoom(it.roomLinkUri)
                    findViewById<SpectrumTextField>(R.id.room_link_inputText).setText(uriLink)
                    if (!isValidMeetingUrl(uriLink)) {
                        showRoomLinkError()
                    } else {
                        nop()
                    }
                }

                it.resetPasswordUri.isNotEmpty() -> {
                    Timber.i("reset Password Uri is" + it.resetPasswordUri)
                    launchResetPwFragment(it.resetPasswordUri)
                }

                else -> nop()
            }
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun extractWebRTCFlag(swfParams: String): Boolean {
        val decodedQueryParams = decodeParam(swfParams)
        val indexWebRTCFlag = decodedQueryParams.indexOf("isWebRTC=")
        val webrtcFlagLength = 4
        val endIndexWebRTCFlag = indexWebRTCFlag + "isWebRTC=".length
        val extractValueWebRTCFlag = decodedQueryParams.substring(endIndexWebRTCFlag, endIndexWebRTCFlag + webrtcFlagLength)
        return when {
            extractValueWebRTCFlag == "true" -> true
            decodedQueryParams.substring(endIndexWebRTCFlag, endIndexWebRTCFlag + "false".length) == "false" -> false
            else -> false
        }
    }

    /**
     * With a valid session cookie the meeting is launched directly. Otherwise the passcode screen
     * is offered when the room needs a passcode, none is set yet and a cookie or session id was
     * sent. In every other case LoginActivity opens with the metadata and link, and this activity
     * finishes.
     */
    private fun resolveLaunchingScreen(metaData: MeetingMetaData, meetingUrl: String) {
        // If session cookie is valid launch the meeting
        if (metaData.isSessionCookieValid) {
            viewModel.requestMeetingLaunch()
        } else {
            // Session cookie is not valid, the user has to sign in
            val meetingData = viewModel.meetingMetaData.value!!.peekContent().data
            // Null data is reported and the spinner stopped instead of opening a login screen
            // without metadata.
            if (meetingData == null) {
                setProgressBar(View.GONE)
                ErrorHandler.reportException("Meeting Data is null when trying to login with meetingurl$meetingUrl")
                return
            }

            // If we have passcode
            if (meetingData.isPassCodeEnabled && viewModel.currentPasscode == null && currentServerSavedCookie != null) {
                setProgressBar(View.GONE)
                launchEnterPasscodeFragment()
            } else {
                // Prepare login intent based on what we require for login
                val intent = Intent(this, LoginActivity::class.java).also {
                    it.putExtra(MEETING_META_DATA, metaData)
                    it.putExtra("roomLink", meetingUrl)
                }

                // Start login
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Other methods
     */
    private fun showNoInternetToast() {
        showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.NEGATIVE, getString(R.string.no_internet_connection), TOAST_LENGTH_DEFAULT)
    }

    /**
     * Marks the input field in error and shows the invalid-link toast; initRoomLinkTextChange
     * clears the error on the next edit.
     */
    private fun showRoomLinkError() {
        Timber.i("Home screen -> Invalid room link error shown")
        showInputTextError(findViewById<SpectrumTextField>(R.id.room_link_inputText))
        showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.NEGATIVE, R.string.toast_invalid_room_link, TOAST_LENGTH_DEFAULT)
    }

    private fun isFavourite(): Boolean {
        val roomFromInputText = findViewById<SpectrumTextField>(R.id.room_link_inputText).text.toString().trim().formatRoomLinkSlash()
        favouriteList.let { fav ->
            if (fav.isNotEmpty()) {
                fav.forEach { room ->
                    if (room.roomLink == roomFromInputText) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isFavourite(meetingRoom: MeetingRoom): Boolean {
        // Exact link match against the favourites; decides whether the recents tray shows the add
        // row or the added row.
        favouriteList.forEach { room ->
            if (room.roomLink == meetingRoom.roomLink) {
                return true
            }
        }
        return false
    }

    private fun getFavouriteRoomFromRecents(roomLink: String?): Long {
        // Returns the id of the recent room with this link, or -1 when the link is null, empty or
        // not found.
        var recentRoomId = -1L
        if (roomLink != null && roomLink.isNotEmpty()) {
            recentList.forEach { favouriteRoom ->
                if (roomLink == favouriteRoom.roomLink) {
                    recentRoomId = favouriteRoom.id
                    return recentRoomId
                }
            }
        }
        return recentRoomId
    }

    private fun getRecentRoomId(): Long {
        var recentRoomId = -1L

        val roomFromInputText = viewModel.meetingUrl!!.formatRoomLinkSlash()
        var secondProtocol: String
        if (roomFromInputText.contains(HTTPS_PROTOCOL)) {
            val initialFetch = roomFromInputText.substring(8, roomFromInputText.length)
            secondProtocol = HTTP_PROTOCOL + initialFetch
        } else {
            val initialFetch = roomFromInputText.substring(7, roomFromInputText.length)
            secondProtocol = HTTPS_PROTOCOL + initialFetch
        }

        recentList.forEach { favouriteRoom ->
            if (favouriteRoom.roomLink == roomFromInputText || favouriteRoom.roomLink == secondProtocol) {
                recentRoomId = favouriteRoom.id
                return recentRoomId
            }
        }
        return recentRoomId
    }

    /**
     * Exact match of viewModel.meetingUrl against favourites, with no slash trimming or protocol
     * swap; returns -1 when absent.
     */
    private fun getFavouriteRoomId(): Long {
        var favouriteRoomId = -1L

        val roomFromInputText = viewModel.meetingUrl
        favouriteList.forEach { favouriteRoom ->
            if (favouriteRoom.roomLink == roomFromInputText) {
                favouriteRoomId = favouriteRoom.id
                return favouriteRoomId
            }
        }
        return favouriteRoomId
    }

    private fun insertRoomInFavourites(meetingName: String, meetingUrl: String) {
        // A favourite keeps the timestamp of the matching recent entry when there is one, else the
        // current time.
        val timestamp = recentList.firstOrNull { it.roomLink == meetingUrl }?.timestamp ?: System.currentTimeMillis()
        viewModel.insertRoomInFavourites(
            MeetingRoomFavourite(
                roomName = meetingName,
                roomLink = meetingUrl,
                timestamp = timestamp
            )
        )
        showToast(
            this,
            findViewById(R.id.coordinator_snackbar),
            SpectrumToastType.POSITIVE,
            getString(R.string.toast_added_to_favorites, meetingName),
            TOAST_LENGTH_DEFAULT
        )
    }

    /**
     * Renames matching recent and favourite entries only when the stored name differs. A matching
     * favourite is passed to updateFavoriteRoom whether or not it was renamed, and a null
     * meetingUrl is matched as String.EMPTY.
     */
    private fun updateMeetingName(currentMeetingName: String) {
        val meetingUrl = viewModel.meetingUrl ?: String.EMPTY

        val recentRoom = recentList.firstOrNull { it.roomLink == meetingUrl }
        val favouriteRoom = favouriteList.firstOrNull { it.roomLink == meetingUrl }

        recentRoom?.let { recentRoom ->
            if (recentRoom.roomName != currentMeetingName) {
                viewModel.updateRecentMeetingName(recentRoom.id, currentMeetingName)
            }
        }

        favouriteRoom?.let { favouriteRoom ->
            if (favouriteRoom.roomName != currentMeetingName) {
                viewModel.updateFavoriteMeetingName(favouriteRoom.id, currentMeetingName)
            }
            viewModel.updateFavoriteRoom(favouriteRoom.id)
        }
    }

    private fun insertOrUpdateRecentRoom(meetingName: String, meetingUrl: String) {
        // Insert versus update is decided by getRecentRoomId, which matches viewModel.meetingUrl
        // under either protocol rather than the meetingUrl argument. The argument only supplies a
        // new entry's link.
        if (getRecentRoomId() == -1L) {
            viewModel.insertRoomInRecents(
                MeetingRoomRecent(
                    roomName = meetingName,
                    roomLink = meetingUrl
                )
            )
        } else {
            viewModel.updateRecentRoom(getRecentRoomId())
            viewModel.updateFavoriteRoom(getFavouriteRoomId()) // also refresh the matching favourite, if any
        }
    }

    private fun resolveInsertOrUpdateRoom(meetingRoom: MeetingRoom) {
        // Card launches: from recents, the card's own id is refreshed. From favourites, the
        // matching recent is refreshed or a new recent is created. recentList.contains relies on
        // MeetingRoom equality.
        when (viewModel.selectedTab) {
            TabType.RECENTS -> {
                viewModel.updateRecentRoom(meetingRoom.id)
                viewModel.updateFavoriteRoom(getFavouriteRoomId()) // also refresh the matching favourite, if any
            }
            TabType.FAVOURITES -> {
                if (recentList.contains(meetingRoom)) {
                    viewModel.updateRecentRoom(getFavouriteRoomFromRecents(meetingRoom.roomLink))
                } else {
                    viewModel.insertRoomInRecents(
                        MeetingRoomRecent(
                            roomName = meetingRoom.roomName,
                            roomLink = meetingRoom.roomLink
                        )
                    )
                }
                viewModel.updateFavoriteRoom(getFavouriteRoomId())
            }
        }
    }

    private fun setRecyclerViewParams(hide: Boolean) {
        // The start and end margins reuse the page's root padding, so the list lines up with the
        // rest of the screen in both sizes.
        val paddingStartEnd = resources.getDimension(R.dimen.home_page_root_padding).toInt()
        // full height while the clear button is hidden, wrap content otherwise
        val layoutParams = if (hide)
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        else
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = paddingStartEnd
        layoutParams.marginEnd = paddingStartEnd
        findViewById<RecyclerView>(R.id.recycler_view).layoutParams = layoutParams
    }

    private fun formatRoom(roomLink: String): String {
        return formatRoomLinkWithProtocol(roomLink).formatRoomLinkWithParams()
    }

    private fun String.formatRoomLinkWithParams(): String {
        val uri = Uri.parse(this)
        var roomLink = this
        // Only web urls with a hierarchical form and at least one query parameter are rebuilt from
        // scheme, authority and path, which drops the query and fragment; other text is kept as it
        // is.
        if (Patterns.WEB_URL.matcher(roomLink).matches() && uri.isHierarchical) {
            if (uri.queryParameterNames.isNotEmpty()) {
                roomLink = "${uri.scheme}://${uri.authority}${uri.path}"
            }
        }
        return roomLink.formatRoomLinkSlash()
    }

    private fun formatRoomLinkWithProtocol(roomLink: String): String {
        return if (roomLink.startsWith("http://") || roomLink.startsWith("https://")) {
            roomLink
        } else if (protocolExists(roomLink)) {
            findViewById<SpectrumTextField>(R.id.room_link_inputText).setText(roomLink)
            roomLink
        } else "https://$roomLink"
    }

    private fun protocolExists(roomLink: String): Boolean {
        return roomLink.filter { it == '/' }.length > 2
    }

    private fun String.formatRoomLinkSlash(): String {
        var roomLink = this
        if (roomLink.endsWith("/") && roomLink.length > 8) {
            roomLink = roomLink.substring(0, roomLink.length - 1)
        }
        return roomLink
    }

    /**
     * Stores the link on the view model before the request, so later handlers read it as
     * meetingUrl. The cookie is the one saved for the server's domain unless a deeplink session id
     * is given. setApiParams must run before requestMeetingMetaData, whose result arrives through
     * onMeetingMetaData.
     */
    private fun requestMeetingMetaData(meetingUrl: String, sessionId: String?) {
        Timber.d("requestMeetingMetaData called from HomeActivity")
        Timber.i("Meeting url: %s", meetingUrl)
        val serverUrl = meetingUrl.extractServerURL()
        val meetingId = meetingUrl.extractMeetingId()
        viewModel.meetingUrl = meetingUrl
        currentServerSavedCookie = if (sessionId == null)
            viewModel.getSessionCookie(serverUrl.scrapDomainName())
        else
            sessionId

        viewModel.setApiParams(
            serverUrl = serverUrl,
            sessionCookie = currentServerSavedCookie,
            meetingID = meetingId
        )

        viewModel.requestMeetingMetaData()
    }

    private fun setProgressBar(visibility: Int, loginStatus: String = String.EMPTY) {

        findViewById<View>(R.id.progress).visibility = visibility

        // The status maps to the spinner's accessibility description; any status other than the
        // three known ones gives an empty description.
        val desc = when (loginStatus) {
            "in progress" -> getString(R.string.progress_bar_loading_status_description)
            "ok" -> getString(R.string.progress_bar_ok_status_description)
            "failed" -> getString(R.string.progress_bar_failed_status_description)
            else -> String.EMPTY
        }

        findViewById<View>(R.id.progress).contentDescription = desc
    }

    private fun showTabs() {
        findViewById<TabLayout>(R.id.tabLayout) .visibility = View.VISIBLE
        findViewById<View>(R.id.tabDividerLine).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
    }

    private fun hideTabs() {
        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        findViewById<View>(R.id.tabDividerLine).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        // Hiding the tabs also hides clear-all, since there is nothing left to clear.
        findViewById<SpectrumActionButton>(R.id.button_clear_all).visibility = View.GONE
    }

    private fun setLastUsedMeeting(recentRooms: List<MeetingRoom>) {
        if (findViewById<SpectrumTextField>(R.id.room_link_inputText).text.toString().isEmpty() && recentRooms.isNotEmpty()) {
            findViewById<SpectrumTextField>(R.id.room_link_inputText).setText(recentRooms.first().roomLink)
        }
    }

    private fun labelStarIcon() {
        // A grey star means the typed link is already a favourite; otherwise the normal star is
        // shown.
        if (isFavourite()) {
            findViewById<AppCompatImageView>(R.id.icon_favourite).setImageDrawable(getDrawable(R.drawable.star_favourite_icon_gray))
        } else {
            findViewById<AppCompatImageView>(R.id.icon_favourite).setImageDrawable(getDrawable(R.drawable.star_favourite_icon))
        }
    }

    private fun launchResetPwFragment(reseturl: String) {
        findViewById<AppBarLayout>(R.id.home_appbarLayout).visibility = View.GONE
        // A throwaway instance supplies the tag. The fragment is added only when none with that
        // tag exists, so repeated deep links do not stack reset screens.
        if (supportFragmentManager.findFragmentByTag(ResetPasswordFragment().TAG) == null) {
            val fragment = ResetPasswordFragment()
            val args = Bundle()
            args.putString("resetUrl", reseturl)
            fragment.arguments = args
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    fragment,
                    ResetPasswordFragment().TAG
                ).addToBackStack(null).commit()
        }
    }

    /**
     * Tray
     */
    private enum class TrayItem {
        /**
         * Each tray row carries one of these as its view tag; createTray casts the tag back to
         * choose the action.
         */
        OPEN_ROOM,
        COPY_ROOM_LINK,

        ADDED_TO_FAVOURITES, // KEEP THIS ENUM AS THE FIRST FAVOURITE ITEM
        ADD_TO_FAVOURITES,
        REMOVE_FROM_FAVOURITES,

        REMOVE_FROM_RECENTS
    }

    private fun getTrayFavouriteList(): List<SpectrumSelectListItem> {
        // The favourites tray has three rows: open, copy link and remove from favourites.
        val openRoom = createTrayItem().apply {
            text = getString(R.string.tray_action_open_room)
            tag = TrayItem.OPEN_ROOM
        }

        val copyRoomLink = createTrayItem().apply {
            text = getString(R.string.tray_action_copy_link)
            tag = TrayItem.COPY_ROOM_LINK
        }

        val removeFromFavorites = createTrayItem().apply {
            text = getString(R.string.tray_action_remove_from_favorites)
            tag = TrayItem.REMOVE_FROM_FAVOURITES
        }

        return mutableListOf(
            SpectrumSelectListItem(openRoom),
            SpectrumSelectListItem(copyRoomLink),
            SpectrumSelectListItem(removeFromFavorites)
        )
    }

    /**
     * The third row depends on whether the room is already a favourite, so a room cannot be added
     * twice from the tray.
     */
    private fun getTrayRecentList(meetingRoom: MeetingRoom): List<SpectrumSelectListItem> {
        val openRoom = createTrayItem().apply {
            text = getString(R.string.tray_action_open_room)
            tag = TrayItem.OPEN_ROOM
        }

        val copyRoomLink = createTrayItem().apply {
            text = getString(R.string.tray_action_copy_link)
            tag = TrayItem.COPY_ROOM_LINK
        }

        val addToFavorites = createTrayItem().apply {
            text = getString(R.string.tray_action_add_to_favorites)
            tag = TrayItem.ADD_TO_FAVOURITES
        }

        // Shown in place of the add row when the room is already a favourite, in the disabled text
        // colour; choosing it only logs.
        val addedToFavorites = createTrayItem().apply {
            text = getString(R.string.tray_action_added_to_favorites)
            setTextColor(resources.getColor(R.color.tray_disabled_text_color, null))
            tag = TrayItem.ADDED_TO_FAVOURITES
        }

        val removeFromRecents = createTrayItem().apply {
            text = getString(R.string.tray_action_remove_from_recents)
            tag = TrayItem.REMOVE_FROM_RECENTS
        }

        return mutableListOf(
            SpectrumSelectListItem(openRoom),
            SpectrumSelectListItem(copyRoomLink),
            if (isFavourite(meetingRoom)) SpectrumSelectListItem(addedToFavorites) else SpectrumSelectListItem(addToFavorites),
            SpectrumSelectListItem(removeFromRecents)
        )
    }

    private fun createTrayItem(): TextView {
        // Inflated without a parent view; the caller sets its text and TrayItem tag.
        return View.inflate(this, R.layout.home_page_tray_item, null) as TextView
    }

    private fun createTray(trayList: List<SpectrumSelectListItem>, meetingRoom: MeetingRoom) {
        // The chosen row's TrayItem tag selects the action, and the tray is cancelled after any
        // row is chosen.
        val tray = SpectrumTray(this)
        val trayView = layoutInflater.inflate(R.layout.home_page_tray, null)

        val selectList = trayView.findViewById<SpectrumSelectList>(R.id.home_page_selected_list)
        val roomTitle = trayView.findViewById<TextView>(R.id.home_page_tray_room_name).apply {
            text = meetingRoom.roomName
            contentDescription = "${text} ${getString(R.string.room_link_options_text)}"
        }

        selectList.setItems(this, trayList)
        selectList.setListener { parent, view, position, id ->
            when (view.tag as TrayItem) {
                TrayItem.OPEN_ROOM -> {
                    Timber.i("TRAY_ACTION: OPEN ROOM")
                    viewModel.selectedMeetingRoom = meetingRoom
                    requestMeetingMetaData(meetingUrl = meetingRoom.roomLink, null)
                }
                TrayItem.COPY_ROOM_LINK -> {
                    Timber.i("TRAY_ACTION: User copied a room url")
                    // Copying also puts the link into the input field, so Continue can reopen it.
                    findViewById<SpectrumTextField>(R.id.room_link_inputText).setText(meetingRoom.roomLink)
                    val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("roomLink", meetingRoom.roomLink)
                    clipboard.setPrimaryClip(clip)

                    val snackMessage = getString(R.string.toast_room_link_copied)
                    showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.NEUTRAL, snackMessage, TOAST_LENGTH_DEFAULT)
                }
                TrayItem.ADD_TO_FAVOURITES -> {
                    Timber.i("TRAY_ACTION: ADD TO FAVOURITES")
                    viewModel.insertRoomInFavourites(
                        MeetingRoomFavourite(
                            roomName = meetingRoom.roomName,
                            roomLink = meetingRoom.roomLink,
                            timestamp = meetingRoom.timestamp
                        )
                    )
                    val snackMessage = getString(R.string.toast_added_to_favorites, meetingRoom.roomName)
                    showToast(this, findViewById(R.id.coordinator_snackbar), SpectrumToastType.POSITIVE, snackMessage, TOAST_LENGTH_DEFAULT)
                }
                TrayItem.ADDED_TO_FAVOURITES -> {
                    Timber.i("TRAY_ACTION: ADDED TO FAVOURITES")
                }

                TrayItem.REMOVE_FROM_RECENTS -> {
                    Timber.i("TRAY_ACTION: REMOVE FROM RECENTS")
                    // Deletion is by the room's id, so only that entry is removed and a favourite
                    // with the same link stays.
                    viewModel.deleteRoomFromRecents(meetingRoom.id)
                }

                TrayItem.REMOVE_FROM_FAVOURITES -> {
                    Timber.i("TRAY_ACTION: REMOVE FROM FAVOURITES")
                    viewModel.deleteRoomFromFavourites(meetingRoom.id)
                }
            }
            tray.cancel()
        }
        tray.setView(trayView)
    }

    private fun launchEnterPasscodeFragment() {

        // Replaces the container with the passcode screen unless one with the same tag is already
        // there; its callbacks come back to onContinueClick and the two link handlers.
        val fragment = EnterPasscodeFragment.newInstance()

        if (supportFragmentManager.findFragmentByTag(fragment.TAG) == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container, fragment, fragment.TAG
            )
                .addToBackStack(null).commit()
        }
    }

    override fun onTermsOfUseLabelClick() {
        openLink(viewModel.getTOULink(), this)
    }

    override fun onContinueClick(passcode: String) {
        // Stores the passcode and repeats the metadata request for the same link. A wrong code
        // comes back as INVALID_PASSCODE, which clears the stored passcode.
        viewModel.setCurrentPasscode(passcode)
        requestMeetingMetaData(viewModel.meetingUrl!!, null)
    }

    override fun onPrivacyPolicyLabelClick() {
        openLink(viewModel.getPrivacyPolicyLink(), this)
    }
}
