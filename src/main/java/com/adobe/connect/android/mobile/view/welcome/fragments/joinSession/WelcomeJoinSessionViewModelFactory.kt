/*
 * Builds WelcomeJoinSessionFragmentViewModel with the ConnectApplication given to the constructor,
 * for a ViewModelProvider that asks for that class.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.joinSession

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.base.ConnectApplication

/**
 * The cast is only reached after the isAssignableFrom check below.
 */
@Suppress("UNCHECKED_CAST")
class WelcomeJoinSessionViewModelFactory(
    private val application: ConnectApplication
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, because the built
        // instance can stand in for it.
        if (modelClass.isAssignableFrom(WelcomeJoinSessionFragmentViewModel::class.java)) {
            return WelcomeJoinSessionFragmentViewModel(application) as T
        }
        // Any other requested class fails at once instead of returning an object of the wrong
        // type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
