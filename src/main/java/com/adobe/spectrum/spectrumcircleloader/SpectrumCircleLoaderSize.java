/*
 * Size variants whose ordinal selects the loader's radius and stroke dimensions.
 */
package com.adobe.spectrum.spectrumcircleloader;

public enum SpectrumCircleLoaderSize {
    S,M,L
}
