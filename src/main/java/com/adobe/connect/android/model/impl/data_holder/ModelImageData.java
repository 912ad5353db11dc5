package com.adobe.connect.android.model.impl.data_holder;

import com.adobe.connect.android.model.interfaces.data_holder.IModelImageData;

/**
 * Immutable holder for an image's URL, designed size and overlay flag. Nothing is checked, so a
 * null URL or a zero or negative width or height is stored and returned unchanged.
 */
public class ModelImageData implements IModelImageData
{
    /**
     * The URL of the image.
     */
    private final String imageUrl;

    /**
     * Designed width of the image.
     */
    private final double width;

    /**
     * Designed height of the image.
     */
    private final double height;

    /**
     * True if the image is an overlay.
     */
    private final boolean isOverlaid;

    /**
     * Constructor.
     * @param url URL of the image.
     * @param width the designed width of the image.
     * @param height the designed height of the image.
     * @param isOverlaid true if the image is an overlay.
     */
    public ModelImageData(String url, double width, double height, boolean isOverlaid)
    {
        imageUrl = url;
        this.width = width;
        this.height = height;
        this.isOverlaid = isOverlaid;
    }

    @Override
    public String getUrl() {
        return imageUrl;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public boolean isOverlaid() {
        return isOverlaid;
    }
}
