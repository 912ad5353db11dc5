/*
 * Runs the meeting screen in commute mode. It reacts to three MeetingViewModel streams:
 * notifications, the audio option and UI state. It turns mic, audio-mode, speaker and level
 * changes into CommuteViewModel calls. CommuteViewModel emits CommuteUiState, which the fragment
 * draws; a REFRESH state is instead sent back to the model together with MeetingViewModel. Attach
 * and detach bracket the closed caption model's commute placement, and tapping the info view
 * returns the meeting to standard mode.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.commute

import android.content.Context
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentCommuteBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.delayedText
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.setBackgroundTint
import com.adobe.connect.android.mobile.util.setForegroundTint
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption.ClosedCaptionViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.ModeState
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState
import com.adobe.connect.common.media.interfaces.IAudioDescriptor
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType
import timber.log.Timber

class CommuteFragment: ConnectFragment<FragmentCommuteBinding>(R.layout.fragment_commute), View.OnClickListener {

    private val commuteViewMode: CommuteViewModel by viewModels()
    /**
     * Activity-scoped, so the commute placement set on attach and undone on detach is seen by
     * other fragments sharing this activity's view models.
     */
    private val closedCaptionViewModel: ClosedCaptionViewModel by activityViewModels()
    /**
     * Lazy because requireActivity throws until the fragment is attached; the first access must
     * come after attach.
     */
    private val meetingViewModel: MeetingViewModel by lazy { MeetingViewModelProvider.viewModel(requireActivity()) }
    private val navController: NavController by lazy { findNavController() }
    /**
     * The last notification with SPEAKING subtype, from either a show or a hide event; a hide
     * clears the text only when its id matches this one.
     */
    private var currentSpeakingNotification: INotification? = null

    override val displayName: String
        get() = TAG

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with backFromCommute in onDetach, so the placement lasts exactly as long as the
        // fragment is attached.
        closedCaptionViewModel.placeOnCommute()
    }

    override fun initViewModel() {
        meetingViewModel.disconnectVideoPublish()
    }

    override fun initLayout() {
        setUIInsets()
        binding.commuteInfo.setOnClickListener(this)
        binding.commuteAction.setOnClickListener(this)
    }

    private fun setUIInsets() {
        // Applies system-bar insets to the info view, padding its top with Inset(48).
        binding.commuteInfo.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(48))
    }

    override fun initObservers() {
        // All four observers use the fragment as lifecycle owner, so they stop when the fragment's
        // lifecycle ends.
        meetingViewModel.notificationData.observe(this) {
            onNotification(it)
        }
        meetingViewModel.audioOption.observe(this) {
            onAudioOptionChange()
        }
        meetingViewModel.uiState.observe(this) {
            onUiStateChange(it)
        }
        commuteViewMode.commuteUiState.observe(this) {
            onCommuteUiState(it)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.commuteInfo -> { // go back to meeting
                // The mode is set before navigating, so the standard screen opens with the mode
                // already changed.
                meetingViewModel.setMeetingMode(ModeState.MeetingMode.STANDARD_MODE)
                navController.navigate(R.id.action_commute_to_regular)
            }
            R.id.commuteAction -> commuteViewMode.action(meetingViewModel)
            else -> error("Click event on unknown view: ${view.id}")
        }
    }

    private fun onNotification(event: Pair<NotificationEvent, INotification>) {
        when(event.first) {
            NotificationEvent.SHOW_NOTIFICATION -> {
                if (event.second.notificationType == NotificationType.ACTIVITY && event.second.notificationSubType == NotificationSubType.SPEAKING) {
                    // A missing placeholder is logged and treated as empty, which blanks the
                    // speaking text.
                    val placeholder = event.second.resourcePlaceholder ?: run {
                        Timber.w("Resource placeholder is null for notification")
                        String.EMPTY
                    }
                    val userNames = when {
                        // For example, placeholder "multipleSpeakers" shows the generic
                        // several-speakers string, while a name such as "Ana" is formatted into
                        // the single-speaker string.
                        placeholder == "multipleSpeakers" -> resources.getString(R.string.notification_multiple_speaking)
                        placeholder.isNotEmpty() -> resources.getString(R.string.notification_speaking, placeholder)
                        else -> String.EMPTY
                    }
                    binding.userActivity.text = userNames
                } else nop()
            }

            NotificationEvent.HIDE_NOTIFICATION -> {
                // The comparison runs before the assignment below, so it checks against the
                // previously stored speaking notification.
                if (currentSpeakingNotification?.id == event.second.id) {
                    binding.userActivity.text = String.EMPTY
                } else nop()
            }
        }.exhaustive

        // Runs after both branches, so a matching hide event also becomes the stored notification.
        if (event.second.notificationSubType == NotificationSubType.SPEAKING)
            currentSpeakingNotification = event.second
    }

    private fun onAudioOptionChange() {
        commuteViewMode.refreshState()
    }

    private fun onUiStateChange(state: UiState): Any {
        // Only CHANGE statuses act; every other status falls through to nop().
        return when(state.status) {
            UiState.UiStatus.CHANGE -> {
                when(state.source) {
                    UiState.UiSource.MIC_STATE,
                    UiState.UiSource.MIC_BY_HOST,
                    UiState.UiSource.MIC_RIGHTS,
                    UiState.UiSource.AUDIO_MODE_CHANGED,
                    UiState.UiSource.BATON_HOLDER,
                    UiState.UiSource.SINGLE_SPEAKER -> {
                        commuteViewMode.refreshState()
                    }

                    UiState.UiSource.STREAM_DESCRIPTOR -> {
                        // Stream descriptor data must be an IAudioDescriptor and phone state data
                        // an Int; any other type throws ClassCastException.
                        commuteViewMode.refreshLevel((state.data as IAudioDescriptor).activityLevel)
                    }

                    UiState.UiSource.PHONE_STATE -> commuteViewMode.refreshLevel(state.data as Int)
                    else -> Timber.d("Ignored event: %s caused by %s", state.status, state.source)
                }.exhaustive
                // Makes Unit the value of the CHANGE branch, whatever the inner when produced.
                Unit
            }
            else -> nop()
        }
    }

    private fun onCommuteUiState(meta: CommuteUiState) {
        // The view is updated before the model, but REFRESH states skip the view and only reach
        // updateModel.
        updateView(meta)
        updateModel(meta)
    }

    private fun updateView(meta: CommuteUiState) {
        when(meta.state) {
            // A REFRESH state carries no display data, so the current icon, tints and texts stay
            // as they are.
            CommuteUiState.State.REFRESH -> nop()
            else -> with(binding) {
                commuteAction.setImageResource(meta.resource.icon)
                commuteAction.setForegroundTint(meta.resource.foreground)
                commuteAction.setBackgroundTint(meta.resource.background)
                commuteInfo.text = meta.resource.formattedInfo(requireContext())
                statusInfo.text = getString(meta.resource.status).let {
                    if (it.isNotEmpty()) {
                        // show the status now and clear it after a delay
                        statusInfo.delayedText(String.EMPTY, 2000L, 2000L)
                        it
                    } else String.EMPTY
                }
            }
        }
    }

    private fun updateModel(meta: CommuteUiState): Any {
        return when (meta.state) {
            // Passes MeetingViewModel so CommuteViewModel can rebuild its state from the current
            // meeting state.
            CommuteUiState.State.REFRESH -> commuteViewMode.update(meetingViewModel)
            else -> nop()
        }.exhaustive
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes placeOnCommute from onAttach.
        closedCaptionViewModel.backFromCommute()
    }
}
