/*
 * Defines three horizontal toast positions: center, left and right.
 */
package com.adobe.spectrum.spectrumtoast;

public enum SpectrumToastPosition {
    CENTER,
    LEFT,
    RIGHT
}
