package com.adobe.connect.android.mobile.view.devconsole.fragment

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity

/**
 * A tab of the developer console.
 */
abstract class DevFragment<B : ViewDataBinding>(@LayoutRes layoutResId: Int) : ConnectFragment<B>(layoutResId) {

    override fun initViewModel() {}

    /** True when the console was opened from inside a meeting rather than before one. */
    fun openedFromMeeting(): Boolean = activity is MeetingActivity
}
