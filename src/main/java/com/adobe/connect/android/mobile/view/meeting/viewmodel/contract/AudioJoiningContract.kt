package com.adobe.connect.android.mobile.view.meeting.viewmodel.contract

import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.data.contract.IDialInInfo

/**
 * Contract interface to audio options.
 */
interface AudioJoiningContract {

    /**
     * Initialise the Audio Options
     * @param option: Audio Option to initialise
     */
    fun initAudioOption(option: AudioOption)

    /**
     * Audio Options
     * update selected audio option
     */
    fun updateAudioOption(option: AudioOption, muteSpeaker: Boolean)

    /**
     * Meeting details adaptor; null when the details can't be read.
     */
    val dialinDetails: IDialInInfo?

    /**
     * Request a call to the given number.
     */
    fun requestCall(number: String, region: String): Boolean
}
