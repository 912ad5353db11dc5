/*
 * Shows the signed-in user's profile and handles sign-out and navigation to the account,
 * preferences and about screens. initObservers starts two collectors on the view's lifecycle
 * scope. The first redraws the progress overlay and the profile details from each ProfileUIState
 * the view model emits. The second reacts to sign-out results. A sign-out tap calls
 * viewModel.signOut only when a network is available. Its result comes back as a one-time event,
 * which hides the overlay and then opens the welcome screen or shows an error toast.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.profile

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentProfileBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.removeProtocolAndSlash
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.accounts.SwitchAccountActivity
import com.adobe.connect.android.mobile.view.appSettings.AppSettingsActivity
import com.adobe.connect.android.mobile.view.appSettings.AppSettingsStartDestination
import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import kotlinx.coroutines.launch

class ProfileFragment : ConnectFragment<FragmentProfileBinding>(R.layout.fragment_profile) {

    /**
     * Scoped to this fragment by the viewModels() delegate, so it outlives configuration changes
     * but not the fragment itself.
     */
    internal val viewModel: ProfileFragmentViewModel by viewModels()

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    override val displayName: String get() = TAG

    /**
     * Nothing to set up here; the delegate creates the view model lazily on first access.
     */
    override fun initViewModel() = Unit

    override fun initOrientation() {
        setPortraitOrientation()
    }

    /**
     * Both collectors launch in viewLifecycleOwner's scope, so this must run only after the
     * fragment's view exists.
     */
    override fun initObservers() {
        observeOneTimeEvents()
        observeUIState()
    }

    private fun observeUIState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection follows the fragment's own lifecycle
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Collection is cancelled when the view drops below STARTED and restarts on
                // STARTED, so progress and details are reapplied from whatever uiState emits on
                // return.
                viewModel.uiState.collect { value ->
                    setProgress(value.loading)
                    setUserProfileDetails(value)
                }
            }
        }
    }

    /**
     * Each field is applied only when non-null, so a state with userName null keeps whatever name
     * the view already shows rather than clearing it.
     */
    internal fun setUserProfileDetails(profileUIState: ProfileUIState) {
        profileUIState.profilePicture?.let {
            // The image is resolved at runtime by looking the name up as a drawable in the app's
            // own package.
            binding.profileImage.setImageResource(binding.root.context.resources.getIdentifier(it, "drawable", binding.root.context.packageName))
        }

        profileUIState.userName?.let {
            binding.username.text = it
        }

        profileUIState.email?.let {
            binding.userEmail.text = it
        }

        // A null accountName and an empty accountName both take the else branch and hide the name.
        if (profileUIState.accountName?.isNotEmpty() == true) {
            binding.accountName.visibility = View.VISIBLE
            binding.accountName.text = profileUIState.accountName
            profileUIState.accountOrgUrl?.let {
                binding.accountEmailId.text = it.removeProtocolAndSlash()
            }
        } else {
            // Only this branch recolors the URL. For example, accountName "Team" shows the name
            // and the URL in its existing color, while accountName "" hides the name and recolors
            // the URL.
            binding.accountName.visibility = View.GONE
            profileUIState.accountOrgUrl?.let {
                binding.accountEmailId.text = it.removeProtocolAndSlash()
                binding.accountEmailId.setTextColor(ContextCompat.getColor(requireContext(), R.color.settings_menu_summary_text_color))
            }
        }
    }

    private fun observeOneTimeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike uiState, this collection is not tied to repeatOnLifecycle, so events are
            // handled whenever the view's scope is alive, even while stopped.
            viewModel.oneTimeEvents.collect {
                handleOneTimeEvents(it)
            }
        }
    }

    /**
     * Both outcomes clear the progress overlay first, so it does not stay up after sign-out
     * finishes either way.
     */
    internal fun handleOneTimeEvents(onetimeEvent: GeneralFragmentSignInProcessSideEffects) {
        when (onetimeEvent) {
            GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful -> {
                setProgress(false)
                launchWelcomeScreen()
            }
            GeneralFragmentSignInProcessSideEffects.OnUserSignOutUnSuccessful -> {
                setProgress(false)
                onLogoutUnsuccessful()
            }
        }
    }

    private fun onLogoutUnsuccessful() {
        showToast(binding.root, type = SpectrumToastType.NEGATIVE, text = getString(R.string.something_went_wrong))
    }

    private fun launchWelcomeScreen() {
        startActivity(WelcomeActivity.newIntent(requireContext()))
    }

    override fun initLayout() {
        setClickListeners()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.title.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(24))
    }

    private fun setClickListeners() {
        binding.signOut.safeClickListener {
            // Offline taps never reach the view model; they only show the no-internet toast.
            if (isNetworkAvailable()) {
                viewModel.signOut()
            } else {
                showNoInternetToast()
            }
        }

        binding.switchAccount.safeClickListener {
            launchSwitchAccountScreen()
        }

        binding.prefButton.safeClickListener {
            launchPreferencesScreen()
        }

        binding.aboutAdobeConnectButton.safeClickListener {
            launchAdobeConnectSettingsScreen()
        }
    }

    private fun showNoInternetToast() {
        // The keyboard is hidden first so it does not cover the toast anchored to the coordinator
        // layout.
        hideKeyboard(binding.coordinatorLayout)
        showToast(binding.coordinatorLayout, type = SpectrumToastType.NEGATIVE, text = getString(R.string.no_internet_connection), duration = TOAST_LENGTH_DEFAULT)
    }

    private fun launchSwitchAccountScreen() {
        // navigate to switch account section
        val manager = Intent(requireContext(), SwitchAccountActivity::class.java)
        startActivity(manager)
    }

    private fun launchAdobeConnectSettingsScreen() {
        // Preferences and About open the same activity; only the start destination differs.
        startActivity(
            AppSettingsActivity.newIntent(
                context = requireContext(),
                startDestination = AppSettingsStartDestination.ABOUT
            )
        )
    }

    private fun launchPreferencesScreen() {
        startActivity(
            AppSettingsActivity.newIntent(
                context = requireContext(),
                startDestination = AppSettingsStartDestination.PREFERENCES
            )
        )
    }

    internal fun setProgress(isLoading: Boolean) {
        // GONE also removes the overlay from layout, so it takes no space while hidden.
        binding.fullviewTranslucentProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
