package com.adobe.spectrum.spectrumcoachmark;

/**
 * Where a coach mark sits relative to its anchor: above or below it, aligned to the anchor's
 * left or right edge.
 */
public enum SpectrumCoachMarkPosition {
    TOPLEFT,
    TOPRIGHT,
    BOTTOMLEFT,
    BOTTOMRIGHT
}
