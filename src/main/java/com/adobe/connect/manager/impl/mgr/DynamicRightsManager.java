/*
 * Reports ready as soon as it is connected, keeps no state, and does nothing on disconnect; its
 * package-private constructor allows creation only within this package.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.manager.contract.mgr.IDynamicRightsManager;
import com.adobe.connect.manager.template.IManagerContext;

public class DynamicRightsManager extends AbstractMeetingManager implements IDynamicRightsManager {

    DynamicRightsManager(IManagerContext context) {
        super(context);
    }

    @Override
    protected void connectMgr() {
        this.dispatchManagerReadyEvent();
    }

    @Override
    protected void disconnectMgr() {

    }
}
