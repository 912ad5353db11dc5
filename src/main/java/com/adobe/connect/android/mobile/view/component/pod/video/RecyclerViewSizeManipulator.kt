/*
 * Sizes the video cells of a RecyclerView and pads the RecyclerView so the grid of cells sits
 * centered. recalculateViewHoldersSize picks a 16:9 or 4:3 cell ratio from the adapter and decides
 * between a height-bound and a width-bound layout. It then branches on the stream count, applying
 * one of the two padding helpers before writing the same width and height into the passed view and
 * into each attached holder. The enter and exit full-screen entry points either defer to the
 * adapter's expanded-mode sizing or rerun that calculation. All sizes are integer pixels, so the
 * order of multiplication and division changes results by a pixel or so.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.isPort
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.media.descriptor.CameraPreferenceConstant
import com.adobe.connect.common.media.video.StreamWrapper
import kotlin.math.roundToInt

/**
 * Keeps no state of its own: every call reads the adapter's flags and the parent's current pixel
 * size, and writes only layout params and the parent's padding.
 */
class RecyclerViewSizeManipulator : ViewHolderSizeManipulator {
    /**
     * Sizes the passed view first, then walks every adapter position and sizes each holder found
     * by item id to the same values, so cells already on screen match the one being bound;
     * positions without an attached holder come back null and are skipped.
     */
    override fun recalculateViewHoldersSize(
        view: View,
        parent: RecyclerView,
        dataSet: List<StreamWrapper>,
        adapter: VideoRecyclerAdapter
    ) {

        // In expanded mode the adapter sizes all holders itself, so neither the margins nor the
        // padding are touched here.
        if (adapter.expandedModeOn) {
            adapter.allViewHoldersFitScreen(parent)
            return
        }
        // Clears margins left over from an earlier layout before new sizes are set, so no cell
        // keeps an offset from a previous stream count or mode.
        resetAllItemMargins(parent, adapter)

        val aspectRatioXToResizeView: Int
        val aspectRatioYToResizeView: Int

        // Any ratio other than STANDARD_16_9 is treated as 4:3.
        if (adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
            aspectRatioXToResizeView = 16
            aspectRatioYToResizeView = 9
        } else {
            aspectRatioXToResizeView = 4
            aspectRatioYToResizeView = 3
        }

        // Read at call time in pixels; before the parent is laid out both are 0.
        val parentLayoutWidth = parent.width
        val parentLayoutHeight = parent.height

        // Height-bound layout is chosen for one stream when the parent is wider than the cell
        // ratio (2000x900 gives 2.22 > 16/9, so true), or for any other count, zero included, when
        // the device is not in portrait. A zero height with a nonzero width divides to Infinity
        // and also selects it.
        val isFullVideoHeightLayoutReq = (dataSet.size == 1 &&
                ((parentLayoutWidth).toFloat() / parentLayoutHeight) >
                (aspectRatioXToResizeView.toFloat() / aspectRatioYToResizeView)) ||
                (dataSet.size != 1 && !parent.context.isPort())

        // Without streams only the full-height layout fills the parent; otherwise the grid sizing applies
        when {
            dataSet.isEmpty() && isFullVideoHeightLayoutReq -> {
                view.layoutParams.width = parent.width
                view.layoutParams.height = parent.height
            }

            // One stream fills one dimension of the parent and is centered along the other by
            // padding.
            dataSet.size == 1 -> {
                if (isFullVideoHeightLayoutReq) {
                    // Example at 2000x900 with 16:9: the cell becomes 1600x900 and the padding is
                    // (2000 - 1600) / 2 = 200 on each side.
                    setPaddingToCenterSingleStream(parent, adapter, isFullVideoHeightLayoutReq)
                    view.layoutParams.width =
                        parent.height * aspectRatioXToResizeView / aspectRatioYToResizeView
                    view.layoutParams.height = parent.height
                    for (i in 0 until adapter.itemCount) {
                        val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                        holder?.let {
                            holder.itemView.layoutParams.height = parent.height
                            holder.itemView.layoutParams.width =
                                parent.height * aspectRatioXToResizeView / aspectRatioYToResizeView
                        }
                    }
                } else {
                    // Example at 1080x1920 with 16:9: the height is 1080 * 9 / 16 = 607 after
                    // truncation, and the top and bottom padding is (1920 - 607) / 2 = 656.
                    setPaddingToCenterSingleStream(parent, adapter, isFullVideoHeightLayoutReq)
                    view.layoutParams.height =
                        parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView
                    view.layoutParams.width = parent.width
                    for (i in 0 until adapter.itemCount) {
                        val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                        holder?.let {
                            holder.itemView.layoutParams.height =
                                parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView
                            holder.itemView.layoutParams.width = parent.width
                        }
                    }
                }
            }

            // Two streams: in landscape they sit side by side, in portrait they are stacked, or
            // else shrunk to half the parent height.
            dataSet.size == 2 -> {
                if (isFullVideoHeightLayoutReq) {
                    val viewHolderHeight = parent.height
                    val viewHolderWidth = parent.width
                    // Tests whether a half-width cell fits the height; at 2000x900 with 16:9, 1000
                    // * 9 / 16 = 562 <= 900, so each cell becomes 1000x562.
                    if (parent.width / 2 * aspectRatioYToResizeView / aspectRatioXToResizeView
                        <= parent.height
                    ) {
                        resetPaddingForRecyclerView(
                            parent,
                            dataSet,
                            adapter,
                            isFullVideoHeightLayoutReq
                        )
                        view.layoutParams.width = (parent.width / 2)
                        view.layoutParams.height =
                            (parent.width
                                * aspectRatioYToResizeView
                                / (aspectRatioXToResizeView * 2))
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.width = parent.width / 2
                                holder.itemView.layoutParams.height =
                                    (parent.width
                                        * aspectRatioYToResizeView
                                        / (aspectRatioXToResizeView * 2))
                            }
                        }
                    } else {
                        // Reached when half-width cells are too tall, e.g. 3000x800 with 16:9
                        // (1500 * 9 / 16 = 843 > 800); cells become 1422x800, and the padding
                        // helper leaves (3000 - 2844) / 2 = 78 on each side.
                        resetPaddingForRecyclerView(
                            parent,
                            dataSet,
                            adapter,
                            isFullVideoHeightLayoutReq
                        )
                        view.layoutParams.width =
                            parent.height * aspectRatioXToResizeView / aspectRatioYToResizeView
                        view.layoutParams.height = parent.height
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.width =
                                    parent.height * aspectRatioXToResizeView / aspectRatioYToResizeView
                                holder.itemView.layoutParams.height = parent.height
                            }
                        }
                    }
                } else {
                    // In portrait, 16:9 cells are stacked at full width only when two of them fit:
                    // at 1080x1920, 607 * 2 = 1214 <= 1920.
                    if (adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
                        if (parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView * 2 <= parent.height) {
                            resetPaddingForRecyclerView(
                                parent,
                                dataSet,
                                adapter,
                                isFullVideoHeightLayoutReq
                            )
                            view.layoutParams.height =
                                parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView
                            view.layoutParams.width = parent.width
                            for (i in 0 until adapter.itemCount) {
                                val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                                holder?.let {
                                    (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).also {
                                        it.height = parent.width * aspectRatioYToResizeView /
                                                aspectRatioXToResizeView
                                        it.width = parent.width
                                        it.marginStart = 0
                                    }
                                }
                            }
                        } else {
                            // Otherwise, e.g. at 1080x1000 (1214 > 1000), each cell is 500 high
                            // and 500 * 16 / 9 = 888 wide.
                            resetPaddingForRecyclerView(
                                parent,
                                dataSet,
                                adapter,
                                isFullVideoHeightLayoutReq
                            )
                            (view.layoutParams as ViewGroup.MarginLayoutParams).also { viewHolderLayoutParams ->
                                viewHolderLayoutParams.height = parent.height / 2
                                // Reads the height assigned just above, so these two assignments
                                // can't be swapped.
                                viewHolderLayoutParams.width =
                                    (view.layoutParams.height
                                            * aspectRatioXToResizeView / aspectRatioYToResizeView)
                            }
                            for (i in 0 until adapter.itemCount) {
                                val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                                holder?.let {
                                    holder.itemView.layoutParams.height = parent.height / 2
                                    // Same dependency on the height written on the previous line.
                                    holder.itemView.layoutParams.width =
                                        (holder.itemView.layoutParams.height
                                                * aspectRatioXToResizeView / aspectRatioYToResizeView)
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
                        // For 4:3 in full screen, or when two stacked full-width cells fit, the
                        // cells take the full width. Otherwise they are half the parent height,
                        // and the width equals (height / 2) * 4 / 3, multiplied before dividing
                        // to keep precision.
                        if (adapter.inFullScreen ||
                            parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView * 2 <= parent.height
                        ) {
                            view.layoutParams.height =
                                parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView
                            view.layoutParams.width = parent.width
                            for (i in 0 until adapter.itemCount) {
                                val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                                holder?.let {
                                    holder.itemView.layoutParams.height =
                                        parent.width * aspectRatioYToResizeView /
                                        aspectRatioXToResizeView
                                    holder.itemView.layoutParams.width = parent.width
                                }
                            }
                        } else {
                            // Example with 4:3 at 1080x1400, not in full screen: 810 * 2 = 1620 >
                            // 1400, so cells are 700 high and 1400 * 4 / 2 / 3 = 933 wide.
                            view.layoutParams.height = parent.height / 2
                            view.layoutParams.width =
                                (parent.height * aspectRatioXToResizeView / 2 / aspectRatioYToResizeView)
                            for (i in 0 until adapter.itemCount) {
                                val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                                holder?.let {
                                    holder.itemView.layoutParams.height = parent.height / 2
                                    holder.itemView.layoutParams.width =
                                        (parent.height * aspectRatioXToResizeView / 2 / aspectRatioYToResizeView)
                                }
                            }
                        }
                    }
                }
            }

            // Three streams reach this branch only in portrait, since the height-bound flag is set
            // for every count above one in landscape; three in landscape fall to the last branch.
            dataSet.size == 3 && !isFullVideoHeightLayoutReq -> {
                // This case and the first inner case of the else branch produce the same
                // full-width sizes; they differ only in which conditions lead to them.
                if (adapter.inFullScreen && adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9 &&
                    parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView * 3 <= parent.height
                ) {
                    resetPaddingForRecyclerView(parent, dataSet, adapter, isFullVideoHeightLayoutReq)
                    view.layoutParams.height =
                        parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView
                    view.layoutParams.width = parent.width
                    for (i in 0 until adapter.itemCount) {
                        val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                        holder?.let {
                            holder.itemView.layoutParams.height =
                                parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView
                            holder.itemView.layoutParams.width = parent.width
                        }
                    }
                } else {
                    // Example at 1080x1920: with 16:9, 607 * 3 = 1821 <= 1920, so three rows stack
                    // with (1920 - 1821) / 2 = 49 padding above and below; with 4:3, 810 * 3 =
                    // 2430 > 1920, so the branch below applies.
                    if (parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView * 3 <= parent.height) {
                        resetPaddingForRecyclerView(
                            parent,
                            dataSet,
                            adapter,
                            isFullVideoHeightLayoutReq
                        )
                        view.layoutParams.width = parent.width
                        view.layoutParams.height =
                            (view.layoutParams.width * aspectRatioYToResizeView /
                                    aspectRatioXToResizeView)
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.width = parent.width
                                holder.itemView.layoutParams.height =
                                    (holder.itemView.layoutParams.width * aspectRatioYToResizeView /
                                            aspectRatioXToResizeView)
                            }
                        }
                    } else {
                        resetPaddingForRecyclerView(
                            parent,
                            dataSet,
                            adapter,
                            isFullVideoHeightLayoutReq
                        )
                        // With 4:3 at 1080x1920, cells become 640 high and 640 * 4 / 3 = 853 wide,
                        // and the padding helper adds (1080 - 853) / 2 = 113 on each side; the
                        // width reads the height set here, so the order matters.
                        view.layoutParams.height = parent.height / 3
                        view.layoutParams.width =
                            (view.layoutParams.height * aspectRatioXToResizeView / aspectRatioYToResizeView)
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.height = parent.height / 3
                                holder.itemView.layoutParams.width =
                                    (holder.itemView.layoutParams.height * aspectRatioXToResizeView / aspectRatioYToResizeView)
                            }
                        }
                    }
                }
            }

            else -> {
                // Covers four or more streams, three in landscape, and zero streams in portrait,
                // since zero in landscape was caught by the first branch.
                if (isFullVideoHeightLayoutReq) {
                    // Tests whether two half-height cells fit side by side: at 2000x900 with 16:9,
                    // 450 * 16 / 9 = 800 and 800 * 2 = 1600 <= 2000, so cells are 800x450 and the
                    // padding helper leaves 200 on each side.
                    if (parent.height / 2 * aspectRatioXToResizeView / aspectRatioYToResizeView * 2 <= parent.width) {
                        resetPaddingForRecyclerView(parent, dataSet, adapter, isFullVideoHeightLayoutReq)
                        view.layoutParams.width = parent.height * aspectRatioXToResizeView / 2 / aspectRatioYToResizeView
                        view.layoutParams.height = parent.height / 2
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.width =
                                    (parent.height * aspectRatioXToResizeView / 2 / aspectRatioYToResizeView)
                                holder.itemView.layoutParams.height = parent.height / 2
                            }
                        }
                    } else {
                        resetPaddingForRecyclerView(parent, dataSet, adapter, isFullVideoHeightLayoutReq)
                        // Reached when two half-height cells are too wide, e.g. 1000x900 with 4:3
                        // (600 * 2 = 1200 > 1000); cells become 500 wide and 500 * 3 / 4 = 375
                        // high.
                        view.layoutParams.width = parent.width / 2
                        view.layoutParams.height = (parent.width / 2 * aspectRatioYToResizeView / aspectRatioXToResizeView)
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.width = parent.width / 2
                                holder.itemView.layoutParams.height =
                                    (parent.width / 2 * aspectRatioYToResizeView / aspectRatioXToResizeView)
                            }
                        }
                    }
                } else {
                    // Portrait grid of two columns when two rows of half-width cells fit: at
                    // 1080x1920 with 16:9, 540 * 9 / 16 = 303 and 606 <= 1920, so cells are
                    // 540x303.
                    if (parent.width / 2 * aspectRatioYToResizeView / aspectRatioXToResizeView * 2 <= parent.height) {
                        resetPaddingForRecyclerView(parent, dataSet, adapter, isFullVideoHeightLayoutReq)
                        view.layoutParams.width = parent.width / 2
                        view.layoutParams.height =
                            (view.layoutParams.width * aspectRatioYToResizeView / aspectRatioXToResizeView)
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.width = parent.width / 2
                                holder.itemView.layoutParams.height =
                                    (holder.itemView.layoutParams.width * aspectRatioYToResizeView / aspectRatioXToResizeView)
                            }
                        }
                    } else {
                        resetPaddingForRecyclerView(parent, dataSet, adapter, isFullVideoHeightLayoutReq)
                        // Otherwise cells take half the parent height, with the width taken from
                        // that height, so the height must be set first.
                        view.layoutParams.height = parent.height / 2
                        view.layoutParams.width =
                            (view.layoutParams.height * aspectRatioXToResizeView / aspectRatioYToResizeView)
                        for (i in 0 until adapter.itemCount) {
                            val holder = parent.findViewHolderForItemId(adapter.getItemId(i))
                            holder?.let {
                                holder.itemView.layoutParams.height = parent.height / 2
                                holder.itemView.layoutParams.width =
                                    (holder.itemView.layoutParams.height * aspectRatioXToResizeView / aspectRatioYToResizeView)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Casts each attached holder's params to MarginLayoutParams; params of another type would
     * throw here. Reassigning the params, instead of only mutating their fields, makes the view
     * request a new layout.
     */
    private fun resetAllItemMargins(parent: RecyclerView, adapter: VideoRecyclerAdapter) {
        for (i in 0 until adapter.itemCount) {
            val vh = parent.findViewHolderForItemId(adapter.getItemId(i))
            vh?.let {
                val marginLayoutParams = (vh.itemView.layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.marginStart = 0
                    it.topMargin = 0
                    it.bottomMargin = 0
                    it.marginEnd = 0
                }
                vh.itemView.layoutParams = marginLayoutParams
            }
        }
    }

    /**
     * The full-screen state is only read from adapter.inFullScreen, so it must already be updated
     * when this runs for the new sizes to reflect it.
     */
    override fun enterFullScreen(
        viewHolder: View,
        parent: RecyclerView,
        streamInfoList: MutableList<StreamWrapper>,
        adapter: VideoRecyclerAdapter
    ) {
        // In expanded mode the adapter sizes the holders, then one cell is centered. The negation
        // of isPort() is passed as the full-height flag, so landscape gets side padding and
        // portrait gets top and bottom padding.
        if (adapter.expandedModeOn) {
            adapter.allViewHoldersFitScreen(parent)
            // Not portrait means landscape, which gets side padding; portrait gets top and bottom
            // padding. The cell ratio is not taken into account in this decision.
            setPaddingToCenterSingleStream(parent, adapter, !parent.context.isPort())
        } else {
            recalculateViewHoldersSize(viewHolder, parent, streamInfoList, adapter)
        }
    }

    /**
     * Same body as entering full screen; the difference between the two comes only through the
     * adapter's flags.
     */
    override fun exitFullScreen(
        viewHolder: View,
        parent: RecyclerView,
        streamInfoList: MutableList<StreamWrapper>,
        adapter: VideoRecyclerAdapter
    ) {
        if (adapter.expandedModeOn) {
            adapter.allViewHoldersFitScreen(parent)
            setPaddingToCenterSingleStream(parent, adapter, !parent.context.isPort())
        } else {
            recalculateViewHoldersSize(viewHolder, parent, streamInfoList, adapter)
        }
    }

    /**
     * Method that applies padding to the recycler view
     *
     * Only padding is applied, not sizes
     */
    private fun resetPaddingForRecyclerView(
        parent: RecyclerView,
        streamInfoList: List<StreamWrapper>,
        adapter: VideoRecyclerAdapter,
        isFullVideoHeightLayoutReq: Boolean
    ) {

        // Rows or columns assumed by the generic case: 2 unless LiveKit is in use and the layout
        // is width-bound, in which case 4 streams give 2, 5 or 6 give 3, and any other count gives
        // 4. This count reads the adapter's own list, not the list passed in.
        val blocks = if ((AppConfig.getInstance().useLivekit()) && !isFullVideoHeightLayoutReq) {
            when (adapter.streamInfoList.size) {
                4 -> 2
                5, 6 -> 3
                else -> 4
            }
        } else {
            2
        }

        val aspectRatioXToResizeView: Int
        val aspectRatioYToResizeView: Int

        /**
         * Assign x:y ratio for resizing view
         * */
        if (adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
            aspectRatioXToResizeView = 16
            aspectRatioYToResizeView = 9
        } else {
            aspectRatioXToResizeView = 4
            aspectRatioYToResizeView = 3
        }

        /***
         * Apply the calculated padding to the recycler view
         */
        if (!isFullVideoHeightLayoutReq) {
            // Width-bound layouts (portrait, or one stream) pad to match the sizing branches of
            // recalculateViewHoldersSize for the same count.
            when (streamInfoList.size) {
                2 -> {
                    if (adapter.inFullScreen) {
                        val hBoundary =
                            (parent.height - (parent.width * aspectRatioYToResizeView
                                    / aspectRatioXToResizeView
                                    * 2))
                        // A negative difference, as with full-width 4:3 cells in full screen that
                        // overflow the height, is clamped so the padding is never negative.
                        val hMargin = if ((hBoundary / 2 > 0)) hBoundary / 2 else 0
                        parent.setPaddingRelative(0, hMargin, 0, hMargin)
                    } else {

                        // Example at 1080x1000 with 16:9: stacked cells do not fit (1214 > 1000),
                        // so the side padding is (1080 - 500 * 16 / 9) / 2 = (1080 - 888) / 2 =
                        // 96.
                        if (parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView * 2 <= parent.height) {
                            val hBoundary =
                                (parent.height - (parent.width * aspectRatioYToResizeView
                                        / aspectRatioXToResizeView
                                        * 2))
                            val hMargin = if ((hBoundary / 2 > 0)) hBoundary / 2 else 0
                            parent.setPaddingRelative(0, hMargin, 0, hMargin)
                        } else {
                            val hBoundary =
                                (parent.width - ((parent.height / 2
                                        * aspectRatioXToResizeView)
                                        / aspectRatioYToResizeView))
                            val hMargin = if ((hBoundary / 2 > 0)) hBoundary / 2 else 0
                            parent.setPaddingRelative(hMargin, 0, hMargin, 0)
                        }
                    }
                }

                3 -> {
                    // Mirrors the three-stream sizing: vertical padding when three full-width rows
                    // fit, otherwise side padding around a column of third-height cells.
                    if (parent.width * aspectRatioYToResizeView / aspectRatioXToResizeView * 3 <= parent.height) {
                        val hBoundary =
                            (parent.height - (parent.width * aspectRatioYToResizeView
                                    / aspectRatioXToResizeView
                                    * 3))
                        val hMargin = if ((hBoundary / 2 > 0)) hBoundary / 2 else 0
                        parent.setPaddingRelative(0, hMargin, 0, hMargin)
                    } else {
                        val hBoundary =
                            (parent.width - ((parent.height / 3
                                    * aspectRatioXToResizeView)
                                    / aspectRatioYToResizeView))
                        val hMargin = if ((hBoundary / 2 > 0)) hBoundary / 2 else 0
                        parent.setPaddingRelative(hMargin, 0, hMargin, 0)
                    }
                }

                else -> {
                    // The fit test divides the width by blocks, while the row height subtracted
                    // below uses half the width; with blocks = 2 at 1080x1920 with 16:9, the
                    // padding is (1920 - 303 * 2) / 2 = 657.
                    if (parent.width / blocks * aspectRatioYToResizeView / aspectRatioXToResizeView * blocks <= parent.height) {
                        val hBoundary =
                            (parent.height - (parent.width / 2
                                    * aspectRatioYToResizeView
                                    / aspectRatioXToResizeView
                                    * blocks))
                        val hMargin = if ((hBoundary / 2 > 0)) hBoundary / 2 else 0
                        parent.setPaddingRelative(0, hMargin, 0, hMargin)
                    } else {
                        val hBoundary =
                            (parent.width - (parent.height / blocks
                                    * aspectRatioXToResizeView
                                    / aspectRatioYToResizeView
                                    * blocks))
                        val hMargin = if ((hBoundary / 2 > 0)) hBoundary / 2 else 0
                        parent.setPaddingRelative(hMargin, 0, hMargin, 0)
                    }
                }
            }
        } else {
            // Height-bound layouts reach here with blocks always 2, because the LiveKit case
            // requires a width-bound layout.
            when (streamInfoList.size) {
                2 -> {
                    // Example at 2000x900 with 16:9: the row is 16:9 cells of 9 * 2000 / 32 = 562,
                    // so the top and bottom padding is (900 - 562) / 2 = 169.
                    if (parent.width / 2 * aspectRatioYToResizeView / aspectRatioXToResizeView <= parent.height) {
                        val hBoundary =
                            (parent.height - (aspectRatioYToResizeView
                                    * parent.width
                                    / (aspectRatioXToResizeView * 2)))
                        val hMargin = hBoundary / 2
                        parent.setPaddingRelative(0, hMargin, 0, hMargin)
                    } else {
                        // Side padding around two full-height cells, e.g. 3000x800 with 16:9 gives
                        // (3000 - 1422 * 2) / 2 = 78.
                        val hBoundary =
                            (parent.width - (aspectRatioXToResizeView
                                    * parent.height
                                    / aspectRatioYToResizeView
                                    * 2))
                        val hMargin = hBoundary / 2
                        parent.setPaddingRelative(hMargin, 0, hMargin, 0)
                    }
                }

                else -> {
                    // With blocks = 2 this matches the two-by-two test in the last sizing branch;
                    // at 2000x900 with 16:9 the margin is (2000 - 1600) / 2 = 200.
                    if (parent.height / blocks * aspectRatioXToResizeView / aspectRatioYToResizeView * blocks <= parent.width) {
                        val hBoundary =
                            (parent.width - (parent.height
                                    * aspectRatioXToResizeView
                                    / aspectRatioYToResizeView))
                        val hMargin = hBoundary / blocks
                        parent.setPaddingRelative(hMargin, 0, hMargin, 0)
                    } else {
                        val hBoundary =
                            (parent.height - ((parent.width) * aspectRatioYToResizeView
                                    / aspectRatioXToResizeView))
                        val hMargin = hBoundary / blocks
                        parent.setPaddingRelative(0, hMargin, 0, hMargin)
                    }
                }
            }.exhaustive
        }
    }

    /**
     * Method to center single stream in recycler view
     *
     * Only padding is applied, not sizes
     */
    private fun setPaddingToCenterSingleStream(
        parent: RecyclerView,
        adapter: VideoRecyclerAdapter,
        isFullVideoHeightLayoutReq: Boolean
    ) {

        // The same ratio selection as recalculateViewHoldersSize, repeated here so the padding
        // helpers match the sizes.
        val aspectRatioXToResizeView: Int
        val aspectRatioYToResizeView: Int

        /**
         * Assign x:y ratio for resizing view
         * */
        if (adapter.videoCellAspectRatio == CameraPreferenceConstant.STANDARD_16_9) {
            aspectRatioXToResizeView = 16
            aspectRatioYToResizeView = 9
        } else {
            aspectRatioXToResizeView = 4
            aspectRatioYToResizeView = 3
        }

        /***
         * Apply the calculated padding to the recycler view
         */
        if (!isFullVideoHeightLayoutReq) {
            // Vertical padding around one full-width cell, e.g. (1920 - 607) / 2 = 656 at
            // 1080x1920 with 16:9.
            val hBoundary = (parent.height - (aspectRatioYToResizeView * parent.width / aspectRatioXToResizeView))
            val hMargin = hBoundary / 2
            parent.setPaddingRelative(0, hMargin, 0, hMargin)
        } else {
            // Horizontal padding around one full-height cell, e.g. (2000 - 1600) / 2 = 200 at
            // 2000x900 with 16:9.
            val hBoundary = (parent.width - (aspectRatioXToResizeView * parent.height / aspectRatioYToResizeView))
            val hMargin = hBoundary / 2
            parent.setPaddingRelative(hMargin, 0, hMargin, 0)
        }
    }

    /**
     * Converts pixels by dividing by the device's physical horizontal dpi over the default density
     * and rounding to the nearest integer, so the result follows xdpi rather than the density
     * bucket.
     */
    private fun pxToDp(displayMetrics: DisplayMetrics, value: Int): Int =
        (value / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}
