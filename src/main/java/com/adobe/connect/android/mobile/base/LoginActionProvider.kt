/*
 * Callbacks for a failed login status and for showing a toast with a type and message.
 */
package com.adobe.connect.android.mobile.base

import com.adobe.spectrum.spectrumtoast.SpectrumToastType

interface LoginActionProvider {
    fun onStatusFailed()
    fun onShowToast(type: SpectrumToastType, message: String)
}
