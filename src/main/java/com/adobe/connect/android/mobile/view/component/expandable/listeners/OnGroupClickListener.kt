package com.adobe.connect.android.mobile.view.component.expandable.listeners

interface OnGroupClickListener {
    /**
     * @param flatPos the group's position in the flat list of the adapter
     */
    fun onGroupClick(flatPos: Int)
}
