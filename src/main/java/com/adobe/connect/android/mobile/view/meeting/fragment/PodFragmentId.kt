package com.adobe.connect.android.mobile.view.meeting.fragment

/**
 * Identifies each pod fragment; id is the fragment's podViewId, the value carried by
 * PodTransition when the meeting's tab changes.
 */
enum class PodFragmentId(val id: Int) {
    FRAGMENT_ATTENDEE(1),
    FRAGMENT_CHAT(2),
    FRAGMENT_FILE(3),
    FRAGMENT_LINK(4),
    FRAGMENT_POLL(5),
    FRAGMENT_QA(6),
    FRAGMENT_SHARE(7),
    FRAGMENT_VIDEO(8),
    FRAGMENT_NOTES(9),
    FRAGMENT_OVERVIEW(10),
    FRAGMENT_QUIZ(11),
    FRAGMENT_RESOURCE(12),
    FRAGMENT_SURVEY(13)
}
