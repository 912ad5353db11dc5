/*
 * Pairs the option parameters of a request with its progress, success or failure state.
 */
package com.adobe.connect.android.mobile.view.audio.viewmodel.data

data class ActionRequest(
    val action: OptionParams,
    val state: State
) {
    enum class State {
        PROGRESS,
        SUCCESS,
        FAILURE
    }
}
