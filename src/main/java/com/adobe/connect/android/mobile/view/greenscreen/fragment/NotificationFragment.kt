/*
 * Shows the waiting screen between asking to join a meeting and entering it, and redraws its icon,
 * title and message whenever the shared NotificationViewModel publishes a GreenScreenState.
 * initLayout fills the progress panel and wires the two buttons, and initObservers sends each
 * state to onGreenScreenState. That method resets the buttons and the progress panel, then picks
 * the text and icon by status string. An "accepted" status hands off to AudioSetupActivity, while
 * "ended" may open the rating dialog, whose callback leads either to a toast or to
 * RateUsOnPlayStore.
 */
package com.adobe.connect.android.mobile.view.greenscreen.fragment

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentNotificationBinding
import com.adobe.connect.android.mobile.util.*
import com.adobe.connect.android.mobile.view.audio.AudioSetupActivity
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.greenscreen.viewmodel.NotificationViewModel
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.BasicUserFacedIssues
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceDialog
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.RateExperienceViewModel
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.Rating
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.RateUsOnPlayStore
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting
import com.adobe.connect.common.data.GreenScreenState
import com.adobe.connect.common.util.Pair
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import timber.log.Timber

class NotificationFragment :
    ConnectFragment<FragmentNotificationBinding>(R.layout.fragment_notification),
    RateExperienceDialog.OnRateExperienceListener {

    /**
     * Scoped to the activity, so flags such as requestToEnterClicked and exitedFromMeeting are
     * shared with the activity and outlive this fragment's view.
     */
    private val viewModel: NotificationViewModel by activityViewModels()
    private val ratingViewModel: RateExperienceViewModel by activityViewModels()
    /**
     * Used only through a safe call, so a null instance makes postToInternalAnalytics do nothing.
     */
    private val analytics = InternalAnalyticsTrackerInsideMeeting.getInstance()

    override val displayName: String
        get() = TAG

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initViewModel() {}

    override fun initLayout() {
        // Picks the texts by isRoomPublic: a private room shows "requesting entry" wording until
        // an "accepted" state makes setProgressBar overwrite it with the entering-room wording.
        setRequestEntryProgressLayout()
        binding.linkButton.setOnClickListener { loadHomeActivity() }
        binding.actionButton.setOnClickListener { requestToEnterButtonClicked() }
    }

    private fun setRequestEntryProgressLayout() {
        binding.requestEntryProgressLayout.requestEntryTitleText.text =
            if (viewModel.isRoomPublic) {
                resources.getString(R.string.entering_room)
            } else {
                resources.getString(R.string.requesting_entry)
            }
        binding.requestEntryProgressLayout.requestEntrySubTitleText.text =
            if (viewModel.isRoomPublic) {
                resources.getString(R.string.please_wait_for_a_moment_you_will_soon_enter_ther_room)
            } else {
                resources.getString(R.string.sharing_your_request_with_the_host)
            }
    }

    override fun initObservers() {
        // LiveData replays its latest value to a new view lifecycle owner, so a recreated view
        // redraws the current state without waiting for a new emission.
        viewModel.greenScreenState.observe(viewLifecycleOwner) {
            onGreenScreenState(it.peekContent())
        }
    }

    override fun onSubmitRating(
        rating: Rating,
        comment: String,
        problemFaced: BasicUserFacedIssues
    ) {
        // The boundary is inclusive: a value of 3 shows the feedback toast, and 4 or more opens
        // the Play Store prompt.
        if (rating.value() <= 3) {
            showToastOnlyWhenRatingLessThanThree()
        } else {
            initRateUsOnPlayStore()
        }
    }

    private fun initRateUsOnPlayStore() {
        RateUsOnPlayStore().let {
            it.show(childFragmentManager, it.tag)
        }
    }

    private fun showToastOnlyWhenRatingLessThanThree() {
        showToast(
            anchor = binding.coordinatorSnackbarNotification,
            type = SpectrumToastType.POSITIVE,
            text = getString(R.string.feedback_recorded),
            duration = TOAST_LENGTH_DEFAULT
        )
    }

    /**
     * Records a session exit with the fixed source "endSessionForAll"; only the "ended" branch
     * calls it.
     */
    private fun postToInternalAnalytics() {
        analytics?.trackEvent(
            InternalAnalyticsFields.EVENT_SESSION_EXIT,
            Pair(
                InternalAnalyticsFields.TRACK_SOURCE_OF_EXIT,
                "endSessionForAll"
            )
        )
    }

    override fun onCancelRating() {
        Timber.d("Called onCancelRating")
    }

    /**
     * Starts from the state's own message, an empty title and the alert icon; each branch
     * overrides only what it needs, and the view is written once after the when.
     */
    private fun onGreenScreenState(greenScreenState: GreenScreenState) {
        val greenScreenStatus = greenScreenState.greenScreenStatus
        var message = greenScreenState.message
        var title = ""
        var drawableID = R.drawable.ic_alert_circle
        // Both buttons are hidden first so that a button shown for an earlier state does not stay
        // visible; branches turn them back on.
        binding.linkButton.visibility = View.GONE
        binding.actionButton.visibility = View.GONE
        setProgressBar(greenScreenStatus)
        // Matching is exact and case-sensitive, so "Ejected" is handled but "ejected" falls
        // through to the else branch.
        when(greenScreenStatus) {
            "accepted" -> {
                // Apart from launching audio setup, this branch leaves the title empty and keeps
                // the alert icon; the progress panel was already made visible by setProgressBar.
                if (requireActivity() is GreenScreenActivity) launchAudioSetupActivity()
            }
            "namedOrganizerViewer" -> {
                message = resources.getString(R.string.notification_session_not_started)
                title = resources.getString(R.string.session_has_not_yet_started)
                drawableID = R.drawable.ic_clock
            }
            "denied" -> {
                // A message supplied by the server wins; the default text is used only when it is
                // null.
                if (message == null) {
                    message = resources.getString(R.string.notification_denied)
                }
                binding.linkButton.visibility = View.VISIBLE
                title = resources.getString(R.string.access_declined)
            }
            "ended" -> {
                if (message == null) {
                    message = resources.getString(R.string.notification_ended)
                }
                val endingURL = greenScreenState.endingURL
                binding.linkButton.visibility = View.VISIBLE
                title = resources.getString(R.string.session_ended)
                drawableID = R.drawable.info_icon
                // Opening the dialog, opening a non-blank endingURL while a context is attached,
                // and posting the exit event all run on each delivery of an "ended" state.
                if (ratingViewModel.isDialogRequired) {
                    RateExperienceDialog.show(this)
                }
                if (!endingURL.isNullOrBlank()) {
                    context?.let { endingURL.openLink(it) }
                }
                postToInternalAnalytics()
            }
            "blocked" -> {
                title = resources.getString(R.string.access_blocked)
                // Once the user has pressed request-to-enter, this fixed text replaces any server
                // message and the action button stays hidden.
                if (viewModel.requestToEnterClicked) {
                    message = resources.getString(R.string.notification_attendee_blocked_request_to_enter_sent)
                } else {
                    if (message == null) {
                        message = resources.getString(R.string.notification_blocked)
                    }
                    // The request button is offered only when the state allows entry requests.
                    if(greenScreenState.isRequestForEntryAllowed) {
                        binding.actionButton.visibility = View.VISIBLE
                    }
                }
            }
            "wait" -> {
                message = resources.getString(R.string.notification_wait)
                title = resources.getString(R.string.entry_requested)
                drawableID = R.drawable.ic_import
            }
            "guestsNoLongerAllowed" -> {
                message = resources.getString(R.string.notification_guest_no_longer_allowed)
                title = resources.getString(R.string.guests_not_allowed)
            }
            "meeting-deleted" -> {
                message = resources.getString(R.string.notification_meeting_deleted)
                title = resources.getString(R.string.meeting_deleted)
            }
            "Ejected" -> {
                message = resources.getString(R.string.notification_removed_from_session)
                title = resources.getString(R.string.you_have_been_ejected)
                binding.linkButton.visibility = View.VISIBLE
            }
            "server-remoting-error" -> {
                title = resources.getString(R.string.server_error)
                binding.linkButton.visibility = View.VISIBLE
                // A message containing "no-access.no-quota" anywhere gets the quota text, while
                // the two ticket messages must match exactly; anything else, including null,
                // becomes the generic connection error.
                if (message != null && message.contains("no-access.no-quota")) {
                    message = resources.getString(R.string.server_remoting_error_no_user_no_quota)
                } else if(message != null && (message == "ValidateUserError.no-access.ticket-expired"
                        || message == "Error.TicketInUse")){
                    message = resources.getString(R.string.message_ticket_expirec)
                } else {
                    message = resources.getString(R.string.failed_to_make_connection_error)
                }
            }
            "onHold" -> {
                if (message == null) {
                    message = resources.getString(R.string.notification_on_hold)
                }
                title = resources.getString(R.string.session_on_hold)
                drawableID = R.drawable.ic_pause_circle
            }
            else -> {
                Timber.d("Some unhandled status = $greenScreenStatus received")
                // The raw status is inserted into the text, so a status "foo" produces the default
                // message formatted with "foo".
                message = resources.getString(R.string.notification_default_message, greenScreenStatus)
                title = resources.getString(R.string.something_went_wrong)
                binding.linkButton.visibility = View.VISIBLE
            }
        }
        binding.statusIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableID))
        binding.titleText.text = title
        binding.subTitleText.text = message
    }

    private fun requestToEnterButtonClicked() {
        // The flag is set before the request so that a later "blocked" state shows the
        // request-sent text instead of offering the button again.
        viewModel.requestToEnterClicked = true
        viewModel.requestForEntry()
        binding.actionButton.visibility = View.GONE
        // The title and message change at once, without waiting for the next state from the view
        // model.
        binding.titleText.text = resources.getString(R.string.entry_requested)
        binding.subTitleText.text =
            resources.getString(R.string.notification_attendee_blocked_request_to_enter_sent)
    }

    private fun loadHomeActivity() {
        // Only a ConnectActivity host can resolve the next screen; with any other host the click
        // does nothing and exitedFromMeeting stays unchanged.
        val activity = activity as? ConnectActivity
        activity?.let {
            viewModel.exitedFromMeeting = true
            it.resolveFirstScreenAfterExit()
        }
    }

    private fun launchAudioSetupActivity() {
        val intent: Intent = AudioSetupActivity.newIntent(requireContext())
        intent.putExtra("roomName", viewModel.meetingName)
        intent.putExtra("roomLink", viewModel.meetingRoomLink)
        intent.putExtra("entryScreenPreferences", viewModel.entryScreenPreferences)
        // NEW_TASK together with CLEAR_TASK makes audio setup the root of a fresh task, and
        // finish() also ends the current activity, so back does not return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Called before the status branch, so the panel is visible only for "accepted" and shows the
     * entering-room wording whatever the room type.
     */
    private fun setProgressBar(status: String) {
        if (status == "accepted") {
            binding.requestEntryProgressLayout.root.visibility = View.VISIBLE
            binding.requestEntryProgressLayout.requestEntryTitleText.text =
                resources.getString(R.string.entering_room)
            binding.requestEntryProgressLayout.requestEntrySubTitleText.text =
                resources.getString(R.string.please_wait_for_a_moment_you_will_soon_enter_ther_room)
        } else {
            binding.requestEntryProgressLayout.root.visibility = View.GONE
        }
    }
}
