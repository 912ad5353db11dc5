/*
 * Holds the entry screen's state: the intent data given at construction, mic, camera and speaker
 * switches exposed as LiveData, and a nullable lens state. Callers change each value through its
 * update method, and observers of the LiveData see each new switch value.
 */
package com.adobe.connect.android.mobile.view.joiningExperience.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenIntentData

class EntryScreenViewModel(val entryScreenIntentData: EntryScreenIntentData) : ViewModel() {

    /**
     * Stays null until updateLensState is called, and a caller may reset it to null; only this
     * class can assign it.
     */
    var currentLensState: Int? = null
        private set

    /**
     * Mic and camera start off and the speaker starts on; an observer receives these starting
     * values once it becomes active.
     */
    private val _micToggle = MutableLiveData(false)
    private val _cameraToggle = MutableLiveData(false)
    private val _speakerToggle = MutableLiveData(true)

    /**
     * Each getter returns the same MutableLiveData object as its backing field, so holders of it
     * can also set the value directly.
     */
    val micToggle : MutableLiveData<Boolean>
        get() = _micToggle
    val cameraToggle : MutableLiveData<Boolean>
        get() = _cameraToggle
    val speakerToggle : MutableLiveData<Boolean>
        get() = _speakerToggle

    fun updateMicToggle(value: Boolean) {
        // LiveData.setValue must be called on the main thread, and active observers are notified
        // before it returns.
        _micToggle.value = value
    }

    fun updateCameraToggle(value: Boolean) {
        _cameraToggle.value = value
    }

    fun updateSpeakerToggle(value: Boolean) {
        _speakerToggle.value = value
    }

    fun updateLensState(lensState: Int?) {
        currentLensState = lensState
    }
}
