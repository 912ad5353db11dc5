package com.adobe.connect.android.mobile.view.meeting.fragment.notification_tray

/**
 * Used as a no-argument callback, for example in tray item listener pairs.
 */
typealias Action = () -> Unit
