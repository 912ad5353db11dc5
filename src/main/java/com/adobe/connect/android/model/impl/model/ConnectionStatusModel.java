/*
 * Lets callers register, under a key, for changes in the screen-share loading state. Registration
 * goes through the base class's addEventListener with SCREEN_SHARE_LOADING_STATE_CHANGED.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.impl.core.AbstractConnectMeetingModel;
import com.adobe.connect.android.model.interfaces.IConnectionStatusModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor;

import java.util.function.Function;

/**
 * Holds the listeners of screen-share loading state; it needs no manager of its own.
 */
public class ConnectionStatusModel extends AbstractConnectMeetingModel implements IConnectionStatusModel {

    public ConnectionStatusModel(IModelContext context) {
        super(context);
    }

    /**
     * Left empty because there are no listeners to attach or detach. The same holds for disconnect
     * and the manager init and de-init methods.
     */
    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void initConnectModelManagers() {
    }

    @Override
    public void deInitConnectModelManagers() {
    }

    @Override
    public void addOnUpdateScreenShareLoadingStateChange(Object key, Function<ScreenShareDescriptor, Void> callback) {
        // The key given here is the one the base class uses to find and remove the callback later.
        addEventListener(ConnectionStatusEvent.SCREEN_SHARE_LOADING_STATE_CHANGED, key, callback);
    }

    /**
     * Event keys for the base model's listener registry.
     */
    public enum ConnectionStatusEvent {
        SCREEN_SHARE_LOADING_STATE_CHANGED
    }
}
