/*
 * Lists the four toast types that setType maps to icons and styles.
 */
package com.adobe.spectrum.spectrumtoast;

public enum SpectrumToastType {
    NEUTRAL,
    POSITIVE,
    INFO,
    NEGATIVE
}
