/*
 * Exposes an image's URL, its width and height as doubles, and an overlay flag.
 */
package com.adobe.connect.android.model.interfaces.data_holder;

public interface IModelImageData {
    String getUrl();
    double getWidth();
    double getHeight();
    boolean isOverlaid();
}
