/*
 * Two tab choices, recents and favourites, in fixed declared order.
 */
package com.adobe.connect.android.mobile.view.homepage.dialog

enum class TabType {
    RECENTS,
    FAVOURITES
}
