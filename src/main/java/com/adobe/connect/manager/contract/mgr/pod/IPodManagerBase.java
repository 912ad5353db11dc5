package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.manager.contract.mgr.IConnectMeetingManager;

/**
 * The basic contract for any PodManager interface
 *
 */

public interface IPodManagerBase extends IConnectMeetingManager {

    /**
     * This function returns the Id of the associated pod
     * @return {@link Integer} value denoting the Id of the associated podId
     */
    int getPodId();

}
