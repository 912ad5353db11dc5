package com.adobe.connect.android.mobile.util.captions;

import androidx.annotation.StringRes;

import com.adobe.connect.android.mobile.R;

/**
 * The caption font sizes offered in the caption preferences, in the order they are listed.
 */
public enum CaptionTextSizes {
    CUSTOMIZE_CAPTION_FONT_SMALL(12f, R.string.caption_text_size_small),
    CUSTOMIZE_CAPTION_FONT_MEDIUM(16f, R.string.caption_text_size_medium),
    CUSTOMIZE_CAPTION_FONT_LARGE(20f, R.string.caption_text_size_large);

    private final float value;
    @StringRes
    private final int textSizeResource;

    CaptionTextSizes(float value, @StringRes int textSizeResource) {
        this.value = value;
        this.textSizeResource = textSizeResource;
    }

    public float getValue() {
        return value;
    }

    @StringRes
    public int getTextSizeResource() {
        return textSizeResource;
    }

    /** The row of this size in the list of sizes. */
    public int getPosition() {
        return ordinal();
    }

    /** The preset of a stored size; a size that is none of them gives the small one. */
    public static CaptionTextSizes fromCaptionSize(float size) {
        for (CaptionTextSizes textSize : values()) {
            if (textSize.value == size) {
                return textSize;
            }
        }
        return CUSTOMIZE_CAPTION_FONT_SMALL;
    }
}
