/*
 * Contract for a view model exposing an unread-note count as LiveData, plus a request call.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.notes

import androidx.lifecycle.LiveData
import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface NotesViewModelContract: ConnectViewModelContract {

    val unreadNote: LiveData<Int>
    fun requestUnreadNotes()
}
