package com.adobe.connect.android.mobile.view.joiningExperience.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Entry screen settings
 *
 * @param speakerToggle Speaker toggle
 * @param micToggle Mic toggle
 * @param cameraToggle Camera toggle
 * @param fromEntryScreen flag to check preference set from entry screen
 * @param entryScreenSelectedOutputDevice Audio output device
 * @property selectedLensState Lens state value
 */
@Parcelize
data class EntryScreenPreferences(
    val speakerToggle: Boolean,
    val micToggle: Boolean,
    val cameraToggle: Boolean,
    val fromEntryScreen: Boolean,
    val entryScreenSelectedOutputDevice: Int,
    val selectedLensState: Int = -1
) : Parcelable
