/*
 * Pairs the previous and current destination ids of one pod move.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.data

data class PodTransition(val previousDestinationId: Int, val currentDestinationId: Int)
