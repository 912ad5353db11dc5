package com.adobe.connect.android.mobile.view.component.pod

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.adobe.connect.common.data.contract.IPod

/**
 * The activity or fragment that hosts pod views: it gives them the meeting's pods and the owners
 * their observers and view models are scoped to.
 */
interface PodHost {
    fun lifecycleOwner(): LifecycleOwner

    fun viewModelOwner(): ViewModelStoreOwner

    val pods: Collection<IPod>

    /**
     * Asks for the pods' data again; hosts that hold no pod of their own do nothing.
     */
    fun requestRefresh() {}
}
