package com.adobe.spectrum.spectrumselectlist;

import android.view.View;

/**
 * A row is either a custom View or text with an optional image resource id.
 */
public class SpectrumSelectListItem {
    private String mItem = "";
    /**
     * -1 means no image; the adapter checks for it to choose the text-only layout.
     */
    private Integer mImageView = -1;
    private View mView = null;
    private boolean mSetShowCheckmark = true;
    private boolean mIsDisabled = false;

    //Constructor to make a text item
    public SpectrumSelectListItem(String item) {
        mItem = item;
    }

    //Constructor to make a text item with an image
    public SpectrumSelectListItem(String item, Integer imageView) {
        mItem = item;
        mImageView = imageView;
    }

    //Constructor to make a view item
    public SpectrumSelectListItem(View view) {
        // Text and image keep their defaults; the adapter shows this view as it is and does not
        // set its text.
        mView = view;
    }

    //Method to disable an item
    public void setDisabled(boolean disable) {
        mIsDisabled = disable;
    }

    //Method to return the disabled value of an item
    public boolean getDisabled() {
        return mIsDisabled;
    }

    public String getString() {
        return mItem;
    }

    public Integer getImageView() {
        return mImageView;
    }

    public View getView() {
        return mView;
    }

    public void setShowCheckmark(boolean showCheckmark) {
        mSetShowCheckmark = showCheckmark;
    }

    public boolean getShowCheckmark() {
        return mSetShowCheckmark;
    }
}
