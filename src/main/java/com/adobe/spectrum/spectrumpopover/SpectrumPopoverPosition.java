/*
 * Lists the four sides of the anchor where a popover can appear.
 */
package com.adobe.spectrum.spectrumpopover;

public enum SpectrumPopoverPosition {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
