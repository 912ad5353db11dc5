/*
 * Mutable holder pairing string-keyed release notes with three release-version strings.
 */
package com.adobe.connect.android.mobile.view.homepage

class UpdateInfo(
        var releaseNotes: Map<String, String>,
        var latestRelease: String,
        var mustUpgradeFor: String,
        var recommendedUpgradeFor: String
)
