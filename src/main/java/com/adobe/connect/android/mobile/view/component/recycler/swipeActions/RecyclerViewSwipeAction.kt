/*
 * Pairs each swipe action on a list row with a background color resource and an icon drawable
 * resource.
 */
package com.adobe.connect.android.mobile.view.component.recycler.swipeActions

import com.adobe.connect.android.mobile.R

enum class RecyclerViewSwipeAction(val bgColor: Int, val iconResId: Int) {
    RemoveAccount(R.color.general_color_red1, R.drawable.remove_account),
    CopyLink(R.color.color_D5D5D5, R.drawable.copy_link),
    Favourite(R.color.spectrum_dark_blue5, R.drawable.bookmark_star_hollow),
}
