/*
 * Turns a notification's enum-coded fields into what the UI shows: its action buttons become
 * localized labels, its style becomes a Spectrum toast type, and its subtype selects a localized
 * message. Some messages are filled in from the notification's resourcePlaceholder text or
 * numberPlaceholder count. The object keeps no state, so each call reads only the notification
 * passed in and the Context's resources. Error notifications build a resource name from the error
 * code at runtime and fall back to a generic message. An unrecognized style or subtype throws
 * IllegalArgumentException instead of returning a default.
 */
package com.adobe.connect.android.mobile.util

import android.content.Context
import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.constants.ErrorCode
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationAction
import com.adobe.connect.common.notification.NotificationStyle
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

object Notifications {
    /**
     * Returns one label per entry in notification.actionButtons, in the same order. Duplicate
     * actions produce duplicate labels. Several actions share one label, so callers cannot always
     * tell which action a label came from.
     */
    fun getActionButtonText(context: Context, notification: INotification): List<String> =
        mutableListOf<String>().apply {
            // A null or empty button list skips the loop, so the result is an empty list.
            if (!notification.actionButtons.isNullOrEmpty()) {
                for (action in notification.actionButtons) {
                    // This when is used as an expression and has no else branch, so it compiles
                    // only while it names every NotificationAction constant. Adding a constant
                    // therefore forces a new branch here.
                    val actionText = when (action) {
                        NotificationAction.VIEW -> context.getString(R.string.notification_action_view)
                        NotificationAction.TRY_AGAIN -> context.getString(R.string.notification_action_try_again)
                        NotificationAction.MUTE -> context.getString(R.string.notification_action_mute)
                        NotificationAction.DONT_ALLOW -> context.getString(R.string.notification_action_dont_allow)
                        NotificationAction.ALLOW -> context.getString(R.string.notification_action_allow)
                        NotificationAction.RETRY_DOWNLOAD -> context.getString(R.string.notification_action_retry_download)
                        NotificationAction.OPEN_IN_FILES -> context.getString(R.string.notification_action_open_in_files)
                        NotificationAction.SHOW_CAPTIONS ->  context.getString(R.string.notification_action_show_captions)
                        // REQUEST_ACCESS takes its label from the mic-request text, not from a
                        // notification_action_ resource.
                        NotificationAction.REQUEST_ACCESS -> context.getString(R.string.mic_request_action_view)
                        NotificationAction.REQUEST_UNMUTE_MIC -> context.getString(R.string.notification_unmute_button)
                        NotificationAction.DOWNLOADS -> context.getString(R.string.notification_action_downloads)
                        NotificationAction.SHOW -> context.getString(R.string.notification_action_show)
                        NotificationAction.REVIEW -> context.getString(R.string.notification_action_review)
                        NotificationAction.JOIN -> context.getString(R.string.notification_action_join)
                        // RETRY reuses the retry-download label, and CC below reuses the
                        // show-captions label, so these pairs look identical on screen.
                        NotificationAction.RETRY -> context.getString(R.string.notification_action_retry_download)
                        NotificationAction.CC -> context.getString(R.string.notification_action_show_captions)
                        NotificationAction.EXTEND -> context.getString(R.string.notification_action_extend)

                    }
                    add(actionText)
                }
            }
        }

    /**
     * Maps the four known styles one-to-one onto toast types. Any other style value throws, and
     * the offending style is included in the exception message.
     */
    fun getSpectrumToastType(notification: INotification): SpectrumToastType =
        when (notification.notificationStyle) {
            NotificationStyle.INFO -> SpectrumToastType.INFO
            NotificationStyle.NEGATIVE -> SpectrumToastType.NEGATIVE
            NotificationStyle.NEUTRAL -> SpectrumToastType.NEUTRAL
            NotificationStyle.POSITIVE -> SpectrumToastType.POSITIVE
            else -> throw IllegalArgumentException("Unknown notification style. ${notification.notificationStyle}")
        }.exhaustive

    /**
     * Branches that pass notification.resourcePlaceholder format it into the resource's argument
     * slot, so those notifications must carry that value. MIC_MUTED_BY_HOST and the two
     * FILE_DOWNLOAD subtypes return resourcePlaceholder itself as the whole message. Any subtype
     * not listed reaches the else branch and throws.
     */
    fun getMessage(context: Context, notification: INotification): String =
        when (notification.notificationSubType) {
            NotificationSubType.SINGLE_PERSON_TALK -> context.getString(R.string.notification_single_person_talk)
            NotificationSubType.NEW_MESSAGE -> context.getString(
                R.string.notification_new_message,
                notification.resourcePlaceholder
            )
            NotificationSubType.CALL_IDENTIFY_YOURSELF -> context.getString(
                R.string.notification_call_identify_yourself,
                notification.resourcePlaceholder
            )
            NotificationSubType.USER_STARTED_SHARING_SCREEN -> context.getString(
                R.string.user_started_screen_share,
                notification.resourcePlaceholder
            )
            NotificationSubType.BREAKOUT_ROOM -> context.getString(R.string.notification_breakout_room)
            NotificationSubType.NETWORK_CONNECTION_LOST -> context.getString(R.string.notification_network_connection_lost)
            NotificationSubType.RECORDING_IN_PROGRESS -> context.getString(R.string.notification_recording_in_progress)
            NotificationSubType.RECORDING_PAUSED -> context.getString(R.string.notification_recording_paused)
            NotificationSubType.RECORDING_STOPPED -> context.getString(R.string.notification_recording_stopped)
            NotificationSubType.BREAKOUT_ENDED_NOTIFIER -> context.getString(R.string.breakout_ended_notifier)
            NotificationSubType.USER_MOVED_TO_BREAKOUT_MESSAGE -> context.getString(
                R.string.user_moved_to_breakout_message,
                notification.resourcePlaceholder
            )
            NotificationSubType.USER_REMOVED_FROM_BREAKOUT_MESSAGE -> context.getString(R.string.user_removed_from_breakout_message)
            // The dial-out and dial-in failure subtypes share the same two fallback strings.
            // Changing either resource affects both directions.
            NotificationSubType.DIALOUT_FAIL_TO_JOIN_FALLBACK_VOIP -> context.getString(R.string.dialog_failed_to_join_fallback_voip)
            NotificationSubType.DIALOUT_FAIL_TO_JOIN_FALLBACK_NONE -> context.getString(R.string.dialog_failed_to_join_fallback_none)
            // DIALIN_IDENTIFIER_INFO inserts resourcePlaceholder into the identifier text.
            NotificationSubType.DIALIN_IDENTIFIER_INFO -> context.getString(R.string.dialog_user_identifier, notification.resourcePlaceholder)
            NotificationSubType.DIALIN_FAIL_TO_JOIN_FALLBACK_VOIP -> context.getString(R.string.dialog_failed_to_join_fallback_voip)
            NotificationSubType.DIALIN_FAIL_TO_JOIN_FALLBACK_NONE -> context.getString(R.string.dialog_failed_to_join_fallback_none)
            NotificationSubType.SINGLE_SPEAKER_MESSAGE -> context.getString(R.string.dialog_single_speaker_enabled,
                notification.resourcePlaceholder
            )
            NotificationSubType.USER_IS_SHARING_PPTX -> context.getString(R.string.share_pod_notification_presentation)
            NotificationSubType.USER_IS_SHARING_PDF -> context.getString(R.string.share_pod_notification_pdf)
            NotificationSubType.PDF_DOWNLOAD_FAILED -> context.getString(R.string.share_pod_notification_pdf_failed)
            NotificationSubType.USER_IS_SHARING_CONTENT -> context.getString(
                R.string.share_pod_type_notification,
                notification.resourcePlaceholder
            )
            NotificationSubType.USER_IS_SHARING_WB -> context.getString(R.string.share_pod_notification_wb)
            NotificationSubType.USER_IS_SHARING_VIDEO_CONTENT -> context.getString(R.string.share_pod_notification_video_content)
            NotificationSubType.USER_IS_SHARING_MP3 -> context.getString(R.string.share_pod_notification_mp3)
            NotificationSubType.USER_IS_SHARING_IMAGE -> context.getString(R.string.share_pod_notification_image)
            NotificationSubType.USER_IS_SHARING_SCREEN -> context.getString(
                R.string.share_pod_notification_screen,
                notification.resourcePlaceholder
            )
            // numberPlaceholder is passed twice: first to choose the plural form, then as the
            // format argument. For example, in English a count of 1 picks the singular form and 3
            // picks the plural form, and both show the number.
            NotificationSubType.USER_REQUESTED_ENTRY -> context.resources.getQuantityString(
                R.plurals.numOfGuests,
                notification.numberPlaceholder,
                notification.numberPlaceholder
            )
            NotificationSubType.NEW_PVT_CHAT_MESSAGE_RECEIVED -> context.getString(
                R.string.chat_pod_notification_new_pvt_message,
                notification.resourcePlaceholder
            )
            NotificationSubType.NEW_CHAT_MESSAGE_RECEIVED -> context.getString(
                R.string.chat_pod_notification_new_message,
                notification.resourcePlaceholder
            )
            NotificationSubType.NEW_CHAT_MENTION_RECEIVED -> context.getString(
                R.string.chat_pod_notification_new_mention,
                notification.resourcePlaceholder
            )
            NotificationSubType.POLL_OPENED -> context.getString(R.string.poll_opened_notification)
            NotificationSubType.USER_IS_SHARING_VIDEO -> context.getString(
                R.string.video_pod_notification,
                notification.resourcePlaceholder
            )
            NotificationSubType.POOR_CONNECTION_VIDEOS_PAUSED -> context.getString(R.string.notification_poor_connection_videos_paused)
            NotificationSubType.EXCELLENT_CONNECTION_VIDEOS_RESUMED -> context.getString(R.string.notification_excellent_connection_videos_resumed)
            // The text is supplied ready-made by the notification, so no resource lookup or
            // localization happens here.
            NotificationSubType.MIC_MUTED_BY_HOST -> notification.resourcePlaceholder
            NotificationSubType.MIC_CONNECTION_DELAY -> context.getString(R.string.notification_mic_connection_delay)
            NotificationSubType.FILE_DOWNLOAD_SUCCESS -> notification.resourcePlaceholder
            NotificationSubType.FILE_DOWNLOAD_FAILED -> notification.resourcePlaceholder
            // Error messages depend on the numeric code carried in notification.arguments,
            // resolved by getErrorString below.
            NotificationSubType.ERROR -> getErrorString(
                notification,
                context
            )
            NotificationSubType.MAX_VIDEO_LIMIT_REACHED -> context.getString(R.string.maximum_video_limit_reached)
            // A failed video subscription shows the same text as reaching the maximum video limit.
            NotificationSubType.SUBSCRIBE_VIDEO_FAILED -> context.getString(R.string.maximum_video_limit_reached)
            NotificationSubType.CAMERA_FAILED_DUE_TO_VIDEO_LIMIT -> context.getString(R.string.camera_failed_livekit)
            NotificationSubType.UP_STREAM_TOKEN_FAILED -> context.getString(R.string.upstream_token_failed)
            NotificationSubType.USER_ROLE_CHANGED -> {
                // arguments is compared by equality with string literals. Any value other than
                // "viewer" or "presenter", including null or a non-string, falls through to the
                // host message.
                if (notification.arguments == "viewer") context.getString(R.string.role_changed_to_viewer)
                else if (notification.arguments == "presenter" ) context.getString(R.string.role_changed_to_presenter)
                else context.getString(R.string.role_changed_to_host)
            }
            NotificationSubType.HOST_ENABLED_CLOSED_CAPTIONS -> {
                context.getString(R.string.notification_host_enabled_captions)
            }
            NotificationSubType.HOST_DISABLED_CLOSED_CAPTIONS -> {
                context.getString(R.string.notification_host_disabled_captions)
            }
            NotificationSubType.REQUESTED_UNMUTE_MIC -> {
                context.getString(R.string.notification_unmute_mic)
            }
            NotificationSubType.MIC_REQUEST_ACCESS -> {
                context.getString(R.string.mic_request_string)
            }
            NotificationSubType.ACCEPTED_MIC_ACCESS_RIGHTS_BY_HOST-> {
                context.getString(R.string.accepted_the_mic_request)
            }
            NotificationSubType.DECLINE_MIC_ACCESS_RIGHTS_BY_HOST -> {
                context.getString(R.string.declined_the_mic_request)
            }
            NotificationSubType.MIC_REQUEST_ACCESS_IN_QUEUE -> {
                context.getString(R.string.mice_request_in_queue)
            }
            NotificationSubType.BROADCAST_STARTED-> {
                context.getString(R.string.broadcast_started_main_room)
            }
            NotificationSubType.BROADCAST_ENDED -> {
                // BROADCAST_ENDED uses the green-room webinar-ended text rather than a
                // broadcast-specific resource.
                context.getString(R.string.green_room_webinar_ended)
            }
            NotificationSubType.BROADCAST_PAUSED -> {
                context.getString(R.string.broadcast_paused)
            }
            NotificationSubType.BROADCAST_RESUMED -> {
                context.getString(R.string.broadcast_resumed)
            }
            NotificationSubType.PUBLISHER_LIMIT_REACHED -> {
                context.getString(R.string.publisher_limit_reached)
            }
            else -> throw IllegalArgumentException("Unknown notification SubType. SubType:${notification.notificationSubType}")
	    }.exhaustive

    // Looks up a string resource named "error_<code>", falling back to the generic error text.
    private fun getErrorString(notification: INotification, context: Context): String {
        // If arguments is not an ErrorCode, or is null, the code becomes -1. For example, an
        // ErrorCode with code 12 yields the resource name "error_12", and a missing code yields
        // "error_-1".
        val errorCode = (notification.arguments as? ErrorCode)?.code ?: -1
        val idString = "error_${errorCode}"
        // getIdentifier resolves a resource by name at runtime and returns 0 when no string
        // resource with that name exists in the app's package. A specific message therefore needs
        // a resource named exactly after the code.
        val resId = context.resources.getIdentifier(
            idString,
            "string",
            context.applicationInfo.packageName
        )

        // With no matching resource, the generic text is formatted with the code, so a missing
        // ErrorCode shows -1 in the message.
        return if (resId == 0) {
            context.getString(R.string.error_generic, errorCode)
        } else {
            context.getString(resId)
        }
    }
}
