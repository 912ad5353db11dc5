package com.adobe.spectrum.spectrumcircleloader;

/**
 * Both callbacks do nothing, so a subclass overrides only the events it needs.
 */
public class SpectrumCircleLoaderAdapter implements SpectrumCircleLoaderListener {
    /**
     * Called when the progress value changes.
     * @param progress The new progress value.
     */
    public void onProgressUpdate(final float progress) {
        // Can be implemented if needed
    }

    /**
     * Called when the mode changes.
     * @param isIndeterminate Value of the mode, whether it is in determinate or indeterminate.
     */
    public void onModeChanged(final boolean isIndeterminate) {
        // Can be implemented if needed
    }
}
