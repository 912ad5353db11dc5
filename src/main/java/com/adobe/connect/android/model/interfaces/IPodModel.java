/*
 * Base contract for pod models, adding a pod id to IConnectModel.
 */
package com.adobe.connect.android.model.interfaces;

public interface IPodModel extends IConnectModel {

	int getPodId();
}
