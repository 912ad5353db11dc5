/*
 * Abstract base for pod view models: subclasses publish pod state through the read-only state
 * LiveData, backed by stateMutable, and hold the pod delegates and notification data, while
 * active-pod-id changes go to the shared interaction manager.
 */
package com.adobe.connect.android.mobile.view.component.pod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.util.InteractionManager

abstract class PodViewModel : ConnectViewModel(), PodInteractionManagerContract {

    var interactionManager: InteractionManager? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var podNotificationData: Pair<NotificationEvent, INotification>

    var podDelegates: Collection<IPod> = mutableListOf()

    abstract val state: LiveData<PodState<Any>>

    abstract fun initModel()

    protected abstract val stateMutable: MutableLiveData<PodState<Any>>

    abstract fun disconnectPodModel()

    abstract fun requestTitle()

    abstract fun requestIcon()

    override fun setActivePodId(podId: Int) {
        // Does nothing when no interaction manager has been assigned.
        interactionManager?.updateActivePodId(podId)
    }

    override fun resetActivePodId() {
        interactionManager?.resetActivePodId()
    }
}
