/*
 * Gson fills accountName from the JSON key "account-name"; it stays null if the key is absent.
 */
package com.adobe.connect.manager.util.networking.pojo.accountName.response

import com.google.gson.annotations.SerializedName

data class AccountNameDetails(
    @SerializedName("account-name")
    val accountName: String?
)
