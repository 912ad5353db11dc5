/*
 * Placement sides for a tooltip, which decide where the drawable puts its arrow.
 */
package com.adobe.spectrum.spectrumtooltip;

public enum Gravity {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    CENTER
}
