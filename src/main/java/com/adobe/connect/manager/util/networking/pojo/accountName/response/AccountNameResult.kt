/*
 * Gson reads the status from "status" and the account details from the "connect-app-user-details"
 * object; either may be null.
 */
package com.adobe.connect.manager.util.networking.pojo.accountName.response

import com.google.gson.annotations.SerializedName

data class AccountNameResult(
    @SerializedName("status")
    val status: AccountNameStatus?,

    @SerializedName("connect-app-user-details")
    val accountNameDetails: AccountNameDetails?
)
