/*
 * Opens a room from a deep link whose whole URI stands for the room address. handler formats the
 * URI string into a session link with AppUtils.getFormattedSessionLink. It then targets
 * MeetingActivity while GlobalMeetingParams.activeMeeting is set, or WelcomeActivity with a
 * MeetingLaunchModel otherwise.
 */
package com.adobe.connect.android.mobile.view.deeplink.routes

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.connect.android.mobile.util.AppUtils
import com.adobe.connect.android.mobile.view.deeplink.DeeplinkRoutesEnum
import com.adobe.connect.android.mobile.view.deeplink.Route
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage

class RoomLinkOpenRoute (
    context: Context
) : Route(context) {


    override val route: String
        get() = DeeplinkRoutesEnum.RoomLinkOpen.route

    override fun handler(uri: Uri): Intent? {
        val inputString = uri.toString()
        var intent: Intent? = null

        // An empty URI string skips everything and the route returns null. A non-empty one is not
        // rejected here, even if formatting leaves an empty link.
        if (inputString.isNotEmpty()) {
            val roomLink = AppUtils.getFormattedSessionLink(inputString)

            // The same formatted link feeds both targets, so only the active-meeting flag decides
            // where it goes.
            if (GlobalMeetingParams.activeMeeting) {
                KMPLogger.i(
                    LogMessage.Companion.instance(
                        LogCategory.DEEPLINK,
                        this::class.java.simpleName,
                        "Initiated Meeting Activity from RoomLinkOpenRoute"
                    )
                )
                // During a live meeting, the link is handed to MeetingActivity under the roomLink
                // key.
                intent = Intent(context, MeetingActivity::class.java).apply {
                    putExtra("roomLink", roomLink)
                }
            } else {
                intent = WelcomeActivity.Companion.newIntent(
                    context,
                MeetingLaunchModel(roomLink, true))
            }
        }
        return intent
    }
}
