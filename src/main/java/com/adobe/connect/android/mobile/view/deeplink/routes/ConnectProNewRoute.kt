/*
 * Turns a connectprov2 deep link into an Intent that opens a meeting room, or returns null when
 * the link has neither form it knows. handler looks at the raw URI string to pick a parser. A
 * swfUrl link yields room parameters plus a room link, and a meetingurl link yields a room link
 * and perhaps a guest name. GlobalMeetingParams.activeMeeting then chooses the target:
 * MeetingActivity with extras while a meeting runs, otherwise WelcomeActivity with a
 * MeetingLaunchModel.
 */
package com.adobe.connect.android.mobile.view.deeplink.routes

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.connect.android.mobile.util.extractGuestNameIfExist
import com.adobe.connect.android.mobile.util.extractRoomLinkFromMeetingUrl
import com.adobe.connect.android.mobile.util.extractRoomLinkFromSwf
import com.adobe.connect.android.mobile.util.extractSwfParams
import com.adobe.connect.android.mobile.util.getURLParams
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.deeplink.DeeplinkRoutesEnum
import com.adobe.connect.android.mobile.view.deeplink.Route
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingLaunchModel
import timber.log.Timber
import java.util.Locale

class ConnectProNewRoute (
    context: Context
) : Route(context) {

    private val sharedPrefsRepo: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
    override val route: String
        get() = DeeplinkRoutesEnum.ConnectProNew.route

    override fun handler(uri: Uri): Intent? {
        val inputString = uri.toString()
        var intent: Intent? = null
        // The swfUrl test is case-sensitive and runs first, so a link holding both swfUrl and
        // meetingurl is treated as a swf link.
        if (inputString.contains("swfUrl")) {
            val cpRoomParams = inputString.extractSwfParams("connectprov2://")
            val roomLink = extractRoomLinkFromSwf(cpRoomParams)
            // While a meeting is active, the MeetingActivity intent carries the link and the
            // parameters under the keys roomLink and roomSWFParams.
            if (GlobalMeetingParams.activeMeeting) {
                Timber.i("Initiated Meeting Activity from ConnectProNewRoute")
                intent = Intent(context, MeetingActivity::class.java).apply {
                    putExtra("roomLink", roomLink)
                    putExtra("roomSWFParams", cpRoomParams)
                }
            } else {
                intent = WelcomeActivity.newIntent(
                    context,
                    MeetingLaunchModel(roomLink, cpRoomParams, true)
                )
            }
        } else if (inputString.lowercase(Locale.ROOT).contains("meetingurl")) {
            val roomLink = extractRoomLinkFromMeetingUrl(inputString.extractSwfParams("connectprov2://"))
            // Extract the guest name from the URL parameters
            val guestName = extractGuestNameIfExist(getURLParams(inputString))
            // Only the welcome path uses the guest name; the meeting intent below carries just
            // roomLink.
            if (GlobalMeetingParams.activeMeeting) {
                Timber.i("Initiated Meeting Activity from ConnectProNewRoute")
                intent = Intent(context, MeetingActivity::class.java).apply {
                    putExtra("roomLink", roomLink)
                }
            } else {
                val meetingLaunchModel = MeetingLaunchModel(roomLink, true)
                // An empty guest name leaves the launch model as constructed.
                if(guestName.isNotEmpty()) meetingLaunchModel.setGuestNameFromDeeplink(guestName)
                intent = WelcomeActivity.newIntent(context, meetingLaunchModel )
            }
        } else {
            // Any other link leaves intent null, so the route returns null.
            nop()
        }
        return intent
    }
}
