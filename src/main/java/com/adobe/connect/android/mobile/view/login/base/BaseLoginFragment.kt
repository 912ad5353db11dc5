/*
 * Base for login-flow fragments. It locks portrait orientation, takes the nav controller in
 * initLayout and shares an activity-scoped LoginViewModel with sibling fragments. Subclasses call
 * or override one handler per login status. onStatusOk picks the next step from the view model's
 * loginType. setTermsOfUseTextView underlines the terms phrase inside its label and opens the link
 * when that phrase is tapped.
 */
package com.adobe.connect.android.mobile.view.login.base

import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.base.LoginActionProvider
import com.adobe.connect.android.mobile.util.getClickedIndexForTextView
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.openLink
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.homepage.fragment.EnterPassCodeType
import com.adobe.connect.android.mobile.view.login.LoginFlowType
import com.adobe.connect.android.mobile.view.login.viewmodel.LoginViewModel
import com.adobe.connect.android.mobile.view.newHomePage.HomeActivity
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

/**
 * login Base class
 *
 */

abstract class BaseLoginFragment<B : ViewDataBinding>(@LayoutRes private val layoutResId: Int) :
    ConnectFragment<B>(layoutResId) {

    /**
     * Assigned in initLayout, so any handler that navigates must run after initLayout.
     */
    protected lateinit var navigation: NavController

    /**
     * Scoped to the host activity, so values such as guestsNoLongerAllowed and enterPassCodeType
     * stay visible to the other login fragments.
     */
    protected val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * Resolved on first access and then cached. It throws IllegalArgumentException at that point
     * if the host activity does not implement LoginActionProvider.
     */
    protected val loginListener by lazy {
        if (requireActivity() !is LoginActionProvider)
            throw IllegalArgumentException("Parent must implement LoginActionProvider")
        else
            requireActivity() as LoginActionProvider
    }

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initLayout() {
        navigation = findNavController()
    }

    /**
     * No-op by default; subclasses override it to react.
     */
    protected open fun onStatusInvalidCredentials() {

    }

    /**
     * Hides the keyboard before passing the failure on to the host activity.
     */
    protected open fun onStatusFailed(view: View) {
        hideKeyboard(view)
        loginListener.onStatusFailed()
    }

    /**
     * Hides the keyboard, then shows a negative toast anchored to the given view.
     */
    protected open fun onStatusInvalidPasscode(coordinatorLayout: View?) {
        hideKeyboard(coordinatorLayout!!)
        val message = getString(R.string.login_toast_error_message)
        showToast(coordinatorLayout, SpectrumToastType.NEGATIVE, message)
    }

    protected open fun onStatusWebrtcMeeting(coordinatorLayout: View?) {
        hideKeyboard(coordinatorLayout!!)
        val message = getString(R.string.notification_webrtc_meeting_now_allowed)
        showToast(coordinatorLayout, SpectrumToastType.NEGATIVE, message)
    }

    protected open fun onStatusInProgress(view: View) {
        hideKeyboard(view)
    }

    /**
     * Sets the flag before navigating. Popping guest_fragment inclusively removes the guest screen
     * from the back stack, so Back does not return to it.
     */
    protected open fun onStatusGuestNoLongerAllowed() {
        loginViewModel.guestsNoLongerAllowed = true
        navigation.navigate(R.id.login_fragment, null, navOptions {
            popUpTo(R.id.guest_fragment) {
                inclusive = true
            }
        })
        val message = getString(R.string.guest_no_longer_allowed_error_message)
        loginListener.onShowToast(SpectrumToastType.NEGATIVE, message)
    }

    /**
     * ORG_SIGN_IN opens the home activity. MEETING_SIGN_IN goes to the passcode screen only when
     * the metadata says passcodes are on; null metadata falls through to fetching launch
     * parameters. Any other loginType does nothing.
     */
    protected open fun onStatusOk() {
        if (loginViewModel.loginType == LoginFlowType.ORG_SIGN_IN) {
            launchHomeActivity()
        } else if (loginViewModel.loginType == LoginFlowType.MEETING_SIGN_IN) {
            if (loginViewModel.meetingMetaData?.isPassCodeEnabled == true) {
                loginViewModel.enterPassCodeType = EnterPassCodeType.Login
                navigation.navigate(R.id.enter_passcode_fragment)
            } else {
                loginViewModel.fetchLaunchParameters()
            }
        }

    }

    private fun launchHomeActivity() {
        val intent = HomeActivity.newIntent(requireContext())
        startActivity(intent)
    }

    fun setTermsOfUseTextView(termsOfUseView: TextView) {
        val touString = getString(R.string.general_terms_of_use)
        val touLabelString = getString(R.string.general_terms_of_use_label)
        val spannableString = SpannableString(touLabelString)
        val touStartIndex = touLabelString.indexOf(touString)
        val touEndIndex = touStartIndex + touString.length
        if (touStartIndex >= 0 && touStartIndex < touLabelString.length &&
            touStartIndex <= touEndIndex && touEndIndex <= touLabelString.length
        ) {
            val underlineSpan = UnderlineSpan()
            spannableString.setSpan(underlineSpan, touStartIndex, touEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Returning true consumes every touch on the view. Only an ACTION_UP whose character
            // index falls in [start, end) opens the link.
            termsOfUseView.setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val charPosition = getClickedIndexForTextView(termsOfUseView, motionEvent)
                    if (touStartIndex <= charPosition && charPosition < touEndIndex)
                        loginViewModel.getTOULink().openLink(view.context)
                }
                true
            }
        }
        termsOfUseView.text = spannableString
    }
}
