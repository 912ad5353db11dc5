/*
 * Callbacks fired by the loader when progress is set or the mode changes.
 */
package com.adobe.spectrum.spectrumcircleloader;

public interface SpectrumCircleLoaderListener {
    void onProgressUpdate(float progress);
    void onModeChanged(boolean isIndeterminate);
}
