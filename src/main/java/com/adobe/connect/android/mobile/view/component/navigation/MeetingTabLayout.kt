package com.adobe.connect.android.mobile.view.component.navigation

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * The meeting's tab bar, one tab per pod fragment of the pager.
 */
class MeetingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs)
