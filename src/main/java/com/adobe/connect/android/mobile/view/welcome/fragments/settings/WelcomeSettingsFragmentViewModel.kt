/*
 * An empty view model for the welcome settings screen, holding no state.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments.settings

import androidx.lifecycle.ViewModel

class WelcomeSettingsFragmentViewModel : ViewModel() {}
