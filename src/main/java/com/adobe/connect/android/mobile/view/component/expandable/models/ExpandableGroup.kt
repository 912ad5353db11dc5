package com.adobe.connect.android.mobile.view.component.expandable.models

import android.os.Parcelable

/**
 * A group of the expandable list: a title and its child items.
 */
abstract class ExpandableGroup<T : Parcelable> : Parcelable {
    abstract val title: String

    abstract val items: List<T>

    fun itemCount(): Int = items.size

    override fun describeContents() = 0
}
