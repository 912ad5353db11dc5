/*
 * Holds one shared model that relays media-content change notifications from the content manager
 * to its own listeners as MEDIA_EVENT events. Building it registers a handler with the context's
 * content manager. refreshReferences removes that registration, clears the references, registers
 * again against a new context and restores the shared instance.
 */
package com.adobe.connect.android.model.impl.model;

import com.adobe.connect.android.model.interfaces.IMediaContentModel;
import com.adobe.connect.android.model.interfaces.IModelContext;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.manager.contract.mgr.IContentManager;

import java.util.function.Function;

import org.json.JSONObject;

public class MediaContentModel extends EventDispatcher implements IMediaContentModel {

    /**
     * Cleared by disconnect, so a later getInstance builds a new model.
     */
    private static MediaContentModel instance;
    private IModelContext modelContext;
    private IContentManager contentManager;

    public enum EventType {
        MEDIA_EVENT
    }

    /**
     * Registers with the content manager here, so the context must supply a manager reference.
     */
    private MediaContentModel(IModelContext modelContext) {

        this.modelContext = modelContext;
        initConnectModelManagers();
    }

    @Override
    public int getPodId() {
        return 0;
    }

    @Override
    protected void removeAllP2PEventListeners(Object inObject) {

    }

    /**
     * Each call adds another registration; it is called at construction and on refresh.
     */
    public void initManagers(IModelContext modelContext) {

        this.contentManager = modelContext.getManagerRef().getContentManager();
        this.contentManager.addOnMediaContentChanged(this, this::onMediaContentChanged);
    }

    /**
     * Returns null to fit the Function<JSONObject, Void> listener type.
     */
    private Void onMediaContentChanged(JSONObject arg) {
        fire(MediaContentModel.EventType.MEDIA_EVENT, arg);
        return null;
    }

    @Override
    public void addOnShowMediaContentListener(Object observer, Function<JSONObject, Void> listener) {
        super.addEventListener(EventType.MEDIA_EVENT, observer, listener);
    }

    @Override
    public synchronized void refreshReferences(IModelContext newContext) {
        // Must run before deInitConnectModelManagers, which nulls the contentManager that
        // disconnect needs to remove listeners.
        disconnect();
        deInitConnectModelManagers();
        modelContext = newContext;
        initConnectModelManagers();
        connect();
        // Restored because disconnect cleared it.
        instance = this;
    }

    /**
     * The context is used only when the model is first created; later calls ignore it.
     */
    public static MediaContentModel getInstance(IModelContext modelContext) {
        if (instance == null) {
            instance = new MediaContentModel(modelContext);
        }
        return instance;
    }

    @Override
    public void disconnect() {
        instance = null;

        if (this.contentManager != null)
            this.contentManager.removeAllEventListeners(this);
    }

    @Override
    public void deInitConnectModelManagers() {
        contentManager = null;
        modelContext = null;
    }

    @Override
    public void connect() {

    }

    @Override
    public void initConnectModelManagers() {
        initManagers(modelContext);
    }

}
