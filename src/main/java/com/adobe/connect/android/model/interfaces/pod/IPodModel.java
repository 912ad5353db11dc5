/*
 * Base for pod models: an IConnectModel that also exposes its pod's integer id.
 */
package com.adobe.connect.android.model.interfaces.pod;

import com.adobe.connect.android.model.interfaces.IConnectModel;

public interface IPodModel extends IConnectModel {
    int getPodId();
}
