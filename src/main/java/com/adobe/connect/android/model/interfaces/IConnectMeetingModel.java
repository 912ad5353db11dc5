/*
 * Meeting-scoped model that adds access to its IModelContext and a refreshState call.
 */
package com.adobe.connect.android.model.interfaces;

public interface IConnectMeetingModel extends IConnectModel {
    IModelContext getContext();
    void refreshState();
}
