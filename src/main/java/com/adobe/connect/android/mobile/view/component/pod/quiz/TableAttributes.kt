package com.adobe.connect.android.mobile.view.component.pod.quiz

/**
 * One row of the quiz leaderboard; the completion time is in seconds.
 */
data class TableAttributes(
    val rank: Int,
    val participant: String,
    val score: Int,
    val timeRequired: Long
)
