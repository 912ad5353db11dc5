package com.adobe.connect.android.mobile.view.meeting.fragment.setting

/**
 * These are private, so they are visible only within this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

private const val PREFS_NAME = "MyPrefs"
