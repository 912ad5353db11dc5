package com.adobe.connect.android.mobile.view.component.pod

/**
 * Tells a pod type's interaction manager which pod is on screen.
 */
interface PodInteractionManagerContract {
    fun setActivePodId(podId: Int)

    fun resetActivePodId()
}
