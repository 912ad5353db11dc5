/*
 * Marks the Q&A screens' view model contract; it adds no members to ConnectViewModelContract.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.qa

import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface QaViewModelContract : ConnectViewModelContract
