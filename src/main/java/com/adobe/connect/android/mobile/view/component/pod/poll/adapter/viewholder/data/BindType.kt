package com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data

/**
 * Bind type indicates the type of view holder that is bound to the bind data
 * A single layout might have multiple bind types depending on what is to be displayed
 * */
enum class BindType {
    /**
     * Single choice has two bind types: the vote and no-vote displays.
     */
    SINGLE_CHOICE_VOTE,
    SINGLE_CHOICE_NO_VOTE,
    MULTI_CHOICE,
    FREE_TEXT,
}
