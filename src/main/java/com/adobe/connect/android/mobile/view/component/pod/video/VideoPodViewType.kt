/*
 * Names the three video pod layout variants, each with its own string key in viewType.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

enum class VideoPodViewType(val viewType: String) {
    IS_VIDEO_VIEW_LAYOUT_VIEW("isVideoViewLayoutView"),
    IS_VIDEO_VIEW_OVERVIEW_LAYOUT_VIEW("isVideoViewOverviewLayoutView"),
    IS_VIDEO_VIEW_OVERVIEW_FEATURED_VIEW("isVideoViewOverviewFeaturedView")
}
