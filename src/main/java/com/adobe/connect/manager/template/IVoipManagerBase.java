/*
 * Merges IVoipManager with IConnectMeetingManagerT and declares nothing further.
 */
package com.adobe.connect.manager.template;

import com.adobe.connect.manager.contract.mgr.IVoipManager;

public interface IVoipManagerBase extends IVoipManager , IConnectMeetingManagerT{
}
