package com.adobe.connect.android.mobile.report.crashlytics

/**
 * Pre-defined [String]s supported as keys for the pairs that compose a Crashlytics custom key-value.
 * @property id The id of the pre-defined custom key.
 * @constructor Instantiates a new [Key] with its corresponding pre-defined String id.
 */
enum class Key(val id: String) {
    /**
     * Each id is the key name stored in Crashlytics. Changing one splits the data between the old
     * and new names.
     */
    USERNAME("logUserName"),
    BRANCH("Branch"),
    COMMIT("Commit"),
    SCREEN("Screen"),
    LOCALE("Locale"),
    WAKE_LOCK("Wake lock"),
    KEEP_ALIVE("Keep alive"),
    MEETING_TYPE("Meeting Type"),
    MEETING_NAME("Meeting_Name"),
    APP_LAUNCH_TYPE("appLaunchSource"),
    LAST_MEMORY_LEVEL("Memory Level"),
    LAST_MEMORY_REPORTING_DTTM("Memory Level Reporting Time"),
}
