/*
 * Models the parameters of each audio option as a sealed hierarchy whose subclasses fix their
 * AudioOption in the constructor. The dial-in and dial-out subclasses add mutable number fields,
 * and every subclass shares defaultNumber.
 */
package com.adobe.connect.android.mobile.view.audio.viewmodel.data

import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.data.ConferenceNumber

sealed class OptionParams(val option: AudioOption) {

    var defaultNumber: String = String.EMPTY

    class VoipParams : OptionParams(AudioOption.VoIP)

    class NoneParams : OptionParams(AudioOption.NONE)

    /**
     * Unlike its siblings, this class takes its option as an argument instead of fixing it.
     */
    class UnsupportedParams(option: AudioOption) : OptionParams(option)

    class DialinParams(
        var number: String = String.EMPTY,
        var region: String = String.EMPTY,
        var code: String = String.EMPTY,
        var identity: String = String.EMPTY,
        var numbers: List<ConferenceNumber> = ArrayList(),
    ) : OptionParams(AudioOption.DIAL_IN)

    class DialoutParams(
        var region: String = String.EMPTY,
        var number: String = String.EMPTY,
    ) : OptionParams(AudioOption.DIAL_OUT)
}
