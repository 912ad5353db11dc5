/*
 * Handles connectpro deep links, the oldest of the three ConnectPro schemes, with the same
 * two-step flow. The raw URI string decides between swf parsing and meeting-URL parsing, and each
 * yields a room link. GlobalMeetingParams.activeMeeting then selects MeetingActivity, logged
 * through KMPLogger, or WelcomeActivity with a MeetingLaunchModel. A link carrying neither marker
 * produces null.
 */
package com.adobe.connect.android.mobile.view.deeplink.routes

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.connect.android.mobile.util.extractRoomLinkFromMeetingUrl
import com.adobe.connect.android.mobile.util.extractRoomLinkFromSwf
import com.adobe.connect.android.mobile.util.extractSwfParams
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.deeplink.DeeplinkRoutesEnum
import com.adobe.connect.android.mobile.view.deeplink.Route
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import java.util.Locale

class ConnectProRoute (
    context: Context
) : Route(context) {


    override val route: String
        get() = DeeplinkRoutesEnum.ConnectPro.route

    override fun handler(uri: Uri): Intent? {
        val inputString = uri.toString()
        var intent: Intent? = null
        // The case-sensitive swfUrl check comes first, so a link containing both markers takes
        // this branch.
        if (inputString.contains("swfUrl")) {
            val cpRoomParams = inputString.extractSwfParams("connectpro://")
            val roomLink = extractRoomLinkFromSwf(cpRoomParams)
            // A running meeting receives both the room link and the raw swf parameters as extras.
            if (GlobalMeetingParams.activeMeeting) {
                KMPLogger.i(
                    LogMessage.Companion.instance(
                        LogCategory.DEEPLINK,
                        this::class.java.simpleName,
                        "Initiated Meeting Activity from ConnectProRoute"
                    )
                )
                intent = Intent(context, MeetingActivity::class.java).apply {
                    putExtra("roomLink", roomLink)
                    putExtra("roomSWFParams", cpRoomParams)
                }
            } else {
                intent = WelcomeActivity.Companion.newIntent(
                    context,
                    MeetingLaunchModel(roomLink, cpRoomParams, true)
                )
            }
        } else if (inputString.lowercase(Locale.ROOT).contains("meetingurl")) {
            val roomLink = extractRoomLinkFromMeetingUrl(inputString.extractSwfParams("connectpro://"))
            if (GlobalMeetingParams.activeMeeting) {
				KMPLogger.i(
                    LogMessage.Companion.instance(
                        LogCategory.DEEPLINK,
                        this::class.java.simpleName,
                        "Initiated Meeting Activity from ConnectProRoute"
                    )
                )
                intent = Intent(context, MeetingActivity::class.java).apply {
                    // Only roomLink is sent here, since this branch has no swf parameters.
                    putExtra("roomLink", roomLink)
                }
            } else {
                intent = WelcomeActivity.Companion.newIntent(
                    context,
                    MeetingLaunchModel(roomLink, true)
                )
            }
        } else {
            // Any other link leaves intent null, and null is returned.
            nop()
        }
        return intent
    }
}
