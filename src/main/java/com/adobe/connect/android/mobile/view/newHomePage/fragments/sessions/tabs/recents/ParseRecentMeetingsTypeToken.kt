package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import com.google.common.reflect.TypeToken

/**
 * Type of a list of recent meetings, used when Gson reads the meetings array.
 */
class ParseRecentMeetingsTypeToken : TypeToken<List<RecentMeeting>>()
