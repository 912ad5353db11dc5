/*
 * Callbacks that present a set of audio options and report the option chosen.
 */
package com.adobe.connect.android.mobile.base

import com.adobe.connect.common.constants.AudioOption

interface OptionProvider {
    fun onShowOptions(options: Array<AudioOption>)
    fun onSelectOption(option: AudioOption)
}
