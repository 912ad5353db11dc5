/*
 * Lets a user type a room link and join it. initLayout wires the views, then takes a link from the
 * arguments or a pending Play Store link, or else prefills the active user's organization URL.
 * Continue formats and validates the link and calls viewModel.requestMeetingMetaData. Results
 * arrive through the meetingMetaData LiveData, which drives the progress overlay and errors; on
 * success viewModel.resolveNextScreen picks a destination. That destination comes back through the
 * oneTimeEvents flow, and handleOneTimeEvents starts the matching activity, finishing the host
 * activity for the entry, green screen and event lobby screens.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentWelcomeJoinSessionBinding
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.connectApplication
import com.adobe.connect.android.mobile.util.notNullOrEmpty
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.hideKeyboard
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.isValidMeetingUrl
import com.adobe.connect.android.mobile.util.removeInputTextError
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showInputTextError
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.eventsLobby.EventsLobbyActivity
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.homepage.util.MeetingMetaResource
import com.adobe.connect.android.mobile.view.joiningExperience.EntryScreenActivity
import com.adobe.connect.android.mobile.view.joiningExperience.MobileAccessDeniedActivity
import com.adobe.connect.android.mobile.view.login.LoginActivity
import com.adobe.connect.android.mobile.view.login.LoginFlowType
import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import com.adobe.spectrum.spectrumtooltip.Gravity
import com.adobe.spectrum.spectrumtooltip.SpectrumTooltip
import java.io.Serializable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The tooltip hides itself after 4000 ms, that is 4 seconds.
 */
private const val TOOLTIP_HIDE_DELAY = 4000L

class WelcomeJoinSessionFragment :
  ConnectFragment<FragmentWelcomeJoinSessionBinding>(R.layout.fragment_welcome_join_session) {
  companion object {
    fun newInstance(): WelcomeJoinSessionFragment {
      return WelcomeJoinSessionFragment()
    }

    /**
     * Continue is enabled only when the trimmed text has at least this many characters. For
     * example, "ab " trims to 2 characters and leaves the button disabled.
     */
    private const val MIN_CHARS_REQUIRED_FOR_SESSION_LINK = 3
  }

  override val displayName: String
    get() = TAG

  /**
   * Created lazily by the factory using the app instance, and scoped to this fragment.
   */
  private val viewModel: WelcomeJoinSessionFragmentViewModel by viewModels {
    WelcomeJoinSessionViewModelFactory(requireActivity().connectApplication())
  }

  /**
   * Set at the start of initLayout. Until then it is null, and every ?. call through it does
   * nothing.
   */
  private var navController: NavController? = null
  /**
   * Read from the arguments in checkArgsAndLaunchMeeting. When it is non-null, the organization
   * URL prefill is skipped.
   */
  private var meetingLaunchModel: MeetingLaunchModel? = null

  override fun initOrientation() {
    setPortraitOrientation()
  }

  override fun initViewModel() {}

  /**
   * Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
   */
  override fun initObservers() {
    observeMeetingMetaData()
    observeOneTimeEvents()
  }

  private fun observeOneTimeEvents() {
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.oneTimeEvents.collect { onetimeEvents ->
        handleOneTimeEvents(onetimeEvents)
      }
    }
  }

  /**
   * Routes each event to a screen action. Entry, green screen and event lobby launches finish the
   * host activity. Login, access denied and the welcome screen are started without finishing it.
   */
  fun handleOneTimeEvents(onetimeEvents: UnifiedWelcomeJoinSessionOneTimeEvents) {
    when (onetimeEvents) {
      is UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent ->
        when (onetimeEvents.event) {
          is WelcomeJoinSessionOneTimeEvents.OpenMobileAccessDeniedActivity -> {
            val mobileAccessDeniedActivityIntent = MobileAccessDeniedActivity.newIntent(
              requireContext(),
              onetimeEvents.event.meetingMetaData
            )
            startActivity(mobileAccessDeniedActivityIntent)
          }
          is WelcomeJoinSessionOneTimeEvents.OpenLoginActivity -> {
            launchLoginActivity(onetimeEvents.event.meetingMetaData,onetimeEvents.event.showPasscode)
          }
          is WelcomeJoinSessionOneTimeEvents.OpenEntryScreenActivity -> {
            launchEntryScreenActivity(onetimeEvents.event)
          }
          is WelcomeJoinSessionOneTimeEvents.OpenGreenScreenActivity -> {
            launchGreenScreenActivity(onetimeEvents.event)
          }
          is WelcomeJoinSessionOneTimeEvents.OpenEventLobbyActivity -> {
            launchEventLobbyScreenActivity(onetimeEvents.event)
          }
          is WelcomeJoinSessionOneTimeEvents.UpdateProgress -> {
            setProgressBar(onetimeEvents.event.show)
          }
        }
      is UnifiedWelcomeJoinSessionOneTimeEvents.SignInProcessEvent ->
        when (onetimeEvents.event) {
          is GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful -> {
            launchWelcomeScreen()
          }
          is GeneralFragmentSignInProcessSideEffects.OnUserSignOutUnSuccessful -> {
            showToast(
              binding.root,
              SpectrumToastType.NEGATIVE,
              getString(R.string.something_went_wrong)
            )
          }
        }
      // ShowForceUpdateScreen is a data object, so it is matched by equality rather than with is.
      UnifiedWelcomeJoinSessionOneTimeEvents.ShowForceUpdateScreen -> {
        showForceUpdateFragment()
      }
    }
  }

  /**
   * Passes allowBackPress=true and an update message as arguments. popUpTo with inclusive removes
   * the whole nav_graph_welcome graph from the back stack, so leaving the force update screen
   * cannot return here.
   */
  private fun showForceUpdateFragment() {
    val bundle = Bundle()
    bundle.putBoolean("allowBackPress", true)
    bundle.putString("newFeatureInForceUpdate", getString(R.string.server_select_update_message))
    navController?.navigate(
      R.id.force_update_fragment,
      bundle,
      navOptions {
        popUpTo(R.id.nav_graph_welcome) {
          inclusive = true
        }
      }
    )
  }

  private fun onInfoIconClicked(view: View) {
    val density = resources.displayMetrics.widthPixels
    // The maximum width is 70% of the screen width in pixels; for example, 1080 gives 756. It is
    // applied only when positive.
    val maxWidth = (density * 0.70).toInt()
    val builder =
      SpectrumTooltip.Builder().anchor(view, Gravity.TOP).variant(SpectrumTooltip.TooltipVariant.NEUTRAL)
        .withArrow(true)
        .text(getString(R.string.home_page_info_tooltip_message))
    if (maxWidth > 0) {
      builder.maxWidth(maxWidth)
    }
    val tooltip = SpectrumTooltip.make(requireContext(), builder)
    tooltip.show()

    // Hides the tooltip after the delay. If the view is destroyed first, the coroutine is
    // cancelled and hide is never called.
    viewLifecycleOwner.lifecycleScope.launch {
      delay(TOOLTIP_HIDE_DELAY)
      tooltip.hide()
    }
  }


  /**
   * The metadata's sessionLink is passed as the room link. Finishing the host activity keeps the
   * back button from returning to this screen.
   */
  private fun launchEventLobbyScreenActivity(
    event: WelcomeJoinSessionOneTimeEvents.OpenEventLobbyActivity
  ) {
    val eventsLobbyActivityIntent =
      EventsLobbyActivity.newIntent(
          requireContext(),
      event.roomLaunchSettings,
      event.meetingMetaData,
      event.meetingMetaData.sessionLink,
      event.isComplianceEnabled,
      event.complianceText,
      event.isRoomPublic,
      event.isCameraAvailable,
      event.isMicAvailable
      )
    startActivity(eventsLobbyActivityIntent)
    requireActivity().finish()
  }

  private fun launchWelcomeScreen() {
    val welcomeScreenIntent =
      WelcomeActivity.newIntent(requireContext())
    startActivity(welcomeScreenIntent)
  }

  /**
   * Extras are set under string keys that GreenScreenActivity must read with the same names. The
   * metadata is cast to Serializable so putExtra accepts it.
   */
  private fun launchGreenScreenActivity(event: WelcomeJoinSessionOneTimeEvents.OpenGreenScreenActivity) {
    val greenScreenActivityIntent =
      GreenScreenActivity.newIntent(requireContext()).apply {
        this.putExtra(
          "meetingMetaData",
          event.meetingMetaData as Serializable
        )
        this.putExtra("roomLink", event.meetingMetaData.sessionLink)
        this.putExtra("complianceNotice", event.isComplianceEnabled)
        this.putExtra("complianceTextMessage", event.complianceText)
        this.putExtra("isRoomPublic", event.isRoomPublic)
      }
    startActivity(greenScreenActivityIntent)
    requireActivity().finish()
  }

  private fun launchEntryScreenActivity(event: WelcomeJoinSessionOneTimeEvents.OpenEntryScreenActivity) {
    val entryScreenActivityIntent =
      EntryScreenActivity.newIntent(
      requireContext(),
      event.meetingMetaData,
      event.meetingMetaData.sessionLink,
      event.isComplianceEnabled,
      event.complianceText,
      event.isRoomPublic,
      event.isCameraAvailable,
      event.isMicAvailable
          )
    startActivity(entryScreenActivityIntent)
    requireActivity().finish()
  }

  /**
   * The order matters. The text listener and the click listeners must exist before
   * checkArgsAndLaunchMeeting, because that method appends text and may call performClick on
   * Continue. It must also run before the null check, because it is the method that sets
   * meetingLaunchModel.
   */
  override fun initLayout() {
    setupNavController()
    initViews()
    setClickListeners()
    checkArgsAndLaunchMeeting()
    if (meetingLaunchModel == null) { setOrgAccountPrefillText()}
    setUIInsets()
  }

  private fun setUIInsets() {
    binding.title.setOnApplyWindowInsetsListenerForSystemBars(
      null,
      Inset()
    )
  }

  /**
   * getOrgUrlForActiveUser runs in the view lifecycle scope. A non-empty URL is filled in with the
   * cursor at its end and the field focused, and the keyboard is requested 200 ms later. An empty
   * or null URL only sets a hint.
   */
  private fun setOrgAccountPrefillText() {
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.getOrgUrlForActiveUser().let { orgUrl ->
        if (!orgUrl.isNullOrEmpty()) {
          binding.sessionLinkInputText.setText(orgUrl)
          binding.sessionLinkInputText.setSelection(orgUrl.length)
          binding.sessionLinkInputText.requestFocus()
          binding.sessionLinkInputText.postDelayed({
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.sessionLinkInputText, InputMethodManager.SHOW_IMPLICIT)
          }, 200)
          // Keeps Continue disabled after the prefill until the user edits the text.
          binding.buttonContinue.isEnabled = false
        } else {
          binding.sessionLinkInputText.hint = getString(R.string.room_link_inputText_hint)
        }
      }
    }
  }

  /**
   * Checks two link sources in order. First, the meetingModel argument: any non-null roomLink ends
   * the method, even an empty one, which does nothing. Otherwise, the app's pending Play Store
   * link is used once.
   */
  private fun checkArgsAndLaunchMeeting() {
    meetingLaunchModel = arguments?.getSerializable("meetingModel") as? MeetingLaunchModel
    meetingLaunchModel?.let {
      it.roomLink?.let { meetingLink ->
        if (meetingLink.isNotEmpty()) {
          binding.sessionLinkInputText.removeInputTextError()
          binding.sessionLinkInputText.append(meetingLink)
          hideKeyboard(binding.buttonContinue)
          val formattedSessionLink = AppUtils.getFormattedSessionLink(
            binding.sessionLinkInputText.text.toString().trim()
          )
          val isValidMeetingURL = formattedSessionLink.isValidMeetingUrl()
          if (isValidMeetingURL) {
            // Passes the launch model along, while the Continue button passes null.
            viewModel
              .requestMeetingMetaData(
          formattedSessionLink,
          meetingLaunchModel
                )
          } else {
            showRoomLinkError()
          }
        }
        // Returning here means the Play Store link is never considered once the argument carried a
        // room link.
        return
      }
    }
    val playStoreLink = requireActivity().connectApplication().playStoreUrl
    playStoreLink?.let {
      if (it.isNotEmpty()) {
        // Clears the URL and marks it handled before use, so it is not applied again if the view
        // is recreated.
        requireActivity().connectApplication().playStoreUrl = null
        requireActivity().connectApplication().isPlayStoreUrlHandled = true
        binding.sessionLinkInputText.append(it)
        // Reuses the Continue handler's validation and metadata request rather than repeating
        // them.
        binding.buttonContinue.performClick()
        return
      }
    }
  }


  private fun initViews() {
    setSessionLinkTextChangeListener()
  }

  private fun setupNavController() {
    navController = findNavController()
  }

  private fun setClickListeners() {
    binding.infoIcon.setOnClickListener {
      onInfoIconClicked(binding.infoIcon)
    }

    // Clears any shown error, hides the keyboard, then formats and validates the trimmed text. A
    // valid link requests metadata with no launch model; an invalid one shows the room link error.
    binding.buttonContinue.setOnClickListener {
      binding.sessionLinkInputText.removeInputTextError()
      hideKeyboard(binding.buttonContinue)
      val formattedSessionLink = AppUtils.getFormattedSessionLink(
        binding.sessionLinkInputText.text.toString().trim()
      )
      val isValidMeetingURL = formattedSessionLink.isValidMeetingUrl()
      if (isValidMeetingURL) {
        viewModel.requestMeetingMetaData(formattedSessionLink, null)
      } else {
        showRoomLinkError()
      }
    }

    binding.cancelText.setOnClickListener {
      // With nothing to pop, popBackStack returns false and the activity finishes. A null
      // navController gives null, which is not false, so nothing happens.
      if (navController?.popBackStack() == false) {
        requireActivity().finish()
      }
    }
  }

  private fun observeMeetingMetaData() {
    viewModel.meetingMetaData.observe(
      viewLifecycleOwner
    ) { resourceEvent ->
      handleMeetingMetaDataResponse(resourceEvent!!)
    }
  }

  /**
   * Acts only when getContentIfNotHandledFirstTime returns content; a null return does nothing.
   * Every status except LOADING hides the progress overlay.
   */
  private fun handleMeetingMetaDataResponse(resourceObjectEvent: Event<MeetingMetaResource>) {
    val meetingMetaResource = resourceObjectEvent.getContentIfNotHandledFirstTime()
    if (meetingMetaResource != null) {
      when (meetingMetaResource.status) {
        MeetingMetaResource.Status.LOADING -> {
          setProgressBar(true)
        }
        MeetingMetaResource.Status.INVALID_PASSCODE -> {
          setProgressBar(false)
        }
        MeetingMetaResource.Status.SUCCESS -> {
          // A SUCCESS with null data only hides the progress overlay.
          meetingMetaResource.data?.let { resolveNextScreen(it) }
          setProgressBar(false)
        }
        MeetingMetaResource.Status.FAILED -> {
          setProgressBar(false)
          showErrorToast()
        }
      }
    }
  }

  private fun resolveNextScreen(meetingMetaData: MeetingMetaData) {
    viewModel.resolveNextScreen(meetingMetaData)
  }

  /**
   * A failure shows the no-internet toast when the network is down, and otherwise treats the link
   * itself as invalid.
   */
  private fun showErrorToast() = if (!isNetworkAvailable()) {
    showNoInternetToast()
  } else {
    showRoomLinkError()
  }

  private fun setProgressBar(show: Boolean) {
    binding.fullviewTranslucentProgress.visibility = if (show) View.VISIBLE else View.GONE
  }

  private fun setSessionLinkTextChangeListener() {
    binding.sessionLinkInputText.afterTextChanged {
      binding.sessionLinkInputText.removeInputTextError()
      // Every edit clears the error. Continue needs non-empty text whose trimmed length is at
      // least MIN_CHARS_REQUIRED_FOR_SESSION_LINK.
      binding.buttonContinue.isEnabled =
        binding.sessionLinkInputText.notNullOrEmpty && binding.sessionLinkInputText.text.toString()
          .trim().length >= MIN_CHARS_REQUIRED_FOR_SESSION_LINK
    }
  }

  private fun showRoomLinkError() {
    Timber.i("WelcomeJoinSessionFragment -> Invalid room link error shown")
    // Marks the input field as in error and shows a toast.
    binding.sessionLinkInputText.showInputTextError()
    showToast(
      binding.coordinatorLayout,
      SpectrumToastType.NEGATIVE,
      requireContext().getString(R.string.toast_invalid_room_link),
      TOAST_LENGTH_DEFAULT
    )
  }

  private fun showNoInternetToast() = showToast(
    binding.coordinatorLayout,
    SpectrumToastType.NEGATIVE,
    getString(R.string.no_internet_connection),
    TOAST_LENGTH_DEFAULT
  )

  private fun launchLoginActivity(meetingMetaData: MeetingMetaData,showPasscode :Boolean) {
    // Opens sign-in with the MEETING_SIGN_IN flow, passing null for the third argument and
    // forwarding showPasscode. The host activity stays open.
    val loginActivityIntent = LoginActivity.newIntent(
      requireContext(),
      meetingMetaData,
      null,
      LoginFlowType.MEETING_SIGN_IN,
      showPasscode
    )
    startActivity(loginActivityIntent)
  }
}
