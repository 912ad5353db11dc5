/*
 * Builds the about screen. It fills the version label and wires the back and cancel controls. It
 * turns the store name inside the feedback sentence into a tappable link, opens the terms, privacy
 * and third-party pages at URLs from the view model, and hides a developer screen behind a triple
 * tap. All views are set up once from initLayout, after initViewModel has prepared the view
 * model's repository that the link getters read. A "source" argument holding the class name of the
 * opener decides both the header layout and how the developer screen is reached.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentAboutBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.getColor
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.setTripleClickListener
import com.adobe.connect.android.mobile.view.appSettings.AppSettingsActivity
import com.adobe.connect.android.mobile.view.devconsole.fragment.DevHostFragment
import com.adobe.connect.common.exception.ErrorHandler

/**
 * AboutFragment displays the about screen of the app
 * */
class AboutFragment :
    ConnectFragment<FragmentAboutBinding>(R.layout.fragment_about) {

    /**
     * Scoped to this fragment, so it lives only as long as the about screen.
     */
    private val settingViewModel: SettingViewModel by viewModels()

    override val displayName: String
        get() = TAG

    /**
     * Lazy, so the controller is looked up on first use from a click listener rather than at
     * construction.
     */
    private val navController: NavController by lazy {
        findNavController()
    }

    override fun initViewModel() {
        settingViewModel.initFieldRepository()
    }

    override fun initObservers() {}

    override fun initLayout() {
        settingAdobeConnectVersion()
        initListenerForLeftBackIcon()
        initListenerForPlayStoreButton()
        initListenerForAppInformationButtons()
        initListenerForDevHostFragment()
        setVisibilityBasedOnSource()
    }

    private fun initListenerForPlayStoreButton() {
        val about = getString(R.string.feedback_request_settings)

        val aboutSpannableString = SpannableString(about)
        // The span opens the store listing through the market scheme and draws in the link color
        // without an underline. If no installed app handles that scheme, the click is reported
        // instead of crashing.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val playStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.adobe.connect.android.mobile")
                )
                try {
                    startActivity(playStoreIntent)
                } catch (e: ActivityNotFoundException) {
                    ErrorHandler.reportException("About Fragment: No app handles the store link")
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColor(R.color.meeting_menu_link)
                ds.isUnderlineText = false
            }
        }

        val playStoreText = getString(R.string.play_store)
        // Example: if the translated sentence lacks the store name, indexOf gives -1, the check
        // fails, and the whole sentence shows as plain, unclickable text.
        val start = about.indexOf(playStoreText)
        val end = start + playStoreText.length
        if (start >= 0 && start < about.length && start <= end && end <= about.length) {
            aboutSpannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.feedbackRequest.text = aboutSpannableString
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        binding.feedbackRequest.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initListenerForLeftBackIcon() {
        // The toolbar icon belongs to the host activity and may be absent, hence the safe call. It
        // pops this fragment's navigation entry, while the cancel text goes through the activity's
        // back handling instead.
        requireActivity().findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon)?.let {
            it.setOnClickListener {
                navController.popBackStack()
            }
        }
        binding.cancelText.safeClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun settingAdobeConnectVersion() {
        binding.adobeConnectCurrentVersion.apply {
            // The visible text uses a fixed version string, while the accessibility description
            // uses the view model's version. Tapping shows a short toast with a fixed build
            // string.
            text = requireContext().getString(R.string.about_version, "4.2")
            contentDescription =
                requireContext().getString(R.string.content_description_app_version, settingViewModel.getVersion())
            safeClickListener {
                Toast.makeText(context, "2025.11.12.6", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initListenerForAppInformationButtons() {
        binding.termOfUses.setOnClickListener {
            openLinkInBrowser(settingViewModel.getTOULink())
        }
        binding.privacyPolicy.setOnClickListener {
            openLinkInBrowser(settingViewModel.getPrivacyPolicyLink())
        }
        binding.thirdPartyNotices.setOnClickListener {
            openLinkInBrowser(settingViewModel.getThirdPartyLink())
        }
    }

    private fun openLinkInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            intent.data = Uri.parse("googlechrome://navigate?url=$url")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    private fun initListenerForDevHostFragment() {
        // The caller's class name in "source" picks the route. From SettingsFragment it fires the
        // navigation action. From AppSettingsActivity it replaces the settings container and adds
        // to the back stack, so back returns here. Any other source, including none, is reported
        // as an error.
        binding.aboutAdobeConnectText.setTripleClickListener {
            val source = arguments?.getString("source")
            if (source == SettingsFragment::class.java.name){
                findNavController().navigate(R.id.action_about_to_devHost)
            } else if (source == AppSettingsActivity::class.java.name){
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.app_settings_fragment_container, DevHostFragment())
                    .addToBackStack(null)
                    .commit()
            } else{
                ErrorHandler.reportException("About Fragment: Invalid source: $source")
            }
        }
    }

    private fun setVisibilityBasedOnSource() {
        // When opened from SettingsFragment, the screen hides its own cancel text and title. Any
        // other source shows them and pads the header by the top system-bar inset. The title uses
        // a safe call because the binding declares it nullable.
        val source = arguments?.getString("source")
        if (source == SettingsFragment::class.java.name) {
            binding.cancelText.visibility = View.GONE
            binding.aboutAdobeConnectTitle?.visibility = View.GONE
        } else {
            binding.cancelText.visibility = View.VISIBLE
            binding.aboutAdobeConnectTitle?.visibility = View.VISIBLE
            binding.aboutHeader.setOnApplyWindowInsetsListenerForSystemBars(
                top = Inset()
            )
        }
    }
}
