/*
 * Locks the screen to portrait, pads the header for the system bars and wires four buttons through
 * its init hooks. Two of the buttons open the app settings activity, at its preferences or its
 * about destination. One replaces this screen with the sign-in destination in the navigation
 * graph, and the last only pops back. It keeps no state and observes nothing, so its view model
 * and observer hooks are empty.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.settings

import androidx.navigation.fragment.findNavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentWelcomeSettingsBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.view.appSettings.AppSettingsActivity
import com.adobe.connect.android.mobile.view.appSettings.AppSettingsStartDestination

class WelcomeSettingsFragment : ConnectFragment<FragmentWelcomeSettingsBinding>(R.layout.fragment_welcome_settings) {

    companion object {
        fun newInstance() = WelcomeSettingsFragment()
    }

    override val displayName: String
        get() = TAG

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initLayout() {
        setUIInsets()
        setClickListeners()
    }

    override fun initViewModel() {}

    override fun initObservers() {}

    private fun setUIInsets() {
        binding.welcomeSettingsHeader.setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
    }

    private fun setClickListeners() {
        with(binding) {
            // Both app-settings buttons start a separate activity instead of navigating inside
            // this graph, so this fragment stays beneath it on the back stack.
            prefButton.setOnClickListener {
                startActivity(
                    AppSettingsActivity.newIntent(
                        requireContext(),
                        AppSettingsStartDestination.PREFERENCES,
                    ),
                )
            }

            aboutAdobeConnectButton.setOnClickListener {
                startActivity(AppSettingsActivity.newIntent(requireContext(), AppSettingsStartDestination.ABOUT))
            }

            // Popping first and then navigating makes sign-in replace this screen on the back
            // stack instead of stacking above it, so going back from sign-in skips this screen.
            signInSettingsButton.safeClickListener {
                findNavController().apply {
                    popBackStack()
                    navigate(R.id.welcome_sign_in)
                }
            }

            doneText.setOnClickListener {
                findNavController().popBackStack()
            }
        }
    }
}
