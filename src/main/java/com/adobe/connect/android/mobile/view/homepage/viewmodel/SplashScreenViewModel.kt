/*
 * Decides which screen follows the splash. After a one-second pause on the IO dispatcher, it
 * checks shared preferences for an active logged-in user and emits a one-time event to open either
 * the home screen or the welcome screen. The screen must already be collecting oneTimeEvents when
 * the emit happens, because the flow keeps no replay.
 */
package com.adobe.connect.android.mobile.view.homepage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.connect.android.mobile.view.homepage.SplashScreenEvents
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SplashScreenViewModel : ViewModel() {

    private val _oneTimeEvents = MutableSharedFlow<SplashScreenEvents>()
    val oneTimeEvents = _oneTimeEvents.asSharedFlow()

    private var sharedPrefsRepo: LocalStorageRepository =
        PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)

    fun resolveLaunchScreen() {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 1000 ms before reading preferences. Each call starts a new coroutine, so
            // repeated calls emit repeated navigation events.
            delay(1000)
            if (isAnyUserActive()) {
                launchHomeScreen()
            } else {
                launchWelcomeScreen()
            }
        }
    }

    private suspend fun launchWelcomeScreen() {
        _oneTimeEvents.emit(SplashScreenEvents.OpenWelcomeScreen)
    }

    private suspend fun launchHomeScreen() {
        _oneTimeEvents.emit(SplashScreenEvents.OpenHomeScreen(true))
    }

    /**
     * A user counts as active when the stored active logged-in user is non-null.
     */
    private fun isAnyUserActive(): Boolean = sharedPrefsRepo.getActiveLoggedInUser() != null
}
