/*
 * Function object returning the activity's ViewModelStore, looked up on each call.
 */
package com.adobe.connect.android.mobile.view.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
