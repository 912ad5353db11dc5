/*
 * Lets a user enter an organization link, checks it, and asks the activity-shared WelcomeViewModel
 * to fetch that organization's account metadata. From there the user moves on to the login, home
 * or welcome screen. Two collectors do the work: accountMetaData events drive the progress
 * indicators, the error toasts and viewModel.resolveNextScreen, while oneTimeEventsForSignIn side
 * effects start the next activity. When the arguments carry a userAccountInfo with an org URL, the
 * fetch starts by itself without any typing. The argument keys "userAccountInfo" and
 * "fromWelcomeScreenSwitchFlow" are read in three methods, so renaming one means changing all of
 * them.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.signin

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentWelcomeSignInBinding
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.util.*
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.homepage.util.AccountMetaResource
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.login.LoginFlowType
import com.adobe.connect.android.mobile.view.newHomePage.HomeActivity
import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.AccountMetaData
import com.adobe.connect.common.data.UserAccountInfo
import com.adobe.connect.common.data.UserSignedInStatus
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import com.adobe.spectrum.spectrumtooltip.Gravity
import com.adobe.spectrum.spectrumtooltip.SpectrumTooltip

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class WelcomeSignInFragment :
    ConnectFragment<FragmentWelcomeSignInBinding>(R.layout.fragment_welcome_sign_in) {

    companion object {
        /**
         * Milliseconds an info tooltip stays up before onOrgUrlInfoIconClicked hides it, so 3000
         * is three seconds.
         */
        private const val TOOLTIP_HIDE_DELAY = 3000L

        fun newInstance(): WelcomeSignInFragment {
            return WelcomeSignInFragment()
        }
    }

    /**
     * Scoped to the host activity by activityViewModels, so its state and flows are shared with
     * that activity's other fragments and outlive this fragment's view.
     */
    private val viewModel: WelcomeViewModel by activityViewModels()

    /**
     * Stays null until setupNavController runs in initLayout; while it is null the cancel click
     * does nothing, because null == false is false.
     */
    private var navController: NavController? = null

    override val displayName: String get() = TAG

    /**
     * Nothing to set up here, since the activityViewModels delegate creates the view model lazily
     * on first access.
     */
    override fun initViewModel() {}

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initObservers() {
        observeAccountMetaData()
    }

    private fun setUIInsets() {
        binding.title.setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
        binding.signingInProgress.title.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(24))
    }

    private fun observeAccountMetaData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the fragment falls below STARTED and restarts when it returns,
            // so the flow is collected again; the Event wrapper decides whether a delivered value
            // is acted on.
            this@WelcomeSignInFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.accountMetaData.collect {
                    it.handleAccountMetaDataResponse()
                }
            }
        }
    }

    private fun Event<AccountMetaResource>.handleAccountMetaDataResponse() {
        // Only content returned by getContentIfNotHandledFirstTime is handled; a null result skips
        // the event, leaving the progress state untouched.
        this.getContentIfNotHandledFirstTime()?.let { metaResource ->
            when (metaResource.status) {
                AccountMetaResource.Status.LOADING -> {
                    setProgressBar(true)
                }
                AccountMetaResource.Status.SUCCESS -> {
                    // On SUCCESS with null data no next screen is resolved, but the progress
                    // indicator is still hidden.
                    metaResource.data?.let {
                        val userAccountInfo =
                            arguments?.getSerializable("userAccountInfo") as? UserAccountInfo
                        viewModel.resolveNextScreen(it, userAccountInfo?.userLoginId)
                    }
                    setProgressBar(false)
                }
                AccountMetaResource.Status.FAILED -> {
                    showErrorToast()
                    setProgressBar(false)
                }
            }
        }
    }

    /**
     * Order matters: the nav controller must exist before the cancel listener uses it, and the
     * one-time-event collector is launched before checkArgumentsAndFetchOrgUrl may start a fetch.
     */
    override fun initLayout() {
        setupNavController()
        initViews()
        observeOneTimeEvents()
        setClickListeners()
        checkArgumentsAndFetchOrgUrl()
        setUIInsets()
    }

    /**
     * Does nothing unless the arguments hold an account with a non-null orgUrl. Otherwise it
     * appends the URL to the input, which also runs the afterTextChanged check. An invalid URL
     * shows the link error and stops there. A valid one fills an in-progress panel and fetches the
     * details with the account's user id and login id.
     */
    private fun checkArgumentsAndFetchOrgUrl() {
        val arguments = arguments
        val userAccountInfo =
            arguments?.getSerializable("userAccountInfo") as? UserAccountInfo
        val fromSwitchFlow =
            arguments?.getBoolean("fromWelcomeScreenSwitchFlow") ?: false
        val orgUrl = userAccountInfo?.orgUrl
        if (userAccountInfo != null && orgUrl != null) {
            binding.orgLinkInputText.append(orgUrl)
            if (!orgUrl.isValidOrganizationUrl()) {
                showRoomLinkError()
                return
            }
            // A true flag fills signingInProgress and a false one fills switchingInProgress;
            // setProgressBar shows or hides the panels using the same mapping.
            if(fromSwitchFlow){
                setSigningInProgressUI(userAccountInfo)
            }else {
                setSwitchingInProgressUI(userAccountInfo)
            }
            viewModel.fetchOrganizationDetails(
                orgUrl,
                userAccountInfo.userId,
                userAccountInfo.userLoginId,
                false
            )
        }
    }

    private fun setSwitchingInProgressUI(userAccountInfo: UserAccountInfo) {
        // The org name is shown as the URL passed through removeProtocolAndSlash, next to the
        // stored login id; setSigningInProgressUI does the same for the other panel.
        binding.switchingInProgress.orgName.text =
            userAccountInfo.orgUrl.removeProtocolAndSlash()
        binding.switchingInProgress.userLoginId.text = userAccountInfo.userLoginId
    }

    private fun setSigningInProgressUI(userAccountInfo: UserAccountInfo) {
        binding.signingInProgress.orgName.text =
            userAccountInfo.orgUrl.removeProtocolAndSlash()
        binding.signingInProgress.userLoginId.text = userAccountInfo.userLoginId
    }

    private fun initViews() {
        binding.orgLinkInputText.afterTextChanged {
            // Any earlier error on the field is cleared as soon as the text changes.
            binding.orgLinkInputText.removeInputTextError()
            // Continue is enabled only for a non-empty link of at least three characters
            binding.buttonContinue.isEnabled =
                binding.orgLinkInputText.getNotNullOrEmpty() &&
                    binding.orgLinkInputText.text.toString().trim().length >= 3
        }
    }

    private fun setupNavController() {
        navController = findNavController()
    }

    private fun observeOneTimeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view's scope without repeatOnLifecycle, so side effects are handled
            // for the whole life of the view, even while it is stopped.
            viewModel.oneTimeEventsForSignIn.collect { it.handleOneTimeEventsForSignIn() }
        }
    }

    private fun UnifiedSignInOutSideEffects.handleOneTimeEventsForSignIn() {
        when (this) {
            is UnifiedSignInOutSideEffects.WelcomeSignIn -> {
                // OpenOrgSignInScreen opens LoginActivity in the ORG_SIGN_IN flow with the fetched
                // metadata and an optional login id to prefill; OpenHomeActivityScreen goes
                // straight to HomeActivity.
                when (val sideEffect = this.effect) {
                    is WelcomeSignInSideEffects.OpenOrgSignInScreen -> {
                        openLoginActivity(
                            sideEffect.accountMetaData,
                            sideEffect.userLoginIdToPrefill
                        )
                    }
                    is WelcomeSignInSideEffects.OpenHomeActivityScreen -> {
                        openHomeActivity()
                    }
                }
            }
            is UnifiedSignInOutSideEffects.GeneralSignOut -> {
                // Sign-out results: success restarts the welcome screen, failure shows a generic
                // negative toast.
                when(this.effect){
                    is GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful -> {
                        launchWelcomeScreen()
                    }
                    is GeneralFragmentSignInProcessSideEffects.OnUserSignOutUnSuccessful -> {
                        onLogoutUnsuccessful()
                    }
                }
            }
        }
    }

    private fun onLogoutUnsuccessful() {
        showToast(
            anchor = binding.root,
            type = SpectrumToastType.NEGATIVE,
            text = getString(R.string.something_went_wrong)
        )
    }

    private fun launchWelcomeScreen() {
        // Only starts WelcomeActivity; this fragment's activity is not finished here.
        startActivity(
            WelcomeActivity.newIntent(
                requireContext()
            )
        )
    }

    private fun openHomeActivity() {
        startActivity(
            HomeActivity.newIntent(
                requireContext()
            ))
    }

    private fun openLoginActivity(
        accountMetaData: AccountMetaData,
        userLoginIdToPrefill: String?
    ) {
        startActivity(
            LoginActivity.newIntent(
                requireContext(),
                accountMetaData = accountMetaData,
                loginFlowType = LoginFlowType.ORG_SIGN_IN,
                userLoginIdToPrefill = userLoginIdToPrefill
            )
        )
    }

    private fun setClickListeners() {
        binding.orgUrlInfoIcon.setOnClickListener {
            onOrgUrlInfoIconClicked(binding.orgUrlInfoIcon)
        }

        binding.buttonContinue.setOnClickListener {
            binding.orgLinkInputText.removeInputTextError()
            hideKeyboard(binding.buttonContinue)
            // The trimmed input is formatted by AppUtils.getFormattedOrganizationLink and reduced
            // by extractServerURL before it is checked, so the value validated is exactly the one
            // sent. This call passes only the URL, unlike the argument-driven fetch.
            val sanitizedOrgFullUrl = AppUtils.getFormattedOrganizationLink(
                    binding.orgLinkInputText.text.toString().trim()
                ).extractServerURL()
            if (sanitizedOrgFullUrl.isValidOrganizationUrl())
                viewModel.fetchOrganizationDetails(sanitizedOrgFullUrl)
            else
                showRoomLinkError()
        }

        // Leaves the screen when there is nothing left on the back stack
        binding.cancelText.setOnClickListener {
            // popBackStack returns false when nothing was popped, and only then is the activity
            // finished.
            if (navController?.popBackStack() == false) requireActivity().finish()
        }
    }

    private fun onOrgUrlInfoIconClicked(anchor: View) {
        // Caps the tooltip at 70% of the screen width, e.g. 1080 px gives 756 px; a zero result
        // leaves the builder's default width.
        val maxTooltipWidth = (resources.displayMetrics.widthPixels * 0.7).toInt()
        val builder = SpectrumTooltip.Builder()
            .anchor(anchor, Gravity.TOP)
            .variant(SpectrumTooltip.TooltipVariant.NEUTRAL)
            .withArrow(true)
            .text(getString(R.string.org_url_info_tooltip_message))
        if (maxTooltipWidth > 0) {
            builder.maxWidth(maxTooltipWidth)
        }
        val tooltip = SpectrumTooltip.make(requireContext(), builder)
        tooltip.show()
        // The tooltip hides itself after a short delay
        viewLifecycleOwner.lifecycleScope.launch {
            // The delay runs in the view's lifecycle scope.
            delay(TOOLTIP_HIDE_DELAY)
            tooltip.hide()
        }
    }

    private fun showRoomLinkError() {
        Timber.i("WelcomeJoinSessionFragment -> Invalid org link error shown")
        binding.orgLinkInputText.showInputTextError()
        // Marks the input as errored and shows a negative toast; it is used for bad typed links,
        // bad argument URLs and failed fetches while the network is available.
        showToast(
            binding.coordinatorLayout,
            SpectrumToastType.NEGATIVE,
            requireContext().getString(R.string.toast_invalid_org_link),
            TOAST_LENGTH_DEFAULT
        )
    }

    /**
     * A panel is toggled only when the arguments hold an account whose signedStatus is SIGNED_IN,
     * chosen by the switch-flow flag. In any other case, including no arguments, the full-view
     * translucent overlay is toggled instead.
     */
    private fun setProgressBar(visible: Boolean) {
        val arguments = arguments
        val userAccountInfo =
            arguments?.getSerializable("userAccountInfo") as? UserAccountInfo
        val fromSwitchFlow =
            arguments?.getBoolean("fromWelcomeScreenSwitchFlow") ?: false
        if (userAccountInfo != null &&
            userAccountInfo.signedStatus == UserSignedInStatus.SIGNED_IN
        ) {
            if(fromSwitchFlow){
                binding.signingInProgress.root.isVisible = visible
            }else{
                binding.switchingInProgress.root.isVisible = visible
            }

        } else {
            binding.fullviewTranslucentProgress.isVisible = visible
        }
    }

    private fun showErrorToast() {
        // A FAILED fetch shows the no-internet toast when there is no network; otherwise it is
        // reported as an invalid organization link.
        if (!isNetworkAvailable()) {
            showNoInternetToast()
        } else {
            showRoomLinkError()
        }
    }

    private fun showNoInternetToast() {
        showToast(
            binding.coordinatorLayout,
            SpectrumToastType.NEGATIVE,
            getString(R.string.no_internet_connection),
            TOAST_LENGTH_DEFAULT
        )
    }
}
