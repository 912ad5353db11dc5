/*
 * Builds two GridLayoutManager span-size lookups: one gives every normal tile one span, and one
 * sizes featured tiles from the counts. The lookups read the counts each time they are asked.
 * Orientation is checked only when updateAllSizeViewHolderSpanLookUp runs, and that method must
 * run before either lateinit lookup is used.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.adobe.connect.android.mobile.util.isPort

/**
 * Span size lookups for a GridLayoutManager.
 * Allows us to customize the span sizes based on number of videos will be showing
 *      in each section(each section is usually featured or normal videos).
 */
class VideoHolderSpanSizeLookUp(context: Context) {

    var featuredVideosCount: Int = 0

    var normalVideosCount: Int = 0

    var videoHolderContext: Context = context

    lateinit var spanSizeLookupNormal: GridLayoutManager.SpanSizeLookup
    lateinit var spanSizeLookupFeatured: GridLayoutManager.SpanSizeLookup

    fun updateAllSizeViewHolderSpanLookUp() {
        spanSizeLookupNormal = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        if (videoHolderContext.isPort()) {
            spanSizeLookupFeatured = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // In portrait, the first featuredVideosCount positions take two spans each.
                    // For example, a count of 2 gives positions 0 and 1 two spans and every other
                    // position one.
                    return if (position < featuredVideosCount) 2 else 1
                }
            }
        } else {
            val spanCount: Int = 2
            val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With one featured tile, position 0 takes 3 spans when there are 3 or more
                    // normal videos, 2 spans when there are 1 or 2, and 1 span when there are
                    // none.
                    if (featuredVideosCount == 1) {
                        if (position == 0) {
                            if (normalVideosCount >= 3) {
                                return 3
                            }
                            else if (normalVideosCount != 0) {
                                return spanCount
                            }
                        }

                    } else if (featuredVideosCount == 2) {
                        // With two featured tiles, positions 0 and 1 take 3 spans when there are
                        // at least 3 normal videos, otherwise 1.
                        if (position == 0 || position == 1) {
                            if(normalVideosCount >= 3){
                                return 3
                            }else if(normalVideosCount > 2){
                                return spanCount
                            }
                        }
                        else {
                            // Later positions take 2 spans only when there are at least 3 normal
                            // videos. Any other featured count falls through to 1.
                            if(normalVideosCount >= 3){
                                return spanCount
                            }
                        }
                    }
                    return 1
                }
            }
           spanSizeLookupFeatured = spanSizeLookup
        }

    }
}
