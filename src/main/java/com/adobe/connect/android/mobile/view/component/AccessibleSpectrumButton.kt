package com.adobe.connect.android.mobile.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.adobe.spectrum.spectrumbutton.SpectrumButton

/**
 * A Spectrum button that screen readers announce as a button, whether it is enabled or not.
 */
class AccessibleSpectrumButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SpectrumButton(context, attrs) {

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.className = Button::class.java.name
    }
}
