/*
 * Marker interface that groups content managers, adding no methods beyond IConnectMeetingManager.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;

public interface IContentTypeManager extends IConnectMeetingManager {
}
