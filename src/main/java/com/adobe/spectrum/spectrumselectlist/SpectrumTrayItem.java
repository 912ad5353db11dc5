package com.adobe.spectrum.spectrumselectlist;

/**
 * Row data for the deprecated GridView adapter. The text-only constructor leaves the image null,
 * so it suits only the SELECTLIST variant.
 */
@Deprecated
public class SpectrumTrayItem {
    private String mItem;
    private Integer mImageView;
    //Constructor to make a Tray Item
    public SpectrumTrayItem(String item) {
        mItem = item;
    }
    //Constructor to make a Tray Item
    public SpectrumTrayItem(String item, Integer imageView) {
        mItem = item;
        mImageView = imageView;
    }
    public String get() {
        return mItem;
    }
    public Integer getImageView() {
        return mImageView;
    }
}
