/*
 * Defines how video cells in a RecyclerView are resized. recalculateViewHoldersSize sizes the
 * cells for the current list of streams, and enterFullScreen and exitFullScreen switch a single
 * cell in and out of full screen. Each call receives the parent RecyclerView, the stream list and
 * the adapter, so implementations can update layout and adapter together. The companion holds
 * shared heights, margins and paddings, and the four-stream values are for portrait.
 */
package com.adobe.connect.android.mobile.view.component.pod.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.common.media.video.StreamWrapper

interface ViewHolderSizeManipulator {

    fun recalculateViewHoldersSize(
        view: View,
        parent: RecyclerView,
        dataSet: List<StreamWrapper>,
        adapter: VideoRecyclerAdapter
    )

    /**
     * Both full-screen methods take a MutableList, so implementations may change the stream list
     * they are given.
     */
    fun enterFullScreen(
        viewHolder: View,
        parent: RecyclerView,
        streamInfoList: MutableList<StreamWrapper>,
        adapter: VideoRecyclerAdapter
    )

    fun exitFullScreen(
        viewHolder: View,
        parent: RecyclerView,
        streamInfoList: MutableList<StreamWrapper>,
        adapter: VideoRecyclerAdapter
    )

    companion object {
        const val VIDEO_INFO_STRIP_HEIGHT = 54
        const val VIDEO_CELL_MARGIN = 10

        const val FOUR_STREAMS_RECYCLER_PADDING_START_PORTRAIT = 16
        const val FOUR_STREAMS_RECYCLER_PADDING_END_PORTRAIT = 16

        // The zero paddings are the starting RecyclerView padding on every side.
        const val INITIAL_RECYCLER_PADDING_START = 0
        const val INITIAL_RECYCLER_PADDING_END = 0
        const val INITIAL_RECYCLER_PADDING_TOP = 0
        const val INITIAL_RECYCLER_PADDING_BOTTOM = 0
    }
}
