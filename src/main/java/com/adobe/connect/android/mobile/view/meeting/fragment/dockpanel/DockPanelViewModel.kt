/*
 * Keeps an optional dock panel model that starts as null; connect has no body and does nothing.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.dockpanel

import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.model.interfaces.IDockPanelModel

class DockPanelViewModel : ConnectViewModel() {

   private var dockPanelModel: IDockPanelModel? = null

    fun connect() {
    }

}
