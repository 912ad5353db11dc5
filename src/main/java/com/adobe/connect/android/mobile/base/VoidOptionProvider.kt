/*
 * An OptionProvider that ignores both calls. It is open, so a subclass can override just one
 * callback.
 */
package com.adobe.connect.android.mobile.base

import com.adobe.connect.common.constants.AudioOption

open class VoidOptionProvider: OptionProvider {
    override fun onShowOptions(options: Array<AudioOption>) {}
    override fun onSelectOption(option: AudioOption) {}
}
