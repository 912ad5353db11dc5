/*
 * Callback that lists built by setListItems invoke when a row is clicked.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.view.View;
import android.widget.AdapterView;

@Deprecated
public interface SpectrumSelectListListener {
    void onItemSelect(AdapterView<?> parent, View view, int position, long id);
}
