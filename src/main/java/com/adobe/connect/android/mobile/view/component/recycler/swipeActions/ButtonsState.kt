/*
 * Marks whether a swiped row's action buttons are hidden or shown on its right.
 */
package com.adobe.connect.android.mobile.view.component.recycler.swipeActions

enum class ButtonsState {
    GONE,
    RIGHT_VISIBLE
}
