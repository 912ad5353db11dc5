/*
 * Lists the home screen's bottom navigation tabs, each pairing a string resource for its label, a
 * drawable for its icon and a layout resource.
 */
package com.adobe.connect.android.mobile.view.newHomePage.bottomNavigation

import com.adobe.connect.android.mobile.R

enum class HomeBottomNavType(val label: Int, val icon: Int, val fragmentId: Int) {
    SESSIONS(R.string.sessions_fragment_label, R.drawable.sessions_bottom_nav_icon, R.layout.fragment_sessions),
    SCHEDULE(R.string.schedule_fragment_label, R.drawable.schedule_fragment_icon, R.layout.fragment_schedule),
    PROFILE(R.string.profile_fragment_label,R.drawable.profile_icon, R.layout.fragment_profile)
}
