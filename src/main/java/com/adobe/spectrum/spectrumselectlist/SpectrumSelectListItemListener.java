/*
 * Callback that setItems-based lists invoke with the clicked row on each click.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.view.View;
import android.widget.AdapterView;

public interface SpectrumSelectListItemListener {
    void onItemSelect(AdapterView<?> parent, View view, int position, long id);
}
