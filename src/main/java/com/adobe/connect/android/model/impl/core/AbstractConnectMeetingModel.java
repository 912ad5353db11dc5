/*
 * Base for meeting models. It is an event dispatcher that keeps the model context given at
 * construction and returns it from getContext. Here the refresh and peer-to-peer listener hooks
 * have empty bodies, so subclasses supply any behaviour.
 */
package com.adobe.connect.android.model.impl.core;

import com.adobe.connect.android.model.interfaces.IConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.event.EventDispatcher;

public abstract class AbstractConnectMeetingModel extends EventDispatcher implements IConnectMeetingModel
{
    // The model context.
    protected IModelContext context;

    protected AbstractConnectMeetingModel(IModelContext context){
        this.context = context;
    }

    @Override
    public void refreshState()
    {
    }

    /**
     * The empty body replaces the dispatcher's version, so a call on this class removes nothing.
     */
    @Override
    protected void removeAllP2PEventListeners(Object inObject)
    {

    }

    @Override
    public IModelContext getContext() {
        return context;
    }
}
