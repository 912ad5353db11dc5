/*
 * Avatar sizes, largest first, in the same order as setAvatarSize cases 0 to 4.
 */
package com.adobe.spectrum.spectrumavatar;

public enum SpectrumAvatarSize {
    EXTRA_EXTRA_LARGE,
    EXTRA_LARGE,
    LARGE,
    MEDIUM,
    SMALL
}
