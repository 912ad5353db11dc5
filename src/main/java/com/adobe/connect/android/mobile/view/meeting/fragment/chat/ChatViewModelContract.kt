package com.adobe.connect.android.mobile.view.meeting.fragment.chat

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface ChatViewModelContract : ConnectViewModelContract {
	val unreadChat: LiveData<Int>
	fun requestUnreadChats()
}
