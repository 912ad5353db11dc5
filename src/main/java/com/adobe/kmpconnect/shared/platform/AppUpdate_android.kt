package com.adobe.kmpconnect.shared.platform

import com.adobe.kmpconnect.shared.common.model.ServerCompatibility

/**
 * Android implementation that reads the minimum required app version.
 *
 * @param serverCompatibility The server compatibility object containing the minimum app version.
 * @return The minimum required Android app version, or null if none is given.
 */
fun getMinAppVersion(serverCompatibility: ServerCompatibility): String? = serverCompatibility.android?.minVersion
