/*
 * Lists the route keys, each matched as a substring of the whole URI text.
 */
package com.adobe.connect.android.mobile.view.deeplink

enum class DeeplinkRoutesEnum(val route: String) {
    ConnectProNew("connectprov2"),
    ConnectProNewMarketoEvent("connectprov3"),
    ConnectPro("connectpro"),
    ResetPassword("system"),
    SessionCheck("session="),
    RoomLinkOpen("roomLink"),
}
