/*
 * Gives pods this activity as both lifecycle owner and view-model owner, so pod observers and view
 * models live as long as the activity. Subclasses supply a typed view model.
 */
package com.adobe.connect.android.mobile.view.meeting.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.adobe.connect.android.mobile.base.BaseMeetingActivity
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.view.component.navigation.AdobeToolbar
import com.adobe.connect.android.mobile.view.component.pod.PodHost

abstract class PodHostActivity<VM : ConnectViewModel> : BaseMeetingActivity(), PodHost {

    protected abstract val connectViewModel: VM

    override fun lifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun viewModelOwner(): ViewModelStoreOwner {
        return this
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing toolbar.
     */
    open fun getActivityToolbar(): AdobeToolbar? {
        return null
    }
}
