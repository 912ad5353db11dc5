package com.adobe.connect.android.mobile.view.component.expandable.listeners

interface OnChildClickListener {
    /**
     * @param flatPos the child's position in the flat list of the adapter
     */
    fun onChildClick(flatPos: Int)
}
