/*
 * Mutable holder for parsed update data: release notes per language and the latest, must-upgrade
 * and recommended version strings.
 */
package com.adobe.connect.android.mobile.util.appupdate

class UpdateInfo(releaseNotes: Map<String, String?>, latestRelease: String?, mustUpgradeFor: String?, recommendedUpgradeFor: String?) {
    var releaseNotes = releaseNotes
    var latestRelease = latestRelease
    var mustUpgradeFor = mustUpgradeFor
    var recommendedUpgradeFor = recommendedUpgradeFor
}
