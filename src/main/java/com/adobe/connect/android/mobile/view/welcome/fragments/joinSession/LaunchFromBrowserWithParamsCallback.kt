/*
 * Reacts to the result of a login started by a browser launch that carried parameters, posting
 * progress and navigation events on the view model's one-time event stream. On success it first
 * turns progress off. For status "ok", a non-host joining an event goes on to fetch extra event
 * details, and anyone else opens the entry screen or the green screen with the held meeting data.
 * On failure the shared browser-launch failure action runs in the view model scope.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.model.callbacks.LoginModelCallbacks
import com.adobe.connect.common.data.MeetingMetaData
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Login callback used when launching from browser with params
 *
 * @param viewModel: [WelcomeJoinSessionFragmentViewModel] instance to emit one time events
 * @param meetingMetaData: [MeetingMetaData] instance passed on to the next screen
 */
internal class LaunchFromBrowserWithParamsCallback(
    private val viewModel: WelcomeJoinSessionFragmentViewModel,
    private val meetingMetaData: MeetingMetaData
) : LoginModelCallbacks.LoginInCallback {
    override fun onSuccess(status: String) {
        viewModel.viewModelScope.launch {
            viewModel._oneTimeEvents.emit(
                UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(WelcomeJoinSessionOneTimeEvents.UpdateProgress(false))
            )
            when (status) {
                "ok" -> {
                    // A null appClientCommonModel fails this check, so that case goes to the
                    // screen choice below.
                    if (viewModel.appClientCommonModel?.isEvent == true && viewModel.appClientCommonModel?.isHost == false) {
                        // A missing event id or session token is sent as an empty string.
                        viewModel.fetchAdditionEventDetails(
                            meetingMetaData,
                            viewModel.appClientCommonModel?.eventId() ?: "",
                            viewModel.appClientCommonModel?.sessionToken() ?: ""
                        )
                    } else {
                        if (viewModel.showEntryScreen()
                        ) {
                            viewModel.emitOpenEntryScreenActivity(meetingMetaData)
                        } else {
                            viewModel.emitGreenScreenActivity(meetingMetaData)
                        }
                    }
                }
                else -> {
                    viewModel._oneTimeEvents.emit(
                        UnifiedWelcomeJoinSessionOneTimeEvents.JoinSessionEvent(WelcomeJoinSessionOneTimeEvents.UpdateProgress(false))
                    )
                }
            }
        }
    }

    override fun onFailure(t: Throwable, status: String) {
        viewModel.viewModelScope.launch {
            LaunchFromBrowserFailureAction(viewModel)()
        }
        // This logs at once, while the failure action runs later inside the coroutine.
        Timber.e(t.message)
    }

}
