/*
 * Maps incoming link URIs to target intents. initDeepLinks fills a map keyed by each route's
 * string and must run first, or resolve finds no entries and returns null. resolve returns the
 * first route whose key occurs anywhere in the URI text, and falls back to the RoomLinkOpen key's
 * handler when none matches.
 */
package com.adobe.connect.android.mobile.view.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.adobe.connect.android.mobile.view.deeplink.routes.ConnectProNewRoute
import com.adobe.connect.android.mobile.view.deeplink.routes.ConnectProNewRoutesForMarketoEvents
import com.adobe.connect.android.mobile.view.deeplink.routes.ConnectProRoute
import com.adobe.connect.android.mobile.view.deeplink.routes.ResetPasswordRoute
import com.adobe.connect.android.mobile.view.deeplink.routes.RoomLinkOpenRoute
import com.adobe.connect.android.mobile.view.deeplink.routes.SessionCheckRoute

object DeeplinkRouter {

    /**
     * mutableMapOf keeps insertion order, so routes are tested in the order they are registered; a
     * repeated key replaces the earlier handler but keeps its place.
     */
    private val registeredRoutes = mutableMapOf<String, Route>()

    const val SESSION = "session"
    const val MEETING_URL = "meetingurl"
    const val SWF_URL = "swfUrl"

    private fun registerRoute(r: Route) {
        registeredRoutes[r.route] = r
    }

    /**
     * Keys are matched as substrings, so a key that contains another key must be registered before
     * it; for example "connectprov2" also contains "connectpro".
     */
    fun initDeepLinks(context: Context) {
        registerRoute(ConnectProNewRoute(context))
        registerRoute(ConnectProNewRoutesForMarketoEvents(context))
        registerRoute(ConnectProRoute(context))
        registerRoute(ResetPasswordRoute(context))
        registerRoute(SessionCheckRoute(context))
        registerRoute(RoomLinkOpenRoute(context))
    }

    fun resolve(uri: Uri): Intent? {

        for ((route, handler) in registeredRoutes) {
            if (uri.toString().contains(route)) {
                // Stops at the first match, even if the handler returns null.
                return handler.handler(uri)
            }
        }

        // If no RoomLinkOpen entry is registered, resolve returns null.
        val defaultRoute = registeredRoutes[DeeplinkRoutesEnum.RoomLinkOpen.route]
        return defaultRoute?.handler(uri)
    }
}
