/*
 * Declares raise-hand and reaction operations: requesting their state, checking support, sending a
 * reaction, and reading or changing the integer hand status.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.contract

import com.adobe.connect.common.constants.RaiseHand

interface RaiseHandContract {
    fun requestRaiseHandState()
    fun requestReactionsState()
    val isHandSupported: Boolean
    val isReactionsSupported: Boolean
    fun setUserReaction(reaction: String)
    val raiseHandStatus: Int
    fun changeRaiseHandStatus(hand: RaiseHand)
    fun resetHandIconStatus(hand: RaiseHand)
}
