package com.adobe.connect.android.mobile.util.captions;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.adobe.connect.android.mobile.R;

/**
 * The caption color styles offered in the caption preferences, in the order they are listed. The
 * colors are color resource ids, which are also what the preferences store.
 */
public enum CaptionColorCodes {
    BLACK_IN_WHITE_CAPTION_COLOR_CODE(R.color.customize_caption_black_text_color,
            R.color.customize_caption_white_bg_color, R.string.caption_style_black_in_white),
    WHITE_IN_BLACK_CAPTION_COLOR_CODE(R.color.customize_caption_white_text_color,
            R.color.customize_caption_black_bg_color, R.string.caption_style_white_in_black),
    YELLOW_IN_BLACK_CAPTION_COLOR_CODE(R.color.customize_caption_yellow_text_color,
            R.color.customize_caption_black_bg_color, R.string.caption_style_yellow_in_black),
    SEPIA_IN_YELLOW_CAPTION_COLOR_CODE(R.color.customize_caption_sepia_text_color,
            R.color.customize_caption_yellow_bg_color, R.string.caption_style_sepia_in_yellow),
    YELLOW_IN_BLUE_CAPTION_COLOR_CODE(R.color.customize_caption_yellow_text_color,
            R.color.customize_caption_blue_bg_color, R.string.caption_style_yellow_in_blue);

    @ColorRes
    private final int textColor;
    @ColorRes
    private final int backgroundColor;
    @StringRes
    private final int displayTextResource;

    CaptionColorCodes(@ColorRes int textColor, @ColorRes int backgroundColor,
                      @StringRes int displayTextResource) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.displayTextResource = displayTextResource;
    }

    @ColorRes
    public int getTextColor() {
        return textColor;
    }

    @ColorRes
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @StringRes
    public int getDisplayTextResource() {
        return displayTextResource;
    }

    /** The short sample text drawn in the style's colors. */
    @StringRes
    public int getDisplayAbbreviatedTextResource() {
        return R.string.caption_style_sample;
    }

    /** The row of this style in the list of styles. */
    public int getPosition() {
        return ordinal();
    }

    /** The style of a stored pair of colors; a pair that is none of them gives white in black. */
    public static CaptionColorCodes fromColors(int backgroundColor, int textColor) {
        for (CaptionColorCodes code : values()) {
            if (code.backgroundColor == backgroundColor && code.textColor == textColor) {
                return code;
            }
        }
        return WHITE_IN_BLACK_CAPTION_COLOR_CODE;
    }
}
