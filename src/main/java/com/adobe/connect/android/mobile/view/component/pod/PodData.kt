package com.adobe.connect.android.mobile.view.component.pod

import java.io.Serializable

/**
 * The title string and icon drawable of a pod's tab; 0 means none.
 */
data class PodData(val title: Int = 0, val icon: Int = 0) : Serializable {
    val titleRes: Int
        get() = title
    val iconRes: Int
        get() = icon

    fun validTitle() = title != 0

    fun validIcon() = icon != 0
}
