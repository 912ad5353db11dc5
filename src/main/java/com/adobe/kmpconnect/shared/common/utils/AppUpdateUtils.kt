package com.adobe.kmpconnect.shared.common.utils

import com.adobe.kmpconnect.shared.common.model.SelectiveUpdateConfig
import com.adobe.kmpconnect.shared.common.model.ServerCompatibility
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage
import com.adobe.kmpconnect.shared.platform.getMinAppVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

object AppUpdateUtils {

    private const val TAG = "AppUpdateUtils"
    /**
     * Extra keys in the config are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Determines if the current app version is below the minimum required for the specified server version.
     */
    suspend fun isAppVersionBelowMinForServer(
        serverCompatibilityJson: String,
        appVersion: String,
        serverVersion: String
    ): Boolean = withContext(Dispatchers.IO) {
        // Any failure, including malformed JSON, lands in the catch and reports false, meaning the
        // app is treated as compatible.
        try {
            val serverCompatibility = json.decodeFromString<SelectiveUpdateConfig>(serverCompatibilityJson)

            // Only proceed if selective update is enabled; otherwise, treat as compatible
            if (serverCompatibility.enableSelectiveUpdate != true) {
                return@withContext false
            }

            // Find the highest server compatibility entry not above the server version
            val matchingServerEntry = findFloorServerCompatibility(serverCompatibility.serverCompatibility, serverVersion)

            if (matchingServerEntry == null) {
                KMPLogger.d(
                    LogMessage.instance(
                        LogCategory.MEETING,
                        TAG,
                        "No floor server compatibility found for $serverVersion; assuming compatible"
                    )
                )
                return@withContext false
            }

            // Get the platform-specific minimum required app version
            val minRequiredAppVersion = getMinAppVersion(matchingServerEntry)

            KMPLogger.d(
                LogMessage.instance(
                    LogCategory.MEETING,
                    TAG,
                    "Requested server: $serverVersion, Selected(floor): ${matchingServerEntry.version}, App: $appVersion, Min required: $minRequiredAppVersion"
                )
            )

            // If the current app version is below the minimum required version, return true
            minRequiredAppVersion?.let {
                return@withContext compareSemanticVersions(appVersion, it) < 0
            }

            return@withContext false
        } catch (e: Exception) {
            KMPLogger.e(
                LogMessage.instance(
                    LogCategory.MEETING,
                    TAG,
                    "Error checking app version compatibility",
                    e
                )
            )
            false
        }
    }

    /** Selects the floor compatibility entry for the given server version. */
    internal fun findFloorServerCompatibility(
        serverCompatibilities: List<ServerCompatibility>?,
        serverVersion: String
    ): ServerCompatibility? {
        // A null or empty list yields no floor, so the result is null. Sorting ascending lets the
        // loop stop at the first entry above the server version.
        val sorted = (serverCompatibilities ?: emptyList())
            .sortedWith { a, b -> compareSemanticVersions(a.version, b.version) }

        var floor: ServerCompatibility? = null
        for (entry in sorted) {
            // Entries equal to the server version still qualify. Example: with entries 1.0, 2.0
            // and 3.0, server 2.5 selects 2.0, while server 0.9 selects none.
            if (compareSemanticVersions(entry.version, serverVersion) > 0) break
            floor = entry
        }

        return floor
    }


    /**
     * Compares two semantic version strings.
     * Returns a negative number if version1 < version2, 0 if equal, positive if version1 > version2.
     */
    internal fun compareSemanticVersions(version1: String?, version2: String?): Int {
        // Non-numeric segments count as 0, so "1.2-beta" parses as [1, 0]. A null version parses
        // as empty and compares like 0.
        val v1Parts = version1?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: emptyList()
        val v2Parts = version2?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: emptyList()

        // The shorter version is padded with zeros, so "1.2" equals "1.2.0".
        val maxLength = maxOf(v1Parts.size, v2Parts.size)

        for (i in 0 until maxLength) {
            val v1Part = v1Parts.getOrNull(i) ?: 0
            val v2Part = v2Parts.getOrNull(i) ?: 0

            when {
                v1Part < v2Part -> return -1
                v1Part > v2Part -> return 1
            }
        }

        return 0
    }
}
