/*
 * Survey view model contract: requestUnreadSurveys asks for a refresh, and unreadSurvey publishes
 * the resulting unread count.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.survey

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface SurveyViewModelContract : ConnectViewModelContract {
    fun requestUnreadSurveys()
    val unreadSurvey: LiveData<Int>
}
