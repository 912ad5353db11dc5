/*
 * Base for meeting managers tied to a single pod; the constructor records the pod id, which
 * getPodId returns and subclasses read through the protected field.
 */
package com.adobe.connect.manager.impl.mgr;

import com.adobe.connect.manager.contract.mgr.pod.IPodManagerBase;
import com.adobe.connect.manager.template.IManagerContext;

public abstract class PodManagerBase extends AbstractMeetingManager implements IPodManagerBase {

    protected int podId;

    protected PodManagerBase(IManagerContext context, int podId) {
        super(context);
        this.podId = podId;
    }

    @Override
    public int getPodId() {
        return podId;
    }
}
