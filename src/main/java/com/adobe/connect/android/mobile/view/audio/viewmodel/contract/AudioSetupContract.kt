/*
 * Declares what an audio setup screen needs from its backing model: reading parameters and support
 * for each AudioOption, saving the chosen option and the use-default flag, and requesting calls
 * and actions. It also exposes call state, option availability changes and action requests as
 * LiveData for observers.
 */
package com.adobe.connect.android.mobile.view.audio.viewmodel.contract

import androidx.lifecycle.LiveData

import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.ActionRequest
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.receiver.CallState
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.data.contract.ICountryCodes

interface AudioSetupContract {

    fun getOptionParams(option: AudioOption): OptionParams

    fun emitCallState(state: CallState)

    val callState: LiveData<CallState>
    val optionsAvailability: LiveData<Pair<AudioOption, Boolean>>
    /**
     * Each action request arrives wrapped in an Event carrying the OptionParams and its progress
     * state.
     */
    val actionRequest: LiveData<Event<ActionRequest>>

    fun optionsAvailabilityArray(): Array<AudioOption>

    fun optionsAvailabilityTriple(): Triple<Boolean, Boolean, Boolean>

    fun isSupported(option: AudioOption): Boolean

    fun availableCountryCodes(): Collection<ICountryCodes>

    fun requestCall(numberRegion: String): Boolean

    fun saveAudioOption(params: OptionParams)

    fun setStorage(storage: LocalStorageRepository)

    fun requestAction(param: OptionParams)

    fun useDefaultOption(): Boolean

    fun setUseDefaultOption(save: Boolean)
}
