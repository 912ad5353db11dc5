/*
 * Function object returning the activity's default ViewModel factory, read on each call.
 */
package com.adobe.connect.android.mobile.view.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
