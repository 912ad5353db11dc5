package com.adobe.connect.android.mobile.view.component.expandable.models

/**
 * A flat list position resolved to its group and child; childPos is -1 for the group's own row.
 */
data class ExpandableListPosition(val groupPos: Int, val childPos: Int) {
    val isGroup: Boolean
        get() = childPos < 0
}
