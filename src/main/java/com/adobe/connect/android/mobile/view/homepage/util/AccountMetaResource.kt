/*
 * Represents one state of an account metadata load as a status with optional data or message,
 * built through companion factories that fill only the fields each state uses.
 */
package com.adobe.connect.android.mobile.view.homepage.util

import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.common.data.AccountMetaData

data class AccountMetaResource(
    val status: Status,
    val data: AccountMetaData? = null,
    val message: String? = String.EMPTY
) {
    enum class Status { LOADING, SUCCESS, FAILED }

    companion object {
        fun loading(): AccountMetaResource {
            return AccountMetaResource(Status.LOADING)
        }

        fun success(data: AccountMetaData?): AccountMetaResource {
            return AccountMetaResource(Status.SUCCESS, data)
        }

        /**
         * The named argument skips data, which stays null.
         */
        fun failed(message: String?): AccountMetaResource {
            return AccountMetaResource(Status.FAILED, message = message)
        }
    }
}
