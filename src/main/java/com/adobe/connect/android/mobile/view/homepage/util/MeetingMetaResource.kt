/*
 * Represents one state of a meeting metadata load, like the account variant but with an extra
 * INVALID_PASSCODE status; each companion factory sets only the fields its state uses.
 */
package com.adobe.connect.android.mobile.view.homepage.util

import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.common.data.MeetingMetaData

data class MeetingMetaResource(
    val status: Status,
    val data: MeetingMetaData? = null,
    val message: String? = String.EMPTY
) {
    enum class Status { LOADING, INVALID_PASSCODE, SUCCESS, FAILED }

    companion object {
        fun loading(): MeetingMetaResource {
            return MeetingMetaResource(Status.LOADING)
        }

        fun success(data: MeetingMetaData?): MeetingMetaResource {
            return MeetingMetaResource(Status.SUCCESS, data)
        }

        fun failed(message: String?): MeetingMetaResource {
            return MeetingMetaResource(Status.FAILED, message = message)
        }

        /**
         * Carries neither data nor a custom message, so callers tell this case apart by its status
         * alone.
         */
        fun invalidPasscode(): MeetingMetaResource {
            return MeetingMetaResource(Status.INVALID_PASSCODE)
        }
    }
}
