package com.adobe.connect.android.mobile.view.meeting.fragment.resource

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface ResourceViewModelContract : ConnectViewModelContract {

    /**
     * Download ids to retry, sent when the user taps retry on a failed download notification.
     */
    val retryDownload: LiveData<ArrayList<Long>>
}
