/*
 * Sizes and spaces the video cells of a RecyclerView so that one, two, three or more streams fit
 * the parent at a 16:9 or 4:3 ratio, with popped-out streams drawn larger than the rest.
 * recalculateViewHoldersSize does the core work: it clears every cell's margins, chooses a
 * width-limited layout (portrait, or a single stream in a parent narrower than the ratio) or a
 * height-limited one, and writes width, height and margins into each bound view holder's layout
 * params. Most branches first call resetPaddingForRecyclerView or setPaddingToCenterSingleStream,
 * which repeat the same size arithmetic to pad the RecyclerView so the block of cells sits
 * centred. enterFullScreen and exitFullScreen either fit every holder to the screen in expanded
 * mode or run the full recalculation. The two public fields hold results shared between these
 * steps during width-limited passes.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant
import com.adobe.connect.common.media.video.StreamWrapper

/**
 * Keeps no state besides the two public fields below; every size is recomputed from the parent's
 * current width and height, so the results are only as good as those values at the time of the
 * call.
 */
class RecyclerViewFeaturedSizeManipulator : ViewHolderSizeManipulator {

    //variable to know whether layout can display video cell in full feature or not.
    var isFullWidthVideoCellFeaturedPossible: Boolean = false

    //variable determines max possible width to show all videos as featured
    var maxPossibleWidthToCoverAllVideos: Int = 0

    /**
     * Runs a full layout pass: expanded mode returns early, otherwise margins are cleared, the
     * layout direction is chosen and a branch for the stream count and the popped-out count sets
     * sizes and margins. The view argument is resized only in some branches (one stream, two equal
     * streams, an empty list), while holders found in parent are resized in almost all of them.
     */
    override fun recalculateViewHoldersSize(
            view: View,
            parent: RecyclerView,
            dataSet: List<StreamWrapper>,
            adapter: VideoRecyclerAdapter
    ) {
        //In expanded mode only the expanded video is shown, fitted to the screen.
        if (adapter.expandedModeOn) {
            // Returns before margins or padding are touched, so padding from the previous layout
            // stays; enterFullScreen and exitFullScreen also re-centre the padding in this mode.
            adapter.allViewHoldersFitScreen(parent)
            return
        }
        //For non-expanded mode always reset all margins on each item view for further processing.
        resetAllItemMargins(parent, adapter)
        // Both ratio parts are kept as integers, so every size below is integer arithmetic
        // evaluated left to right; at 16:9 a 1080-wide cell is 1080*9/16 = 607 tall, the .5 being
        // dropped.
        val standardRatioWidth: Int
        val standardRatioHeight: Int
        // Any aspect ratio other than STANDARD_16_9 is treated as 4:3.
        if (adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
            standardRatioWidth = 16
            standardRatioHeight = 9
        } else {
            standardRatioWidth = 4
            standardRatioHeight = 3
        }
        // Raw view width and height with padding included, so the padding this pass sets does not
        // change the values the next pass starts from.
        val parentWidth = parent.width
        val parentHeight = parent.height

        // For one stream the height-limited layout is chosen when the parent is wider than the
        // ratio. Example: a 16:9 stream in 2400x1080 gives 2.22 > 1.78, so the cell is 1920x1080
        // and centred horizontally; in 1080x1920 it is width-limited at 1080x607.
        val isFullVideoHeightLayoutReq = if (dataSet.size == 1) {
            val ratio = parentWidth.toFloat() / parentHeight.toFloat() > standardRatioWidth
                    .toFloat() / standardRatioHeight
            ratio
        } else {
            // For zero or several streams only the orientation decides, not the parent's actual
            // shape.
            parent.context.isPort().not()
        }
        // Counts streams whose isPoppedOutVideo() is true; the branches below handle the counts 1
        // and 2 explicitly and treat other counts differently per stream count.
        val featuredVideosCount = getFeaturedVideosCount(dataSet)
        // Width-limited branch: cells are stacked in rows under the parent's width, and the parent
        // gets vertical padding when everything fits at full width, horizontal padding otherwise.
        if (isFullVideoHeightLayoutReq.not()) {
            when (dataSet.size) {
                1 -> {
                    // Padding is set before sizing; with a 1080x1920 parent at 16:9 the cell is
                    // 1080x607 and top and bottom padding are (1920-607)/2 = 656 each.
                    setPaddingToCenterSingleStream(parent, adapter, isFullVideoHeightLayoutReq)
                    view.layoutParams.height = standardRatioHeight * parentWidth / standardRatioWidth
                    val height = view.layoutParams.height
                    view.layoutParams.width = parentWidth
                    // findViewHolderForItemId returns null for an item with no holder currently
                    // attached, so such items are skipped and only present cells are resized.
                    for (i in 0 until adapter.itemCount) {
                        val itemView = parent.findViewHolderForItemId(adapter.getItemId(i))
                        if (itemView != null) {
                            itemView.itemView.layoutParams.height = height
                            itemView.itemView.layoutParams.width = parentWidth
                        }
                    }
                }
                // Two streams: with exactly one popped out, it is drawn at full width and the
                // other at half width beneath it; with any other count both are stacked at the
                // same full width.
                2 -> {
                    // Sets parent padding and isFullWidthVideoCellFeaturedPossible from the same
                    // formulas used just below, so the two must be changed together or the cells
                    // and padding will not line up.
                    resetPaddingForRecyclerView(
                            parent,
                            dataSet,
                            adapter,
                            isFullVideoHeightLayoutReq
                    )
                    if (featuredVideosCount == 1) {
                        // Fits when the featured height, the half-width cell's height and the 20
                        // px gap fit the parent. In 1080x1920 at 16:9: 607 + 303 + 20 = 930 ≤
                        // 1920, so the width stays 1080.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= parentWidth * standardRatioHeight / standardRatioWidth + parentWidth / 2 * standardRatioHeight / standardRatioWidth + 20

                        //Calculate max possible width for full width of parent.
                        maxPossibleWidthToCoverAllVideos = if (isFullWidthVideoCellFeaturedPossible) {
                            // The fallback width w solves w*9/16 + (w/2)*9/16 + 20 = parentHeight,
                            // which is (H-20)*32/27 at 16:9; a parent 830 tall gives 810*32/27 =
                            // 960, with cells of 960x540 and 480x270.
                            parentWidth
                        } else {
                            (parentHeight - 20) * (standardRatioWidth * 2) / (standardRatioHeight * 3)
                        }
                        //The featured video takes the whole width, the other one is shown below it at half size.
                        val itemView0 =
                                parent.findViewHolderForItemId(adapter.getItemId(0))
                        if (itemView0 != null) {
                            itemView0.itemView.layoutParams.apply {
                                (this as ViewGroup.MarginLayoutParams).height =
                                        maxPossibleWidthToCoverAllVideos * standardRatioHeight / standardRatioWidth
                                width = maxPossibleWidthToCoverAllVideos
                                // Reassigning the same params object goes through
                                // View.setLayoutParams, which requests a new layout; changing the
                                // fields alone does not.
                                itemView0.itemView.layoutParams = this
                            }
                        }
                        val itemView1 =
                                parent.findViewHolderForItemId(adapter.getItemId(1))
                        if (itemView1 != null) {
                            itemView1.itemView.layoutParams.apply {
                                (this as ViewGroup.MarginLayoutParams).height =
                                        maxPossibleWidthToCoverAllVideos / 2 * standardRatioHeight / standardRatioWidth
                                // Half width and half height at the same ratio: 540x303 under a
                                // 1080x607 featured cell.
                                width = maxPossibleWidthToCoverAllVideos / 2
                                // A quarter of the width as start margin centres the half-width
                                // cell under the featured one: 1080/4 = 270 leaves 270 on each
                                // side of a 540 cell.
                                this.marginStart = maxPossibleWidthToCoverAllVideos / 4
                                // The 20 px top margin is the gap that every fit test and padding
                                // formula adds in.
                                this.topMargin = 20
                                itemView1.itemView.layoutParams = this
                            }
                        }
                    } else {
                        //Calculate max possible width for full width of parent.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= ((parentWidth * standardRatioHeight) / standardRatioWidth) * 2 + 20

                        // Two equal full-width cells fit when 2*607 + 20 = 1234 ≤ height at 1080
                        // wide; otherwise the width is (H-20)*16/18 at 16:9, so that two cells
                        // plus the gap exactly fill the height.
                        maxPossibleWidthToCoverAllVideos = if (isFullWidthVideoCellFeaturedPossible) {
                            parentWidth
                        } else {
                            ((parentHeight - 20) * standardRatioWidth) / (standardRatioHeight * 2)
                        }

                        //set height according to width and aspect ratio in all cell of recycler view.
                        view.layoutParams.height = (maxPossibleWidthToCoverAllVideos * standardRatioHeight / standardRatioWidth)
                        view.layoutParams.width = maxPossibleWidthToCoverAllVideos
                        for (i in 0 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(i))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).height = (maxPossibleWidthToCoverAllVideos * standardRatioHeight / standardRatioWidth)
                                    width = maxPossibleWidthToCoverAllVideos
                                    // Only cells after the first get the gap, so two cells use one
                                    // gap, which is what the fit test above allows for.
                                    if (i != 0) {
                                        this.topMargin = 20
                                    }
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                    }
                }
                // Three streams: one popped out gives a full-width cell over a row of two halves;
                // two popped out gives two full-width rows over one centred half; any other count
                // changes no cell size here, only the margins and padding set earlier.
                3 -> {
                    resetPaddingForRecyclerView(
                            parent,
                            dataSet,
                            adapter,
                            isFullVideoHeightLayoutReq
                    )
                    if (featuredVideosCount == 1) {
                        // Same fit test and fallback as two streams with one popped out, since the
                        // two half cells share one row and the stacked height is still full + half
                        // + one gap.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= parentWidth * standardRatioHeight / standardRatioWidth + parentWidth / 2 * standardRatioHeight / standardRatioWidth + 20

                        //Calculate max possible width for full width of parent.
                        maxPossibleWidthToCoverAllVideos = if (isFullWidthVideoCellFeaturedPossible) {
                            parentWidth
                        } else {
                            (parentHeight - 20) * (standardRatioWidth * 2) / (standardRatioHeight * 3)
                        }
                        val itemView0 =
                                parent.findViewHolderForItemId(adapter.getItemId(0))
                        if (itemView0 != null) {
                            // The featured cell is 20 px narrower than the available width and has
                            // a 10 px start margin, leaving a 10 px gutter on each side: 1080 wide
                            // gives 1060x596.
                            itemView0.itemView.layoutParams.apply {
                                (this as ViewGroup.MarginLayoutParams).width =
                                        maxPossibleWidthToCoverAllVideos - 20
                                // width here is the params' width set on the line before, so the
                                // height follows the new width.
                                height = width * standardRatioHeight / standardRatioWidth
                                this.marginStart = 10
                                itemView0.itemView.layoutParams = this
                            }
                        }
                        // Half cells are (width-20)/2, so two of them match the featured cell's
                        // width; at 1080 each is 530x298. Even positions get a 10 px start margin,
                        // while item 1 keeps the 0 from resetAllItemMargins.
                        for (i in 1 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(i))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).width =
                                            (maxPossibleWidthToCoverAllVideos - 20) / 2
                                    height = width * standardRatioHeight / standardRatioWidth
                                    this.topMargin = 20
                                    if (i % 2 == 0) {
                                        this.marginStart = 10
                                    }
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                    } else if (featuredVideosCount == 2) {
                        // Two full rows, one half row and two gaps: 2*607 + 303 + 40 = 1557 at
                        // 1080 wide. The fallback (H-40)*32/45 at 16:9 solves 2*(w*9/16) +
                        // (w/2)*9/16 + 40 = H.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= parentWidth * standardRatioHeight / standardRatioWidth * 2 + parentWidth / 2 * standardRatioHeight / standardRatioWidth + 40

                        //Calculate max possible width for full width of parent.
                        maxPossibleWidthToCoverAllVideos = if (isFullWidthVideoCellFeaturedPossible) {
                            parentWidth
                        } else {
                            (parentHeight - 40) * (standardRatioWidth * 2) / (standardRatioHeight * 5)
                        }
                        //as we have two featured cells so we are going to show them with maximum possible width.
                        //Need to show them in separate rows one by one so do all margin, width and height calculation.
                        for (index in 0 until 2) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(index))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).width =
                                            maxPossibleWidthToCoverAllVideos - 20
                                    height = width * standardRatioHeight / standardRatioWidth
                                    this.marginStart = 10
                                    this.marginEnd = 10
                                    if (index != 0) {
                                        this.topMargin = 20
                                    }
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                        // Remaining cells are half width, with a start margin of half their own
                        // width plus 10, which centres one under the full rows: at 1080 each is
                        // 530 wide and starts 265+10 = 275 in, matching (1080-530)/2.
                        for (i in 2 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(i))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).width =
                                            (maxPossibleWidthToCoverAllVideos - 20) / 2
                                    height = width * standardRatioHeight / standardRatioWidth
                                    this.topMargin = 20
                                    this.marginStart = (width / 2) + 10
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Four or more streams in the width-limited layout; an empty list in portrait
                    // also lands here, with featuredVideosCount 0.
                    resetPaddingForRecyclerView(
                            parent,
                            dataSet,
                            adapter,
                            isFullVideoHeightLayoutReq
                    )
                    if (featuredVideosCount == 1) {
                        // One full row, two half rows and two gaps: 607 + 606 + 40 = 1253 at 1080
                        // wide, where the half-row height is computed as 303*2. The fallback
                        // (H-40)*16/18 solves w*9/16 + 2*((w/2)*9/16) + 40 = H.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= parentWidth * standardRatioHeight / standardRatioWidth + parentWidth / 2 * standardRatioHeight / standardRatioWidth * 2 + 40

                        //Calculate max possible width for full width of parent.
                        maxPossibleWidthToCoverAllVideos = if (isFullWidthVideoCellFeaturedPossible) {
                            parentWidth
                        } else {
                            (parentHeight - 40) * standardRatioWidth / (standardRatioHeight * 2)
                        }
                        val itemView0 =
                                parent.findViewHolderForItemId(adapter.getItemId(0))
                        if (itemView0 != null) {
                            itemView0.itemView.layoutParams.apply {
                                (this as ViewGroup.MarginLayoutParams).width =
                                        maxPossibleWidthToCoverAllVideos - 20
                                height = width * standardRatioHeight / standardRatioWidth
                                this.marginStart = 10
                                itemView0.itemView.layoutParams = this
                            }
                        }
                        for (i in 1 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(i))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).width =
                                            (maxPossibleWidthToCoverAllVideos - 20) / 2
                                    height = width * standardRatioHeight / standardRatioWidth
                                    // With an even item count, the half cells after the featured
                                    // one are odd in number, so the last one sits alone and gets
                                    // width/2 + 10 to centre it; otherwise even positions take the
                                    // 10 px gutter. Example: 4 items at 1080 wide leave item 3
                                    // alone with a margin of 265+10 = 275.
                                    if (adapter.itemCount % 2 == 0 && i + 1 == adapter.itemCount) {
                                        this.marginStart = (width / 2) + 10
                                    } else if (i % 2 == 0) {
                                        this.marginStart = 10
                                    }
                                    this.topMargin = 20
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                    } else {
                        // Used for every popped-out count other than one; it has the same fit test
                        // and fallback as the three-stream, two-popped-out case.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= parentWidth * standardRatioHeight / standardRatioWidth * 2 + parentWidth / 2 * standardRatioHeight / standardRatioWidth + 40

                        //Calculate max possible width for full width of parent.
                        maxPossibleWidthToCoverAllVideos = if (isFullWidthVideoCellFeaturedPossible) {
                            parentWidth
                        } else {
                            (parentHeight - 40) * (standardRatioWidth * 2) / (standardRatioHeight * 5)
                        }
                        //The first two cells are shown with maximum possible width in separate rows.
                        for (index in 0 until 2) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(index))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).width =
                                            maxPossibleWidthToCoverAllVideos - 20
                                    height = width * standardRatioHeight / standardRatioWidth
                                    if (index != 0) {
                                        this.topMargin = 20
                                    }
                                    this.marginStart = 10
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                        // After the two full rows, an odd item count leaves an odd number of half
                        // cells, so the last one is centred with width/2 + 10, and the rest
                        // alternate between 10 at odd positions and 0 at even ones. Example: 5
                        // items leave items 2, 3 and 4, and item 4 is centred.
                        for (i in 2 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(i))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).width =
                                            (maxPossibleWidthToCoverAllVideos - 20) / 2
                                    height = width * standardRatioHeight / standardRatioWidth
                                    if (adapter.itemCount % 2 == 1 && i + 1 == adapter.itemCount) {
                                        this.marginStart = width / 2 + 10
                                    } else {
                                        this.marginStart = 0
                                        if (i % 2 == 1) {
                                            this.marginStart = 10
                                        }
                                    }
                                    this.topMargin = 20
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Height-limited branch: cells are sized from the parent's height and laid out across
            // the width, with the parent mostly padded on the sides to centre them.
            when (dataSet.size) {
                // No streams: the view fills the parent; no padding is set and no holder is
                // resized beyond the earlier margin reset.
                0 -> {
                    view.layoutParams.width = parentWidth
                    view.layoutParams.height = parentHeight
                }
                1 -> {
                    setPaddingToCenterSingleStream(parent, adapter, isFullVideoHeightLayoutReq)
                    // Cell width follows the height at the chosen ratio: 16*1080/9 = 1920 for a
                    // 1080-tall parent.
                    view.layoutParams.width =
                            (standardRatioWidth * parentHeight) / standardRatioHeight
                    view.layoutParams.height = parentHeight
                    for (i in 0 until adapter.itemCount) {
                        val itemView = parent.findViewHolderForItemId(adapter.getItemId(i))
                        if (itemView != null) {
                            itemView.itemView.layoutParams.height = parentHeight
                            itemView.itemView.layoutParams.width =
                                    (standardRatioWidth * parentHeight) / standardRatioHeight
                        }
                    }
                }
                2 -> {
                    // Only popped-out counts 1 and 2 are handled; with none popped out, neither
                    // sizes nor padding change here.
                    if (featuredVideosCount == 1) {
                        // The featured width makes the featured cell, the 20 px gap and a
                        // half-size cell below it fill the height: w*9/16 + (w/2)*9/16 + 20 = H,
                        // so w = (H-20)*32/27. For H = 1080: 1060*32/27 = 1256, cells of 1256x706
                        // and 628x353, total 706+20+353 = 1079.
                        val featuredWidth = (parentHeight - 20) * 2 * standardRatioWidth / (standardRatioHeight * 3)
                        resetPaddingForRecyclerView(
                                parent,
                                dataSet,
                                adapter,
                                isFullVideoHeightLayoutReq
                        )
                        val itemView0 =
                                parent.findViewHolderForItemId(adapter.getItemId(0))
                        if (itemView0 != null) {
                            itemView0.itemView.layoutParams.height = featuredWidth * standardRatioHeight / standardRatioWidth
                            itemView0.itemView.layoutParams.width = featuredWidth
                        }
                        for (index in 1 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(index))
                            if (itemView != null) {
                                val availableWidth = featuredWidth / 2
                                val availableHeight =
                                        (availableWidth * standardRatioHeight / standardRatioWidth)
                                itemView.itemView.layoutParams.apply {
                                    this as ViewGroup.MarginLayoutParams
                                    height = availableHeight
                                    this.width = availableWidth
                                    // A quarter of the featured width centres the half cell
                                    // beneath it: 1256/4 = 314.
                                    this.marginStart = featuredWidth / 4
                                    topMargin = 20
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                    } else if (featuredVideosCount == 2) {
                        // The cells go side by side when a half-width cell's height fits: in
                        // 1920x1080 each is (1920-20)/2 = 950 wide and 534 tall. Otherwise both
                        // take the full height at the ratio's width, for example 16*1000/9 = 1777
                        // each in a 4000x1000 parent, where 1990*9/16 = 1119 exceeds 1000.
                        if ((parentWidth - 20) / 2 * standardRatioHeight / standardRatioWidth <= parentHeight) {
                            resetPaddingForRecyclerView(
                                    parent,
                                    dataSet,
                                    adapter,
                                    isFullVideoHeightLayoutReq
                            )
                            //Both featured videos are shown side by side with half of the width each.
                            val cellWidth = (parentWidth - 20) / 2
                            view.layoutParams.width = cellWidth
                            view.layoutParams.height = standardRatioHeight * cellWidth / standardRatioWidth
                            val cellHeight = view.layoutParams.height
                            for (index in 0 until adapter.itemCount) {
                                val itemView =
                                        parent.findViewHolderForItemId(adapter.getItemId(index))
                                if (itemView != null) {
                                    itemView.itemView.layoutParams.apply {
                                        (this as ViewGroup.MarginLayoutParams).width = cellWidth
                                        height = cellHeight
                                        // Only the second cell gets the 20 px start gap, which
                                        // separates it from the first.
                                        if (index == 1) {
                                            this.marginStart = 20
                                        }
                                        itemView.itemView.layoutParams = this
                                    }
                                }
                            }
                        } else {
                            resetPaddingForRecyclerView(
                                    parent,
                                    dataSet,
                                    adapter,
                                    isFullVideoHeightLayoutReq
                            )
                            //Both featured videos take the full height of the parent.
                            view.layoutParams.width = parentHeight * standardRatioWidth / standardRatioHeight
                            view.layoutParams.height = parentHeight
                            for (index in 0 until adapter.itemCount) {
                                val itemView =
                                        parent.findViewHolderForItemId(adapter.getItemId(index))
                                if (itemView != null) {
                                    itemView.itemView.layoutParams.apply {
                                        (this as ViewGroup.MarginLayoutParams).width =
                                                parentHeight * standardRatioWidth / standardRatioHeight
                                        height = parentHeight
                                        if (index == 1) {
                                            this.marginStart = 20
                                        }
                                        itemView.itemView.layoutParams = this
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Three or more streams in the height-limited layout.
                    if (featuredVideosCount == 1) {
                        // Same featured width as two streams, (H-20)*32/27, but the featured cell
                        // is drawn 20 px narrower: 1236x695 at H = 1080.
                        val featuredWidth = (parentHeight - 20) * 2 * standardRatioWidth / (standardRatioHeight * 3)
                        resetPaddingForRecyclerView(
                                parent,
                                dataSet,
                                adapter,
                                isFullVideoHeightLayoutReq
                        )
                        val itemView0 =
                                parent.findViewHolderForItemId(adapter.getItemId(0))
                        if (itemView0 != null) {
                            itemView0.itemView.layoutParams.apply {
                                (this as ViewGroup.MarginLayoutParams).width =
                                        featuredWidth - 20
                                height = width * standardRatioHeight / standardRatioWidth
                                this.marginStart = 10
                                // Overrides the 10 set just above. With four or more streams the
                                // margin is (w/2*3 + 40 - w)/2; with w = 1256 that is (1884 + 40 -
                                // 1256)/2 = 334.
                                if (dataSet.size >= 4) {
                                    this.marginStart = (featuredWidth / 2 * 3 + 40 - featuredWidth) / 2
                                } else {
                                    this.marginStart = 10
                                }
                                itemView0.itemView.layoutParams = this
                            }
                        }
                        // The other cells are half of the featured cell's width with a 20 px top
                        // gap: 618x347 at H = 1080.
                        for (index in 1 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(index))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.apply {
                                    (this as ViewGroup.MarginLayoutParams).width =
                                            (featuredWidth - 20) / 2
                                    height = width * standardRatioHeight / standardRatioWidth
                                    this.topMargin = 20
                                    itemView.itemView.layoutParams = this
                                }
                            }
                        }
                    } else {
                        // The featured width starts from the height-based value and is capped so
                        // two featured cells plus a 20 px gap fit the width: at 1920x1080,
                        // 1256*2+20 = 2532 > 1920, so it becomes (1920-20)/2 = 950.
                        var featuredWidth = (parentHeight - 20) * 2 * standardRatioWidth / (standardRatioHeight * 3)
                        if (featuredWidth * 2 + 20 > parentWidth) {
                            featuredWidth = (parentWidth - 20) / 2
                        }
                        resetPaddingForRecyclerView(
                                parent,
                                dataSet,
                                adapter,
                                isFullVideoHeightLayoutReq
                        )
                        // The first two items are featured-sized, 950x534 in that example, with
                        // only the margins left by the reset.
                        for (index in 0 until 2) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(index))
                            if (itemView != null) {
                                itemView.itemView.layoutParams.height = featuredWidth * standardRatioHeight / standardRatioWidth
                                itemView.itemView.layoutParams.width = featuredWidth
                            }
                        }
                        // Small cells are half the featured width, 475x267 in that example, with a
                        // 10 px top gap.
                        for (index in 2 until adapter.itemCount) {
                            val itemView =
                                    parent.findViewHolderForItemId(adapter.getItemId(index))
                            if (itemView != null) {
                                val availableWidth = featuredWidth / 2
                                val availableHeight =
                                        (availableWidth * standardRatioHeight / standardRatioWidth)
                                itemView.itemView.layoutParams.apply {
                                    this as ViewGroup.MarginLayoutParams
                                    height = availableHeight
                                    this.width = availableWidth
                                    topMargin = 10
                                    // These cases act on every third small cell (index%3 == 2)
                                    // when the item count leaves a remainder of 0 or 1 mod 3. With
                                    // 950-wide featured cells, remainder 0 gives (1900-475)/2 =
                                    // 712 and remainder 1 gives 950-475 = 475.
                                    if (adapter.itemCount % 3 == 0 && index % 3 == 2) {
                                        this.marginStart =
                                                ((featuredWidth * 2) - this.width) / 2
                                    } else if (adapter.itemCount % 3 == 1 && index % 3 == 2) {
                                        this.marginStart = featuredWidth - this.width
                                    }
                                    // Assigned now so that item counts below five keep these
                                    // margins; the block below may change them and assign the
                                    // params again.
                                    itemView.itemView.layoutParams = this
                                    //Spread the small cells of each row of three evenly over the featured width.
                                    if (adapter.itemCount >= 5) {
                                        // deficitWidth is the space left when three small cells
                                        // sit under the two featured ones: 1900 - 3*475 = 475 in
                                        // that example, half of which is 237.
                                        val deficitWidth = featuredWidth * 2 - availableWidth * 3
                                        when {
                                            // Remainders 2 and 0 run the same margin formulas,
                                            // while remainder 1 keeps the margins set above. With
                                            // 475-wide cells, index%3 == 2 gets 237 and index%3 ==
                                            // 0 gets 475 + 237 - 1900/3 = 475 + 237 - 633 = 79.
                                            adapter.itemCount % 3 == 2 -> {
                                                if (index % 3 == 2) {
                                                    this.marginStart = deficitWidth / 2
                                                }
                                                if (index % 3 == 0) {
                                                    val newStartValue = (featuredWidth * 2) / 3
                                                    this.marginStart =
                                                            this.width + (deficitWidth / 2) - newStartValue
                                                }
                                                if (index % 3 == 1) {
                                                    val newStartValue = (featuredWidth * 2) / 3 * 2
                                                    this.marginStart =
                                                            (deficitWidth / 2) + (this.width * 2) - newStartValue
                                                }
                                                itemView.itemView.layoutParams = this
                                            }
                                            adapter.itemCount % 3 == 0 -> {
                                                if (index % 3 == 2) {
                                                    this.marginStart = deficitWidth / 2
                                                }
                                                if (index % 3 == 0) {
                                                    val newStartValue = (featuredWidth * 2) / 3
                                                    this.marginStart =
                                                            this.width + (deficitWidth / 2) - newStartValue
                                                }
                                                if (index % 3 == 1) {
                                                    val newStartValue = (featuredWidth * 2) / 3 * 2
                                                    this.marginStart =
                                                            (deficitWidth / 2) + (this.width * 2) - newStartValue
                                                }
                                                itemView.itemView.layoutParams = this
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Zeroes all four margins on every attached holder so that each branch starts clean and sets
     * only the margins it needs; without it, margins from an earlier layout with another stream
     * count would remain.
     */
    private fun resetAllItemMargins(parent: RecyclerView, adapter: VideoRecyclerAdapter) {
        for (i in 0 until adapter.itemCount) {
            // RecyclerView item params extend MarginLayoutParams, which makes the cast here and in
            // the sizing branches succeed for views laid out by a RecyclerView.
            parent.findViewHolderForItemId(adapter.getItemId(i))?.itemView?.apply {
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    this.marginStart = 0
                    topMargin = 0
                    bottomMargin = 0
                    marginEnd = 0
                    // Resolves to the item view's layoutParams, because MarginLayoutParams has no
                    // such property, so the same object is set back and a relayout is requested.
                    layoutParams = this
                }
            }
        }
    }

    /**
     * Counts popped-out streams in one pass; an empty list gives 0.
     */
    private fun getFeaturedVideosCount(dataSet: List<StreamWrapper>): Int {
        var count = 0
        dataSet.forEach {
            if (it.isPoppedOutVideo()) {
                count++
            }
        }
        return count
    }

    /**
     * In expanded mode, fits every holder to the screen and then centres the padding, treating any
     * non-portrait orientation as the height-limited case; otherwise runs the full recalculation.
     * exitFullScreen has the same body, so both transitions produce the same layout for the same
     * state.
     */
    override fun enterFullScreen(
            viewHolder: View,
            parent: RecyclerView,
            streamInfoList: MutableList<StreamWrapper>,
            adapter: VideoRecyclerAdapter
    ) {
        if (adapter.expandedModeOn) {
            adapter.allViewHoldersFitScreen(parent)
            // The third argument is true whenever the device is not in portrait, the same way
            // recalculateViewHoldersSize chooses for more than one stream.
            setPaddingToCenterSingleStream(parent, adapter, parent.context.isPort().not())
            return
        }
        return recalculateViewHoldersSize(viewHolder, parent, streamInfoList, adapter)
    }

    /**
     * Kept identical to enterFullScreen, so entering and leaving full screen lay out the cells the
     * same way.
     */
    override fun exitFullScreen(
            viewHolder: View,
            parent: RecyclerView,
            streamInfoList: MutableList<StreamWrapper>,
            adapter: VideoRecyclerAdapter
    ) {
        if (adapter.expandedModeOn) {
            adapter.allViewHoldersFitScreen(parent)
            setPaddingToCenterSingleStream(parent, adapter, parent.context.isPort().not())
            return
        }
        return recalculateViewHoldersSize(viewHolder, parent, streamInfoList, adapter)
    }

    /**
     * Pads the RecyclerView so the block of cells that recalculateViewHoldersSize builds for the
     * same stream count sits centred. Each branch rebuilds the total height (width-limited) or
     * width (height-limited) from the same formulas and splits the free space between the two
     * sides. In width-limited layouts it also writes isFullWidthVideoCellFeaturedPossible.
     */
    private fun resetPaddingForRecyclerView(
            parent: RecyclerView,
            dataSet: List<StreamWrapper>,
            adapter: VideoRecyclerAdapter,
            isFullVideoHeightLayoutReq: Boolean
    ) {
        val standardRatioWidth: Int
        val standardRatioHeight: Int
        // Same ratio choice as in recalculateViewHoldersSize; both must agree for the padding to
        // match the cells.
        if (adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
            standardRatioWidth = 16
            standardRatioHeight = 9
        } else {
            standardRatioWidth = 4
            standardRatioHeight = 3
        }
        val parentWidth = parent.width
        val parentHeight = parent.height
        // Only exactly one popped-out stream selects the popped-out formulas; 0, 2 or more use the
        // equal-cell ones.
        val popOutFeatureEnabled = getFeaturedVideosCount(dataSet) == 1
        // Width-limited: when all rows fit at full width, the spare height is split into top and
        // bottom padding; otherwise the spare width left by the narrower layout is split left and
        // right. Negative results become 0.
        if (isFullVideoHeightLayoutReq.not()) {
            when (dataSet.size) {
                2 -> {
                    if (popOutFeatureEnabled) {
                        //Below area indicates layout for available width individually(in separate row)
                        //need calculate below all parameters to check whether free space available to
                        //show all videos as featured or not.
                        val popOutVideoHeightAtFullWidth =
                                parentWidth * standardRatioHeight / standardRatioWidth
                        val regularVideoHeightAtFullWidth =
                                (parentWidth / 2) * standardRatioHeight / standardRatioWidth
                        val effectiveHeight =
                                popOutVideoHeightAtFullWidth + regularVideoHeightAtFullWidth + 20

                        //if that space is available then set full width variable = true and it determines that layout will show all videos in full width.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= effectiveHeight
                        val availableSpaceFeaturedVideoWidth =
                                if (isFullWidthVideoCellFeaturedPossible) {
                                    parentWidth
                                } else {
                                    (parentHeight - 20) * (standardRatioWidth * 2) / (standardRatioHeight * 3)
                                }

                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        if (isFullWidthVideoCellFeaturedPossible) {
                            // At 1080x1920 and 16:9, an effectiveHeight of 930 leaves (1920-930)/2
                            // = 495 above and below.
                            val paddingForHeight =
                                    (parentHeight - effectiveHeight) / 2
                            parent.setPaddingRelative(
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight,
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight
                            )
                        } else {
                            // With the narrowed width, such as 960 in a 1080-wide, 830-tall
                            // parent, each side gets (1080-960)/2 = 60.
                            val paddingForWidth =
                                    (parentWidth - availableSpaceFeaturedVideoWidth) / 2
                            parent.setPaddingRelative(
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0,
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0
                            )
                        }
                    } else {
                        //Below area indicates layout for available width individually(in separate row)
                        //need calculate below all parameters to check whether free space available to
                        //show all videos as featured or not.
                        val videoHeightAtFullWidth =
                                parentWidth * standardRatioHeight / standardRatioWidth

                        //if that space is available then set full width variable = true and it determines that layout will show all videos in full width.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= videoHeightAtFullWidth * 2 + 20

                        val availableSpaceFeaturedVideoWidth =
                                if (isFullWidthVideoCellFeaturedPossible) {
                                    parentWidth
                                } else {
                                    ((parentHeight - 20) * standardRatioWidth) / (standardRatioHeight * 2)
                                }

                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        if (isFullWidthVideoCellFeaturedPossible) {
                            // Two full-width rows: (1920 - 1234)/2 = 343 on each side at
                            // 1080x1920.
                            val paddingForHeight =
                                    (parentHeight - ((videoHeightAtFullWidth * 2) + 20)) / 2
                            parent.setPaddingRelative(
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight,
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight
                            )
                        } else {
                            val paddingForWidth =
                                    (parentWidth - availableSpaceFeaturedVideoWidth) / 2
                            parent.setPaddingRelative(
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0,
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0
                            )
                        }
                    }
                }
                // Three streams: with one popped out the totals match the two-stream popped-out
                // branch; otherwise two full rows plus a half row are counted.
                3 -> {
                    if (popOutFeatureEnabled) {
                        //Below area indicates layout for available width individually(in separate row)
                        //need calculate below all parameters to check whether free space available to
                        //show all videos as featured or not.
                        val popOutVideoHeightAtFullWidth =
                                parentWidth * standardRatioHeight / standardRatioWidth
                        val regularVideoHeightAtFullWidth =
                                (parentWidth / 2) * standardRatioHeight / standardRatioWidth
                        val effectiveHeight = popOutVideoHeightAtFullWidth + regularVideoHeightAtFullWidth + 20

                        //if that space is available then set full width variable = true and it determines that layout will show first video as stacked one (one above another).
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= effectiveHeight
                        val availableSpaceFeaturedVideoWidth =
                                if (isFullWidthVideoCellFeaturedPossible) {
                                    parentWidth
                                } else {
                                    (parentHeight - 20) * (standardRatioWidth * 2) / (standardRatioHeight * 3)
                                }

                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        if (isFullWidthVideoCellFeaturedPossible) {
                            val paddingForHeight = (parentHeight - (effectiveHeight)) / 2
                            parent.setPaddingRelative(
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight,
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight
                            )
                        } else {
                            val paddingForWidth =
                                    (parent.width - availableSpaceFeaturedVideoWidth) / 2
                            parent.setPaddingRelative(
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0,
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0
                            )
                        }
                    } else {
                        //Below area indicates layout for available width individually(in separate row)
                        //need calculate below all parameters to check whether free space available to
                        //show all videos as featured or not.
                        val videoHeightAtFullWidth =
                                parentWidth * standardRatioHeight / standardRatioWidth
                        val regularVideoHeightAtFullWidth =
                                (parentWidth / 2) * standardRatioHeight / standardRatioWidth
                        val effectiveHeight =
                                (videoHeightAtFullWidth * 2) + regularVideoHeightAtFullWidth + 40

                        //if that space is available then set full width variable = true and it determines that layout will show all videos in full width.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= effectiveHeight

                        val availableSpaceFeaturedVideoWidth =
                                if (isFullWidthVideoCellFeaturedPossible) {
                                    parentWidth
                                } else {
                                    (parentHeight - 40) * (standardRatioWidth * 2) / (standardRatioHeight * 5)
                                }

                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        if (isFullWidthVideoCellFeaturedPossible) {
                            // 2*607 + 303 + 40 = 1557 leaves (1920-1557)/2 = 181 on each side at
                            // 1080x1920.
                            val paddingForHeight =
                                    (parent.height - effectiveHeight) / 2
                            parent.setPaddingRelative(
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight,
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight
                            )
                        } else {
                            val paddingForWidth =
                                    (parent.width - availableSpaceFeaturedVideoWidth) / 2
                            parent.setPaddingRelative(
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0,
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0
                            )
                        }
                    }
                }
                else -> {
                    // Four or more streams, or none: with one popped out there is one full row
                    // plus two half rows, 607 + 606 + 40 = 1253, leaving (1920-1253)/2 = 333 per
                    // side at 1080x1920.
                    if (popOutFeatureEnabled) {
                        //Below area indicates layout for available width individually(in separate row)
                        //need calculate below all parameters to check whether free space available to
                        //show all videos as featured or not.
                        val popOutVideoHeightAtFullWidth =
                                parentWidth * standardRatioHeight / standardRatioWidth
                        val regularVideoHeightAtFullWidth =
                                (parentWidth / 2) * standardRatioHeight / standardRatioWidth
                        val effectiveHeight = popOutVideoHeightAtFullWidth + (regularVideoHeightAtFullWidth * 2) + 40

                        //if that space is available then set full width variable = true and it determines that layout will show first video as stacked one (one above another).
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= effectiveHeight
                        val availableSpaceFeaturedVideoWidth =
                                if (isFullWidthVideoCellFeaturedPossible) {
                                    parentWidth
                                } else {
                                    ((parentHeight - 40) * standardRatioWidth) / (standardRatioHeight * 2)
                                }

                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        if (isFullWidthVideoCellFeaturedPossible) {
                            val paddingForHeight = (parentHeight - effectiveHeight) / 2
                            parent.setPaddingRelative(
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight,
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight
                            )
                        } else {
                            val paddingForWidth =
                                    (parentWidth - availableSpaceFeaturedVideoWidth) / 2
                            parent.setPaddingRelative(
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0,
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0
                            )
                        }
                    } else {
                        //Below area indicates layout for available width individually(in separate row)
                        //need calculate below all parameters to check whether free space available to
                        //show all videos as featured or not.
                        val videoHeightAtFullWidth = parentWidth * standardRatioHeight / standardRatioWidth * 2
                        val regularVideoHeightAtFullWidth =
                                (parentWidth / 2) * standardRatioHeight / standardRatioWidth

                        //if that space is available then set full width variable = true and it determines that layout will show all videos in full width.
                        isFullWidthVideoCellFeaturedPossible =
                                parentHeight >= videoHeightAtFullWidth + regularVideoHeightAtFullWidth + 40

                        val availableSpaceFeaturedVideoWidth =
                                if (isFullWidthVideoCellFeaturedPossible) {
                                    parentWidth
                                } else {
                                    (parentHeight - 40) * (standardRatioWidth * 2) / (standardRatioHeight * 5)
                                }

                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        if (isFullWidthVideoCellFeaturedPossible) {
                            val paddingForHeight =
                                    (parentHeight - (videoHeightAtFullWidth + regularVideoHeightAtFullWidth + 40)) / 2
                            parent.setPaddingRelative(
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight,
                                    0,
                                    if (paddingForHeight < 0) 0 else paddingForHeight
                            )
                        } else {
                            val paddingForWidth =
                                    (parentWidth - availableSpaceFeaturedVideoWidth) / 2
                            parent.setPaddingRelative(
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0,
                                    if (paddingForWidth < 0) 0 else paddingForWidth,
                                    0
                            )
                        }
                    }
                }
            }
        } else {
            // Height-limited: the padding comes from the width the sizing code gives the cells.
            when (dataSet.size) {
                2 -> {
                    if (popOutFeatureEnabled) {
                        // Same featured width as the sizing code, (H-20)*32/27: 1256 at H = 1080,
                        // so a 1920-wide parent gets (1920-1256)/2 = 332 per side.
                        val availableWidth =
                                (parent.height - 20) * 2 * standardRatioWidth / (standardRatioHeight * 3)
                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        val paddingForWidth = (parent.width - availableWidth) / 2
                        parent.setPaddingRelative(paddingForWidth, 0, paddingForWidth, 0)
                    } else {
                        //Both videos are laid out side by side, each taking half of the width.
                        val availableSpaceFeaturedVideoWidth =
                                ((parent.width - 20) / 2)
                        val availableSpaceFeaturedVideoHeight =
                                ((availableSpaceFeaturedVideoWidth * standardRatioHeight) / standardRatioWidth)

                        // Matches the side-by-side test in recalculateViewHoldersSize: 950-wide
                        // cells 534 tall in 1920x1080 leave (1080-534)/2 = 273 above and below.
                        if (availableSpaceFeaturedVideoHeight <= parent.height) {
                            val paddingForHeight =
                                    (parent.height - availableSpaceFeaturedVideoHeight) / 2
                            parent.setPaddingRelative(0, paddingForHeight, 0, paddingForHeight)
                        } else {
                            //Videos take the full height, so center them horizontally instead.
                            val totalVideosWidth = standardRatioWidth * parent.height / standardRatioHeight * 2
                            val paddingForWidth =
                                    (parent.width - totalVideosWidth) / 2
                            parent.setPaddingRelative(paddingForWidth, 0, paddingForWidth, 0)
                        }
                    }
                }
                else -> {
                    if (popOutFeatureEnabled) {
                        // With one popped-out stream the block width is the featured width plus 20
                        // for three streams, or one and a half featured widths plus 40 for four or
                        // more; at H = 1080 that is 1276 or 1924, so three streams in 1920 get
                        // (1920-1276)/2 = 322 per side.
                        var availableWidth =
                                ((parent.height - 20) * 2 * standardRatioWidth / (standardRatioHeight * 3))
                        if (dataSet.size >= 4) {
                            availableWidth = availableWidth / 2 * 3 + 40
                        } else {
                            availableWidth += 20
                        }

                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        val paddingForWidth = (parent.width - availableWidth) / 2
                        parent.setPaddingRelative(paddingForWidth, 0, paddingForWidth, 0)
                    } else {
                        //Below area indicates layout for 3 videos by creating 2 columns and aligning
                        //the one video in full height and taking two rows.
                        //so layout manager will show a chunk representing 2x2 from whole video layout.
                        var availableSpaceFeaturedVideoWidth = ((parent.height * 2) * standardRatioWidth / (standardRatioHeight * 3))

                        if ((availableSpaceFeaturedVideoWidth * 2) >= parent.width) {
                            availableSpaceFeaturedVideoWidth = parent.width / 2
                        }
                        //Now need to cater spacing to make sure that all video frames
                        //will be shown at center, so that's why we are adjusting it accordingly.
                        val paddingForWidth =
                                (parent.width - (availableSpaceFeaturedVideoWidth * 2)) / 2
                        // Vertical padding centres one featured row plus one small row: with 960,
                        // 540 + 270 = 810 leaves (1080-810)/2 = 135, and the horizontal padding is
                        // (1920-1920)/2 = 0.
                        val paddingForHeight =
                                (parent.height - ((availableSpaceFeaturedVideoWidth * standardRatioHeight / standardRatioWidth) + (availableSpaceFeaturedVideoWidth / 2 * standardRatioHeight / standardRatioWidth))) / 2
                        parent.setPaddingRelative(
                                paddingForWidth,
                                paddingForHeight,
                                paddingForWidth,
                                paddingForHeight
                        )
                    }
                }
            }.exhaustive
        }
    }

    // Centers a single video inside the parent by padding it on the free sides.
    private fun setPaddingToCenterSingleStream(
            parent: RecyclerView,
            adapter: VideoRecyclerAdapter,
            isFullVideoHeightLayoutReq: Boolean
    ) {
        // Repeats the single-stream size formulas from recalculateViewHoldersSize, so the padding
        // equals the space that the one cell leaves free.
        val parentWidth = parent.width
        val parentHeight = parent.height
        val standardRatioWidth: Int
        val standardRatioHeight: Int
        if (adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
            standardRatioWidth = 16
            standardRatioHeight = 9
        } else {
            standardRatioWidth = 4
            standardRatioHeight = 3
        }

        // Set new padding based on video orientation for the single streaming view.
        if (isFullVideoHeightLayoutReq.not()) {
            // Width-limited: top and bottom each get half the spare height; at 4:3 in 1080x1920
            // the cell is 3*1080/4 = 810 tall, giving (1920-810)/2 = 555.
            val videoHeightWithFullWidth = standardRatioHeight * parentWidth / standardRatioWidth
            val extraVerticalSpace = parentHeight - videoHeightWithFullWidth
            val verticalPadding = extraVerticalSpace / 2
            parent.setPaddingRelative(0, verticalPadding, 0, verticalPadding)
        } else {
            // Height-limited: left and right each get half the spare width; a 2400x1080 parent
            // gives (2400-1920)/2 = 240 at 16:9, or (2400-1440)/2 = 480 at 4:3.
            val horizontalPadding = (parentWidth - (standardRatioWidth * parentHeight) / standardRatioHeight) / 2
            parent.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0)
        }
    }
}
