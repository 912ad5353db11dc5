/*
 * Contract for a links view-model: an observable unread-link count and a request call that returns
 * nothing.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.link

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface LinksViewModelContract : ConnectViewModelContract {

    val unreadLinks : LiveData<Int>

    fun requestUnreadLinks()
}
