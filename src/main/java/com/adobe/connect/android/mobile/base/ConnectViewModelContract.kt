/*
 * Declares what a meeting ViewModel exposes: observable streams for pods, notifications, content
 * changes, pod navigation and UI state, plus emit functions. Each emit function takes the same
 * payload type as a like-named stream, either the stream's value type or the type inside its Event
 * wrapper. Pod navigation and pager input are wrapped in Event, while the content change and
 * refresh streams carry bare nullable pairs.
 */
package com.adobe.connect.android.mobile.base

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.android.mobile.view.meeting.viewmodel.data.PodTransition
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent

interface ConnectViewModelContract {
    //--------------- Data ---------------//
    val podData: LiveData<Event<Pair<String, Collection<IPod>>>>
    val notificationData: LiveData<Pair<NotificationEvent, INotification>>
    /**
     * The value is a nullable pair of a Class and an optional payload. Null is a valid value, so
     * observers must handle it.
     */
    val shouldChangeContent: LiveData<Pair<Class<*>, Any?>?>
    val shouldRefreshContent: LiveData<Pair<Class<*>, Any?>?>
    /**
     * Wrapped in Event, unlike shouldChangeContent and shouldRefreshContent.
     */
    val podDestinationChange: LiveData<Event<Pair<PodFragmentId, Any?>>>
    /**
     * This stream is also Event-wrapped, like podDestinationChange.
     */
    val podOverviewDestinationChange: LiveData<Event<Pair<PodFragmentId, Any?>>>
    val podTransition: LiveData<PodTransition>

    /**
     * This is a function rather than a property, so each call may hand back a different LiveData.
     */
    fun isNetworkAvailable(): LiveData<Event<Boolean>>

    //--------------- Data attributes ---------------//
    fun podDelegates(): Collection<IPod>
    val fullScreenState: LiveData<Boolean>
    val pagerInputState: LiveData<Event<Boolean>>
    val appLifeCycleState: LiveData<AppStateEvent>

    //--------------- Emit ---------------//
    fun emitPodDestinationChange(data: Pair<PodFragmentId, Any?>)
    fun emitPodOverviewDestinationChange(data: Pair<PodFragmentId, Any?>)
    fun emitPodTransition(data: PodTransition)
    /**
     * The wrapper may be null, which matches the nullable type of shouldChangeContent.
     */
    fun emitContentChange(wrapper: Pair<Class<*>, Any?>?)
    fun emitContentRefresh(wrapper: Pair<Class<*>, Any?>?)
    fun emitFullScreenState(enter: Boolean)
    /**
     * This takes a plain Boolean even though pagerInputState emits it wrapped in Event.
     */
    fun emitPagerInputState(enter: Boolean)
}
