package com.adobe.connect.android.platform.media.video;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * This interface define basic methods for modifying video containers.
 */
public interface IVideoContainer {
    /**
     * Receives each decoded frame.
     */
    void setImage(Bitmap bitmap);

    ImageView getContainer();

    /**
     * Replaces the view that setImage draws into.
     */
    void setContainer(ImageView bitmap);
}
