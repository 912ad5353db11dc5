/*
 * Handles connectprov3 deep links. handler checks the raw URI string for swfUrl or meetingurl,
 * then pulls a room link out with the matching helper. When GlobalMeetingParams.activeMeeting is
 * set, it logs the hand-off through KMPLogger under the DEEPLINK category and targets
 * MeetingActivity. Otherwise it wraps the link in a MeetingLaunchModel for WelcomeActivity. Links
 * with neither marker yield null.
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

class ConnectProNewRoutesForMarketoEvents(
    context: Context
) : Route(context) {


    override val route: String
        get() = DeeplinkRoutesEnum.ConnectProNewMarketoEvent.route

    override fun handler(uri: Uri): Intent? {
        val inputString = uri.toString()
        var intent: Intent? = null
        // swfUrl is matched case-sensitively and checked before meetingurl, so it wins when both
        // appear.
        if (inputString.contains("swfUrl")) {
            val cpRoomParams = inputString.extractSwfParams("connectprov3://")
            val roomLink = extractRoomLinkFromSwf(cpRoomParams)
            if (GlobalMeetingParams.activeMeeting) {
                // The log tag is the runtime simple class name of this route.
                KMPLogger.i(
                    LogMessage.Companion.instance(
                        LogCategory.DEEPLINK,
                        this::class.java.simpleName,
                        "Initiated Meeting Activity from ConnectProNewRoutesForMarketoEvents"
                    )
                )
                intent = Intent(context, MeetingActivity::class.java).apply {
                    putExtra("roomLink", roomLink)
                    putExtra("roomSWFParams", cpRoomParams)
                }
            } else {
                // The swf parameters travel with the room link into the launch model, so the
                // welcome flow gets both.
                intent = WelcomeActivity.Companion.newIntent(
                    context,
                    MeetingLaunchModel(roomLink, cpRoomParams, true)
                )
            }
        } else if (inputString.lowercase(Locale.ROOT).contains("meetingurl")) {
            val roomLink = extractRoomLinkFromMeetingUrl(inputString.extractSwfParams("connectprov3://"))
            if (GlobalMeetingParams.activeMeeting) {
                KMPLogger.i(
                    LogMessage.Companion.instance(
                        LogCategory.DEEPLINK,
                        this::class.java.simpleName,
                        "Initiated Meeting Activity from ConnectProNewRoutesForMarketoEvents"
                    )
                )
                intent = Intent(context, MeetingActivity::class.java).apply {
                    // Unlike the swf branch, only the room link is sent, with no roomSWFParams
                    // extra.
                    putExtra("roomLink", roomLink)
                }
            } else {
                intent = WelcomeActivity.Companion.newIntent(
                    context,
                    MeetingLaunchModel(roomLink, true)
                )
            }
        } else {
            // Unmatched links leave intent null.
            nop()
        }
        return intent
    }
}
