/*
 * Holds the dial-in call parameters and a three-value state for the dial-in screen, exposing the
 * state only as read-only LiveData. changeCallState maps a platform CallState onto that state,
 * while setState can set any value, including LOADING. The isIdle, isDialing and isConnected
 * checks and both resource pickers read the current state value.
 */
package com.adobe.connect.android.mobile.view.audio.viewmodel

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.platform.receiver.CallState

class DialInViewModel : ConnectViewModel() {
    /**
     * Seeded with UNINITIALIZED, so the state starts out idle rather than null.
     */
    private val _state: MutableLiveData<State> by lazy {
        MutableLiveData<State>().apply {
            value = State.UNINITIALIZED
        }
    }

    val state: LiveData<State> = _state

    var phone: String = String.EMPTY
        private set
    var code: String = String.EMPTY
        private set
    var identity: String = String.EMPTY
        private set
    var region: String = String.EMPTY
        private set

    /**
     * Only ONGOING maps to INITIALIZED; every other CallState resets to UNINITIALIZED, so LOADING
     * is reached only through setState.
     */
    fun changeCallState(state: CallState) {
        _state.value = when (state) {
            CallState.ONGOING -> State.INITIALIZED
            else -> State.UNINITIALIZED
        }.exhaustive
    }

    fun setState(state: State) {
        this._state.value = state
    }

    /**
     * Each argument defaults to its current value, so setCallParams(region = "X") changes only the
     * region and keeps phone, code and identity.
     */
    fun setCallParams(
        phone: String = this.phone,
        code: String = this.code,
        identity: String = this.identity,
        region: String = this.region
    ) {
        this.phone = phone
        this.code = code
        this.identity = identity
        this.region = region
    }

    fun assemblePhoneNumber(): String {
        // With phone 555, code 12 and identity 3 this gives tel:555;12;3, and empty fields still
        // keep their semicolons.
        return "tel:" + phone + ";" + code + ";" + identity
    }

    fun getDisplayName(): String {
        return "$region: $phone"
    }

    fun isIdle(): Boolean {
        return state.value == State.UNINITIALIZED
    }

    fun isDialing(): Boolean {
        return state.value == State.LOADING
    }

    fun isConnected(): Boolean {
        return state.value == State.INITIALIZED
    }

    @DimenRes
    fun drawablePaddingRes(): Int {
        // Only the INITIALIZED state gets the progress margin; the idle and dialing states use
        // zero.
        return if (isConnected()) R.dimen.dial_in_progress_margin else R.dimen.zero
    }

    @ColorRes
    fun textColorRes(): Int {
        return if (isIdle()) R.color.dialog_blue_text_color else R.color.general_gray_dark_color
    }


    enum class State {
        UNINITIALIZED, LOADING, INITIALIZED
    }
}
