/*
 * Status code and subcode of the reply, kept as nullable strings exactly as received.
 */
package com.adobe.connect.manager.util.networking.pojo.accountName.response

import com.google.gson.annotations.SerializedName

data class AccountNameStatus(
    @SerializedName("code")
    val code: String?,

    @SerializedName("subcode")
    val subCode: String?
)
