/*
 * Marks the poll screens' view model contract; it adds no members to ConnectViewModelContract.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.poll

import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface PollViewModelContract : ConnectViewModelContract
