package com.adobe.spectrum.spectrummeter;

/**
 * An enum for defining the semantic variants to be represented in a {@link SpectrumMeter}.
 */
public enum SpectrumMeterSemanticVariant {
    /**
     * Also used for any value that has no case of its own in SpectrumMeter.setSemanticVariant.
     */
    DEFAULT,
    POSITIVE,
    WARNING,
    CRITICAL
}
