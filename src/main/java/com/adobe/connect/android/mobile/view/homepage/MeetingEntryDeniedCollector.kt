/*
 * Forwards each MeetingMetaData a flow emits directly to the activity's handleMeetingEntryDenied
 * handler.
 */
package com.adobe.connect.android.mobile.view.homepage

import com.adobe.connect.common.data.MeetingMetaData
import kotlinx.coroutines.flow.FlowCollector

class MeetingEntryDeniedCollector(private val activity: HomeActivity) : FlowCollector<MeetingMetaData> {
    override suspend fun emit(value: MeetingMetaData) {
        activity.handleMeetingEntryDenied(value)
    }
}
