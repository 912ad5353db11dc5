/*
 * Entry screen that hosts a navigation graph whose start destination and arguments come from the
 * launching Intent. newIntent packs an optional MeetingLaunchModel and UserAccountInfo, the start
 * destination's name and two flags. initLayout unpacks them, builds the graph, may show a rating
 * dialog, and then asks AppUpdateViewModel about updates. Update results arrive through LiveData
 * observed in initObservers. They lead either to a forced-update destination in the same
 * NavController or to a flexible-update dialog. Rating results come back through onSubmitRating.
 * The base context is localized before creation.
 */
package com.adobe.connect.android.mobile.view.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityWelcomeBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.appupdate.AppUpdateViewModel
import com.adobe.connect.android.mobile.util.localization.Localization
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.meeting.dialog.Update.FlexibleUpdateDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.BasicUserFacedIssues
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.Rating
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.RateUsOnPlayStore
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.data.UserAccountInfo
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import timber.log.Timber
import java.util.Locale

class WelcomeActivity : ConnectActivity(), RateExperienceDialog.OnRateExperienceListener {

    private var binding: ActivityWelcomeBinding? = null
    private var meetingLaunchModel: MeetingLaunchModel? = null
    private var user: UserAccountInfo? = null
    private var startDestination: WelcomeScreenStartDestination? = null
    private var showRatingDialog = false
    private var isFirstLaunch = false
    /**
     * This can be null, in which case postInternalAnalyticsData tracks nothing.
     */
    private val analytics: InternalAnalyticsTrackerInsideMeeting? = InternalAnalyticsTrackerInsideMeeting.getInstance()

    /**
     * Lazy, so the lookup happens on first use after setContentView has inflated the container. It
     * throws if the container holds no NavHostFragment.
     */
    private val navController: NavController by lazy {
        val navHostFragment = supportFragmentManager.findFragmentById(
            R.id.welcome_fragment_container
        ) as NavHostFragment?
        navHostFragment!!.navController
    }

    private val appUpdateViewModel: AppUpdateViewModel by viewModels()

    companion object {
        // These keys also name the arguments in the bundle given to the start destination, so
        // those fragments read them under the same names.
        const val MEETING_LAUNCH_MODEL = "meetingModel"
        const val USER_ACCOUNT_INFO = "userAccountInfo"
        private const val START_DESTINATION = "startDestination"
        private const val SHOW_RATE_DIALOG = "ShowRateDialog"
        private const val IS_FIRST_LAUNCH = "isFirstLaunch"

        fun newIntent(
            context: Context,
            meetingLaunchModel: MeetingLaunchModel? = null,
            user: UserAccountInfo? = null,
            startDestination: WelcomeScreenStartDestination = WelcomeScreenStartDestination.WELCOME,
            isDialogRequired: Boolean = false,
            isFirstLaunch: Boolean = false
        ): Intent {
            val intent = Intent(context, WelcomeActivity::class.java).apply {
                if (meetingLaunchModel != null) {
                    putExtra(MEETING_LAUNCH_MODEL, meetingLaunchModel)
                }
                if (user != null) {
                    putExtra(USER_ACCOUNT_INFO, user)
                }
                // Only a plain welcome launch, with no model, no user and the WELCOME destination,
                // clears the task so Back cannot return to earlier screens. Launches that carry
                // data, or that name another destination, stack on top instead.
                if (meetingLaunchModel == null && user == null && startDestination == WelcomeScreenStartDestination.WELCOME) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                putExtra(SHOW_RATE_DIALOG, isDialogRequired)
                // The destination is stored by enum name and parsed back with valueOf in
                // getIntentData.
                putExtra(START_DESTINATION, startDestination.name)
                putExtra(IS_FIRST_LAUNCH, isFirstLaunch)
            }
            return intent
        }
    }

    private val welcomeScreenLanguage: String
        get() {
            // Any language besides English, French or German falls back to English; for example
            // "es" gives "en".
            var language = Locale.getDefault().language
            if (language != "en" && language != "fr"
                && language != "de"
            ) {
                language = "en"
            }
            return language
        }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)
    }

    override fun initViewModel() {}

    override fun initObservers() {
        super.initObservers()
        appUpdateViewModel.mustUpgradeFor
            .observe(this) { newFeaturesInForceUpdate -> showForceUpdateFragment(newFeaturesInForceUpdate!!) }
        appUpdateViewModel.recommendedUpgradeFor
            .observe(this) { newFeaturesInFlexibleUpdate -> showFlexibleUpdateDialogBox(newFeaturesInFlexibleUpdate!!) }
    }

    override fun attachBaseContext(newBase: Context?) {
        // This runs before onCreate, so the language comes from the default Locale and not from
        // intent data.
        super.attachBaseContext(Localization.onAttach(newBase!!, welcomeScreenLanguage))
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // This must run first, because the three calls after it read the fields it fills.
        getIntentData()
        setupNavGraph()
        initRateExperienceDialog()
        checkForAppUpdate()
    }

    private fun checkForAppUpdate() {
        appUpdateViewModel.shouldCheckForAppUpdate(isFirstLaunch)
    }

    private fun getIntentData() {
        meetingLaunchModel = intent.getSerializableExtra(MEETING_LAUNCH_MODEL) as? MeetingLaunchModel
        user = intent.getSerializableExtra(USER_ACCOUNT_INFO) as? UserAccountInfo
        startDestination =
            WelcomeScreenStartDestination.valueOf(intent.getStringExtra(START_DESTINATION)
                ?: WelcomeScreenStartDestination.WELCOME.name)
        showRatingDialog = intent.getBooleanExtra(SHOW_RATE_DIALOG, false)
        isFirstLaunch = intent.getBooleanExtra(IS_FIRST_LAUNCH, false)
    }

    private fun setupNavGraph() {
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph_welcome)
        val bundle = getBundleForStartDestination()
        // The start destination is set before setGraph, so the graph opens at the chosen screen
        // with the bundle as that screen's arguments.
        graph.setStartDestination(startDestinationId)
        navController.setGraph(graph, bundle)
    }

    private fun getBundleForStartDestination(): Bundle? {
        var bundle: Bundle? = null

        // The model wins when both are present, so only the model is passed. When neither is
        // present, the bundle is null.
        when {
            meetingLaunchModel != null -> bundle = Bundle().apply {
                putSerializable(MEETING_LAUNCH_MODEL, meetingLaunchModel)
            }

            user != null -> bundle = Bundle().apply {
                putSerializable(USER_ACCOUNT_INFO, user)
            }
        }

        return bundle
    }

    private val startDestinationId: Int
        get() = when {
            meetingLaunchModel != null || startDestination == WelcomeScreenStartDestination.JOIN_SESSION ->
                R.id.welcome_join_session
            user != null || startDestination == WelcomeScreenStartDestination.ORG_SIGN_IN -> R.id.welcome_sign_in
            else -> R.id.welcome_fragment
        }

    private fun initRateExperienceDialog() {
        if (showRatingDialog) {
            val ratingDialog = RateExperienceDialog()
            ratingDialog.show(supportFragmentManager, ratingDialog.tag)
            // The feedback event is tracked only when the dialog is actually shown.
            postInternalAnalyticsData()
        }
    }

    private fun postInternalAnalyticsData() {
        analytics?.trackEvent(InternalAnalyticsFields.EVENT_USER_FEEDBACK_SHOWN)
    }

    override fun onSubmitRating(rating: Rating, comment: String, result: BasicUserFacedIssues) {
        Timber.i("onSubmit Rating ${rating.value()}")
        // A value of 3 or less shows a confirmation toast, and 4 or more offers the Play Store
        // rating dialog; for example, 3 gives the toast.
        if (rating.value() <= 3) {
            showToastOnlyWhenRatingLessThanThree()
        } else {
            initRateUsOnPlayStore()
        }
    }

    private fun showToastOnlyWhenRatingLessThanThree() {
        // The toast is skipped if the binding or its coordinator view is null.
        binding?.coordinatorSnackbar?.let {
            showToast(
                it, SpectrumToastType.POSITIVE, getString(R.string.feedback_recorded), TOAST_LENGTH_DEFAULT
            )
        }
    }

    private fun initRateUsOnPlayStore() {
        val rateUsOnPlayStore = RateUsOnPlayStore()
        rateUsOnPlayStore.show(supportFragmentManager, rateUsOnPlayStore.tag)
    }

    private fun showForceUpdateFragment(newFeaturesInForceUpdate: String) {
        val bundle = Bundle()
        bundle.putString("newFeatureInForceUpdate", newFeaturesInForceUpdate)
        // The forced-update screen opens inside the welcome NavController, with the feature text
        // under "newFeatureInForceUpdate".
        navController.navigate(R.id.force_update_fragment, bundle)
    }

    private fun showFlexibleUpdateDialogBox(newFeaturesInFlexibleUpdate: String) {
        val dialog = FlexibleUpdateDialog.newInstance()
        val args = Bundle()
        // The flexible dialog receives its text under the key "newFeaturesInFlexibleUpdate", which
        // differs from the forced-update key.
        args.putString("newFeaturesInFlexibleUpdate", newFeaturesInFlexibleUpdate)
        dialog.arguments = args
        dialog.show(supportFragmentManager, TAG)
    }
}
