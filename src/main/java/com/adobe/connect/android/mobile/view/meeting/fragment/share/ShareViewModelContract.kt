/*
 * Contract for looking up the active share pod id, which may be null, and reporting that screen
 * sharing stopped.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.share

import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface ShareViewModelContract : ConnectViewModelContract {

    public fun requestActiveSharePodId(): Int?

    public fun onScreenSharingStopped(activeSharePodId: Int)
}
