package com.adobe.connect.android.mobile.view.meeting.fragment.file

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface FilesViewModelContract : ConnectViewModelContract {

    /**
     * Download ids to retry, sent when the user taps retry on a failed download notification.
     */
    val retryDownload: LiveData<ArrayList<Long>>
}
