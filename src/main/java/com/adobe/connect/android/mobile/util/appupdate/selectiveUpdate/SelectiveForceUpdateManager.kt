/*
 * Decides whether a meeting needs a forced app update: on the IO dispatcher it downloads a
 * version-compatibility JSON from a fixed URL and passes it, with a fixed app version and the
 * meeting server's version, to the shared AppUpdateUtils comparison. An empty body or any
 * exception during fetch or comparison gives false, so a failure never forces an update.
 */
package com.adobe.connect.android.mobile.util.appupdate.selectiveUpdate

import com.adobe.connect.android.mobile.util.TAG
import com.adobe.kmpconnect.shared.common.utils.AppUpdateUtils
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SelectiveForceUpdateManager {

    const val APP_UPDATE_URL =
        "https://mobile.updates.example/mobile/mobile-app-versions.json"
    const val APP_UPDATE_URL_TEST =
        "https://newadmin.dev.updates.example/common/mobile-app-versions.json"

    /**
     * Fetch and evaluate selective force update config, then compare the app version ("4.2")
     * to the minimum required version for the given server version.
     */
    suspend fun shouldShowForceUpdate(meetingServerVersion: String): Boolean {
        // The URL read blocks, so it runs on Dispatchers.IO and callers can suspend from the main
        // thread.
        return withContext(Dispatchers.IO) {
            try {
                val json = URL(APP_UPDATE_URL).readText()
                // An empty body means no rules, so it returns false before the shared comparison
                // ever sees it.
                if (json.isEmpty()) return@withContext false
                
                isAppVersionBelowMinForServer(
                    serverCompatibilityJson = json,
                    appVersion = "4.2",
                    serverVersion = meetingServerVersion
                )
            } catch (e: Exception) {
                KMPLogger.e(
                    LogMessage.instance(
                        LogCategory.MEETING,
                        TAG,
                        "Error fetching selective update config",
                        e
                    )
                )
                // The error is logged and maps to false, which lets the user continue rather than
                // be blocked by a failed fetch.
                false
            }
        }
    }

    /**
     * Delegates to shared module logic (AppUpdateUtils.isAppVersionBelowMinForServer).
     */
    suspend fun isAppVersionBelowMinForServer(
        serverCompatibilityJson: String,
        appVersion: String,
        serverVersion: String
    ) = AppUpdateUtils.isAppVersionBelowMinForServer(serverCompatibilityJson, appVersion, serverVersion)
}
