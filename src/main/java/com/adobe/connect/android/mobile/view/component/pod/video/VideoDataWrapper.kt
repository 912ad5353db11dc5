package com.adobe.connect.android.mobile.view.component.pod.video

import android.graphics.Bitmap
import com.adobe.connect.common.media.descriptor.VideoData

/**
 * Video tile data together with the user's name, the stream id and an optional bitmap.
 * The VideoData may be null.
 */
data class VideoDataWrapper  (
    val videoData: VideoData?,
    var userName: String,
    val streamId: String,
    val bitmap: Bitmap?
)
