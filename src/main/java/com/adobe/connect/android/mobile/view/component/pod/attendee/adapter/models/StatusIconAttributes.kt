package com.adobe.connect.android.mobile.view.component.pod.attendee.adapter.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An attendee's status or audio icon: its drawable (EMPTY_DRAWABLE for none) and tint colour.
 */
@Parcelize
data class StatusIconAttributes(val resourceId: Int = EMPTY_DRAWABLE, val color: Int = 0) : Parcelable {
    companion object {
        const val EMPTY_DRAWABLE = 0
    }
}
