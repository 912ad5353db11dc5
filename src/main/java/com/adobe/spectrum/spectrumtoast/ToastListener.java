/*
 * Callbacks for clicks on the toast's action button and clear button.
 */
package com.adobe.spectrum.spectrumtoast;

public interface ToastListener {
    void onActionButtonClicked();

    void onClose();
}
