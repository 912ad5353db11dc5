/*
 * Closed-caption model variant whose hooks all do nothing. It sets no managers and registers no
 * listeners, so none of the base handlers or init events ever run, and it reports captions as not
 * broadcast.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IModelContext;

public class ClosedCaptionModelRTMP extends ClosedCaptionModel
{
	public ClosedCaptionModelRTMP(IModelContext context) {
		super(context);
	}

    @Override
    public void connect() {
    }

    @Override
    public void initConnectModelManagers() {
    }

    @Override
    public void deInitConnectModelManagers() {
    }

    @Override
    public void startCaptioning(Boolean isAutoCaptioningEnabled) {
    }

    @Override
    public void stopCaptioning(Boolean isAutoCaptioningEnabled) {
    }

    /**
     * Fixed false, whatever the room state.
     */
    @Override
    public boolean getCaptionBroadcastState() {
        return false;
    }

    @Override
    public void refreshReferences(IModelContext context) {
    }

    @Override
    public void notifyHostEnabledCaptions() {
    }

    @Override
    public void notifyHostDisabledCaptions() {
    }
}
