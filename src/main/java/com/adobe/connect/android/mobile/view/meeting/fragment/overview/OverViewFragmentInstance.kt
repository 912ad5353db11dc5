/*
 * Declares three no-argument callbacks, named for layout resizing and overview activation changes.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.overview

interface OverViewFragmentInstance {

    fun updateViewOnReSizeLayout()

    fun onViewActiveOverviewFragment()

    fun onViewInActiveOverviewFragment()
}
