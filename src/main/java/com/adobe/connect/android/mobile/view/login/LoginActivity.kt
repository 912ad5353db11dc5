/*
 * Runs sign-in for either a meeting or an organization account, hosting the login fragments inside
 * a NavHostFragment. Extras written by newIntent are read back in initIntent and handed to
 * LoginViewModel.initServer, and then setLoginNavGraph chooses the first screen from the view
 * model's flow type and metadata. Observers on the view model's launch-parameter status and
 * network state drive toasts and the progress view. When launch parameters succeed, the activity
 * starts either the entry screen or the green screen and then finishes.
 */
package com.adobe.connect.android.mobile.view.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.base.LoginActionProvider
import com.adobe.connect.android.mobile.databinding.ActivityLoginBinding
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.util.localization.Localization
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.homepage.fragment.EnterPassCodeType
import com.adobe.connect.android.mobile.view.joiningExperience.EntryScreenActivity
import com.adobe.connect.android.mobile.view.login.viewmodel.LoginViewModel
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.AccountMetaData
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import timber.log.Timber

class LoginActivity : ConnectActivity(), LoginActionProvider {

    companion object {
        /**
         * These keys are shared by newIntent and initIntent, and META_DATA is also reused when
         * metadata is forwarded to the green screen.
         */
        private const val META_DATA = "meetingMetaData"
        private const val ACCOUNT_META_DATA = "accountMetaData"
        private const val LOGIN_FLOW = "loginFlow"
        private const val SHOW_PASSCODE = "showPasscode"
        private const val USER_LOGIN_ID_TO_PREFILL = "userLoginIdToPrefill"
        /**
         * The flow type is stored by enum name so that initIntent can restore it with valueOf.
         * Null metadata and a null prefill id are still put as extras.
         */
        fun newIntent(
            context: Context,
            meetingMetaData: MeetingMetaData? = null,
            accountMetaData: AccountMetaData? = null,
            loginFlowType: LoginFlowType = LoginFlowType.MEETING_SIGN_IN,
            showPassCode: Boolean = false,
            userLoginIdToPrefill: String? = null,
        ) =
            Intent(context, LoginActivity::class.java).apply {
                putExtra(META_DATA, meetingMetaData)
                putExtra(ACCOUNT_META_DATA, accountMetaData)
                putExtra(LOGIN_FLOW, loginFlowType.name)
                putExtra(SHOW_PASSCODE, showPassCode)
                putExtra(USER_LOGIN_ID_TO_PREFILL, userLoginIdToPrefill)
            }
    }

    /**
     * Assigned in initDataBinding, and every toast and progress update goes through its
     * coordinator and progress views.
     */
    private lateinit var binding: ActivityLoginBinding
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Lazy, so the NavHostFragment is looked up only on first use, after the layout holding
     * login_fragment_container is set. The cast throws if that container holds another fragment
     * type.
     */
    private val navController by lazy {
        (supportFragmentManager.findFragmentById(R.id.login_fragment_container) as NavHostFragment).navController
    }

    /**
     * Wraps the base context with the stored language before the activity's resources are used, so
     * strings are localized. The !! throws if the framework passes null.
     */
    override fun attachBaseContext(newBase: Context?) {
        val storage =
            PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
        val currentLanguage = storage.retrieveLang()
        super.attachBaseContext(Localization.onAttach(newBase!!, currentLanguage))
    }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
    }

    override fun initViewModel() {
        // Viewmodel is initialized through its activity viewModels delegate
    }

    override fun initObservers() {
        super.initObservers()
        // Each launch-status event goes to onFetchLaunchParamsStatus, which may start the next
        // screen and finish this one.
        viewModel.launchParametersStatus.observe(this) { event ->
            onFetchLaunchParamsStatus(event)
        }

        // The boolean is forwarded, but onNetworkAvailability decides from a fresh connectivity
        // check instead.
        viewModel.isNetworkAvailable.observe(this) {
            onNetworkAvailability(it)
        }
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // This must run before setLoginNavGraph, because getStartDestination reads the loginType
        // and metadata that initServer stores in the view model.
        initIntent()
        setLoginNavGraph()
        // Each time this screen lays out, the meeting parameters are set so the back camera is not
        // the default.
        GlobalMeetingParams.isBackCameraEnabledByDefault = false
    }

    /**
     * ### Setting up navigation graph
     * 1. Inflate the graph
     * 2. Set the appropriate start destination based on conditions on meeting metadata
     * 3. Pass the graph to NavController
     */
    private fun setLoginNavGraph() {
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph_login)
        // The start destination is set before the graph is assigned, since assigning the graph
        // navigates to its start destination.
        navGraph.setStartDestination(getStartDestination())
        navController.graph = navGraph
    }

    @IdRes
    private fun getStartDestination(): Int {
        // Branches are checked top to bottom and the first match wins. For example, with no
        // passcode extra, an invalid session cookie, isSSOAutoRedirect true and guestsAllowed
        // false, the combined guest branch fails and the result is okta_fragment.
        return if (viewModel.loginType == LoginFlowType.MEETING_SIGN_IN) {
            // meeting sign in
            val extras = intent.extras
            when {
                // An explicit SHOW_PASSCODE extra wins over every metadata check.
                extras != null && extras.getBoolean(SHOW_PASSCODE, false) -> {
                    viewModel.enterPassCodeType = EnterPassCodeType.Login
                    R.id.enter_passcode_fragment
                }
                viewModel.meetingMetaData?.isSessionCookieValid == true -> {
                    when {
                        viewModel.meetingMetaData?.isPassCodeEnabled == true -> {
                            viewModel.enterPassCodeType = EnterPassCodeType.Login
                            R.id.enter_passcode_fragment
                        }
                        else -> {
                            // The launch parameters are requested immediately, and the outcome
                            // arrives later through launchParametersStatus.
                            viewModel.fetchLaunchParameters()
                            R.id.login_fragment // why are we showing login fragment when session
                            // is valid?
                        }
                    }
                }
                // SSO redirect is checked with both guest flags before the plain SSO case, so
                // these meetings open the guest screen rather than okta_fragment.
                viewModel.meetingMetaData?.isSSOAutoRedirect == true &&
                    viewModel.meetingMetaData?.isSsoAutoRedirectGuestAllowed == true &&
                    viewModel.meetingMetaData?.guestsAllowed == true -> {
                    R.id.guest_fragment
                }
                // if there is single sign-on redirection defined in the meeting room, we would
                // navigate the user directly to the okta fragment
                viewModel.meetingMetaData?.isSSOAutoRedirect == true -> R.id.okta_fragment
                viewModel.meetingMetaData?.guestsAllowed == true ->
                    R.id.guest_fragment
                else -> R.id.login_fragment
            }
        } else {
            // Org sign-in looks only at the account metadata's SSO flag, so null account metadata
            // falls through to org_acc_login_fragment.
            return when {
                viewModel.accountMetaData?.isSSOAutoRedirect == true ->
                    R.id.okta_fragment // navigate the user directly to the okta fragment
                else -> R.id.org_acc_login_fragment // fallback to organization account fragment
            }
        }
    }

    // ActionProvider Callbacks

    @SuppressLint("ShowToast")
    override fun onShowToast(type: SpectrumToastType, message: String) {
        // The keyboard is hidden before the toast is shown on the coordinator.
        hideKeyboard(binding.loginActivityCoordinator)
        showToast(binding.loginActivityCoordinator, type, message)
    }

    // Status event
    override fun onStatusFailed() {
        hideKeyboard(binding.loginActivityCoordinator)
        // An online failure gets a generic message and an offline one gets the no-internet toast.
        // Either way, the event is only logged beyond the toast.
        if (isNetworkAvailable()) {
            showToast(binding.loginActivityCoordinator,
                SpectrumToastType.NEGATIVE,
                "Failed login status. Some error occurred.",
            )
        } else {
            showNoInternetToast()
        }
        Timber.d("User status FAILED: not handled event")
    }

    private fun initIntent() {
        // initServer is not called at all when the intent has no extras.
        intent.extras?.run {
            // A missing key reads back as null for either metadata type.
            val meetingMetaData = this.getSerializable(META_DATA) as MeetingMetaData?
            val accountMetaData = this.getSerializable(ACCOUNT_META_DATA) as AccountMetaData?
            val loginFlowType =
                intent.getStringExtra(LOGIN_FLOW) ?: LoginFlowType.MEETING_SIGN_IN.name
            // A missing flow falls back to MEETING_SIGN_IN, and valueOf throws on an unknown name.
            // A missing prefill id becomes an empty string.
            val userLoginIdToPrefill = intent.getStringExtra(USER_LOGIN_ID_TO_PREFILL) ?: ""
            viewModel.initServer(
                meetingMetaData,
                accountMetaData,
                LoginFlowType.valueOf(loginFlowType),
                userLoginIdToPrefill,
            )
        }
    }

    private fun onNetworkAvailability(status: Boolean) {
        // The status argument is not consulted, and a toast appears only when isNetworkAvailable()
        // reports offline.
        if (!isNetworkAvailable()) {
            showNoInternetToast()
        }
    }

    private fun showNoInternetToast() {
        hideKeyboard(binding.loginActivityCoordinator)
        showToast(binding.loginActivityCoordinator,
            SpectrumToastType.NEGATIVE,
            R.string.no_internet_connection,
            TOAST_LENGTH_DEFAULT,
        )
    }

    private fun onFetchLaunchParamsStatus(event: Event<String>) {
        // When getContentIfNotHandledFirstTime returns null, none of the status handling runs.
        event.getContentIfNotHandledFirstTime()?.let {
            // The statuses are plain strings from the view model. Any value other than the four
            // listed is ignored.
            when (it) {
                "ok" -> {
                    // The view model decides whether the entry screen or the green screen comes
                    // next.
                    if (viewModel.showEntryScreen()) {
                        launchEntryScreen()
                    } else {
                        launchGreenScreenActivity()
                    }
                    // The activity finishes after starting the next screen, so back navigation
                    // does not return here.
                    finish()
                }

                "in progress" -> binding.launchMeetingProgress.visibility = View.VISIBLE

                "failed",
                "invalid-passcode",
                -> {
                    // Both failure statuses hide the progress view, and only the toast message
                    // differs.
                    when (it) {
                        "invalid-passcode" -> showInvalidPasscodeToast()
                        else -> showMeetingLaunchFailedToast()
                    }
                    binding.launchMeetingProgress.visibility = View.GONE
                }

                else -> nop()
            }
        }
    }

    private fun showMeetingLaunchFailedToast() {
        showToast(binding.loginActivityCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.some_error_occurred_while_launching_meeting),
            TOAST_LENGTH_DEFAULT,
        )
    }

    private fun showInvalidPasscodeToast() {
        showToast(binding.loginActivityCoordinator,
            SpectrumToastType.NEGATIVE,
            getString(R.string.invalid_passcode_error_message),
            TOAST_LENGTH_DEFAULT,
        )
    }

    /**
     * Meeting data is passed as loose extras under string keys, which the green screen must read
     * under the same names.
     */
    fun launchGreenScreenActivity() {
        startActivity(
            GreenScreenActivity.newIntent(this).apply {
                putExtra(META_DATA, viewModel.meetingMetaData)
                putExtra("roomLink", viewModel.meetingUrl)
                putExtra("complianceNotice", viewModel.isDisclaimerEnabled())
                putExtra("complianceTextMessage", viewModel.getComplianceText())
                putExtra("isRoomPublic", viewModel.isRoomPublic())
            },
        )
    }

    fun launchEntryScreen() {
        // launch EntryScreen
        viewModel.meetingMetaData?.let {
            startActivity(
                EntryScreenActivity.newIntent(
                    this,
                    it,
                    viewModel.meetingUrl,
                    viewModel.isDisclaimerEnabled(),
                    viewModel.getComplianceText(),
                    viewModel.isRoomPublic(),
                    viewModel.isCameraAvailable(),
                    viewModel.isMicAvailable(),
                ),
            )
        }
    }
}
