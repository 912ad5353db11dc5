package com.adobe.connect.android.mobile.view.component.pod.video

/**
 * Data class to give a pane or view details about this video tile.
 */
data class VideoPodDetails(val isFeatured: Boolean, val streamId: String?) {
    /**
     * A stream id must be provided when the tile is featured.
     */
    init {
        // Throws IllegalArgumentException; a tile that isn't featured may have a null streamId.
        require(!( isFeatured && streamId == null)) {
            "User ID must be provided when isFeatured is true"
        }
    }
}
