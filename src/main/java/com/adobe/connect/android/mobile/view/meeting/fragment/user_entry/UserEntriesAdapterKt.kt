package com.adobe.connect.android.mobile.view.meeting.fragment.user_entry

import android.view.View

/**
 * Click callback that receives the tapped view, the shape the holders' listener setters take.
 */
typealias UserEntryClickListener = (View) -> Unit
