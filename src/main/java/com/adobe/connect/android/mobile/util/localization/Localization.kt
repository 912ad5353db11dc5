package com.adobe.connect.android.mobile.util.localization

import android.content.Context
import java.util.Locale

/**
 * Wraps an activity's base context so that its resources are loaded in the language chosen in the
 * app's settings.
 */
object Localization {

    fun onAttach(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
