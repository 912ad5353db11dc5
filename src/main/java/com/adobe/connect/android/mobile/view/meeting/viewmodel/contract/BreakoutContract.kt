package com.adobe.connect.android.mobile.view.meeting.viewmodel.contract

import com.adobe.connect.common.breakout.BreakoutBroadCastMessageInfo

/**
 * Contract interface to provide breakout business logic.
 */
interface BreakoutContract {
    val breakoutMessages: List<BreakoutBroadCastMessageInfo>

    fun sendBreakoutMessage(msg: String): Any

    /**
     * Sets up breakout handling; the property key getters below have defaults that implementers
     * may override.
     */
    fun initBreakout()

    /**
     * event name to check for type of breakout command
     */
    val propertyBreakoutEvent: String
        get() = "EVENT_NAME"

    /**
     * toggle breakout state
     */
    val propertyBreakoutStarted: String
        get() = "isBreakoutStarted"
}
