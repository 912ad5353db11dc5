/*
 * Holds the ImageView that shows decoded video frames, plus a stream id and a stream user name.
 * The no-argument constructor leaves the view null, and setContainer can supply one later.
 */
package com.adobe.connect.android.platform.media.video;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class VideoContainer implements IVideoContainer {

    private ImageView imageView;
    private String streamId;
    private String streamUserName;

    public VideoContainer(ImageView imageView) {
        this.imageView = imageView;
    }

    public VideoContainer() {
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // With no view set, a frame is dropped without error instead of throwing.
        if (imageView == null)
            return;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public ImageView getContainer() {
        return imageView;
    }

    @Override
    public void setContainer(ImageView bitmap) {
        this.imageView = bitmap;
    }

    public String getStreamUserName() {
        return streamUserName;
    }

    public void setStreamUserName(String streamUserName) {
        this.streamUserName = streamUserName;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
