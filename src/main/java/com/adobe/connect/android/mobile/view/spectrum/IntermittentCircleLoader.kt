package com.adobe.connect.android.mobile.view.spectrum

import android.content.Context
import android.util.AttributeSet
import com.adobe.spectrum.spectrumcircleloader.SpectrumCircleLoader

/**
 * The Spectrum circle loader in its indeterminate mode, for waits of unknown length.
 */
class IntermittentCircleLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SpectrumCircleLoader(context, attrs) {

    init {
        isIndeterminate = true
    }
}
