package com.adobe.spectrum.spectrumcircleloader;

/**
 * Enum for defining the size of the Spectrum Activity Indicator.
 */
public enum SpectrumActivityIndicatorSize {
  /**
   * Declaration order fixes each constant's ordinal.
   */
  S, M, L
}
