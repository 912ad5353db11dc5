/*
 * Holds an immutable snapshot of simulive meeting settings, with every field defaulting to null or
 * false.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.state

import com.adobe.connect.manager.contract.mgr.ISimuliveManager

data class SimuliveMeetingState(
    val mode: String? = null,
    val isPaused: Boolean = false,
    val startDelay: Int? = null,
    val endDelay: Int? = null,
    val layoutType: ISimuliveManager.LayoutType? = null
)
