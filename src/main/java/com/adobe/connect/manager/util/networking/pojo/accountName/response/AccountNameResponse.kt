/*
 * Top-level reply; Gson maps its "results" object into AccountNameResult, which may be null.
 */
package com.adobe.connect.manager.util.networking.pojo.accountName.response

import com.google.gson.annotations.SerializedName

data class AccountNameResponse(
    @SerializedName("results")
    val results: AccountNameResult?
)
