/*
 * Holds the preference keys for caption styling. It maps stored caption size and color values back
 * to the radio-button ids that stand for them, so a settings sheet can preselect the saved choice.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.captions.CaptionColorCodes

object ClosedCaptionUtils {
    const val CAPTION_BACKGROUND_COLOR_SHARED_PREF_KEY = "closedCaptionBackgroundColor"
    const val CAPTION_TEXT_COLOR_SHARED_PREF_KEY = "closedCaptionTextColor"
    const val CAPTION_TEXT_SIZE_SHARED_PREF_KEY = "closedCaptionSize"
    const val CAPTION_STATE_SHARED_PREF_VALUE = "closedCaptionEnabled"


    /**
     * Returns the appropriate font size ID based on the given caption font size.
     */
    fun getFontTextSizeIds(captionFontSize: Float): Int {
        // Matching is by exact float value: 16 gives medium and 12 gives small. Any other value,
        // such as 20 or a default that is neither, falls through to large.
        return when (captionFontSize){
            16f -> {
                R.id.customizeCaptionFontSizeMedium
            }
            12f -> {
                R.id.customizeCaptionFontSizeSmall
            }
            else -> {
                R.id.customizeCaptionFontSizeLarge
            }
        }
    }
    /**
     * Returns the appropriate font color ID based on the given colors.
     */
    fun getFontColorIds(textColor: Int, backgroundColor: Int): Int {
        // fromColors takes the background first, the reverse of this function's parameter order.
        // Any pair that matches none of the four listed codes selects white-in-black.
        return when (CaptionColorCodes.fromColors(backgroundColor, textColor)) {
            CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE -> {
                R.id.customizeCaptionColorBlackinWhite
            }
            CaptionColorCodes.YELLOW_IN_BLACK_CAPTION_COLOR_CODE -> {
                R.id.customizeCaptionColorYellowinBlack
            }
            CaptionColorCodes.SEPIA_IN_YELLOW_CAPTION_COLOR_CODE -> {
                R.id.customizeCaptionColorSepiainYellow
            }
            CaptionColorCodes.YELLOW_IN_BLUE_CAPTION_COLOR_CODE -> {
                R.id.customizeCaptionColorYellowinBlue
            }
            else -> R.id.customizeCaptionColorWhiteinBlack
        }
    }
}
