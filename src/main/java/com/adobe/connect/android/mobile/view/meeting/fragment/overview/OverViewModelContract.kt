/*
 * Member-less subtype of ConnectViewModelContract that OverviewFragment looks up through
 * activityViewModelContract.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.overview

import com.adobe.connect.android.mobile.base.ConnectViewModelContract

interface OverViewModelContract : ConnectViewModelContract
