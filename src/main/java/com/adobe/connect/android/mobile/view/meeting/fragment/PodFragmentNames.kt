/*
 * Pairs each meeting pod screen with a fixed string id passed to its constructor and read through
 * id. Entries keep their declaration order for ordinal and values().
 */
package com.adobe.connect.android.mobile.view.meeting.fragment

enum class PodFragmentNames(val id: String) {
    FRAGMENT_ATTENDEE("AttendeeFragment"),
    FRAGMENT_CHAT("ChatFragment"),
    FRAGMENT_FILE("FilesFragment"),
    FRAGMENT_LINK("LinksFragment"),
    FRAGMENT_POLL("PollFragment"),
    FRAGMENT_QA("QnaFragment"),
    FRAGMENT_SHARE("ShareFragment"),
    FRAGMENT_VIDEO("VideoFragment"),
    FRAGMENT_NOTES("NotesFragment"),
    FRAGMENT_OVERVIEW("OverviewFragment"),
    FRAGMENT_QUIZ("QuizFragment"),
    FRAGMENT_RESOURCE("ResourceFragment"),
    FRAGMENT_SURVEY("SurveyFragment")
}
