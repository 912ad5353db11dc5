/*
 * The four states a microphone control can take: unmuted, muted, loading or invisible.
 */
package com.adobe.connect.android.mobile.view.meeting

sealed class MicState {
    data object UnMuted : MicState()
    data object Muted : MicState()
    data object Loading : MicState()
    data object Invisible : MicState()
}
