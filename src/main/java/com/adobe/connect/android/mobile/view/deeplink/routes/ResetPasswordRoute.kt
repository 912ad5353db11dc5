/*
 * Maps a reset-password deep link to ResetPasswordActivity, handing over the whole URI string as
 * params rather than any parsed part, with no check on its contents here.
 */
package com.adobe.connect.android.mobile.view.deeplink.routes

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.connect.android.mobile.view.deeplink.DeeplinkRoutesEnum
import com.adobe.connect.android.mobile.view.deeplink.Route
import com.adobe.connect.android.mobile.view.resetPassword.ResetPasswordActivity

class ResetPasswordRoute(
    context: Context
) : Route(context) {

    override val route: String
        get() = DeeplinkRoutesEnum.ResetPassword.route

    override fun handler(uri: Uri): Intent? {
        val params = uri.toString()
        return ResetPasswordActivity.intent(context, params)
    }
}
