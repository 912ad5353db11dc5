/*
 * Gives the share pod the URL, size and overlay flag of an image content item, read fresh from the
 * content manager's descriptor for ctID on every call rather than cached. There is no shared
 * object to join, so connecting only reports readiness and disconnecting has nothing to release.
 * Both getters build the URL through ContentLoaderFactory.getDocumentUrl from the same document
 * descriptor.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import com.adobe.connect.manager.contract.data_holder.IManagerImageData;
import com.adobe.connect.manager.contract.descriptor.contentMgr.ContentDescriptor;
import com.adobe.connect.manager.contract.mgr.pod.IImageManager;
import com.adobe.connect.manager.impl.data_holder.ManagerImageData;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;

/**
 * An image shared in a share pod: its URL and size come from the content's document descriptor.
 */
public class ImageManager extends AbstractMeetingManager implements IImageManager {

    /**
     * Key passed to getContentDescAt on each call; fixed for the life of the manager.
     */
    private final int ctID;

    protected ImageManager(IManagerContext context, int ctID) {
        super(context);
        this.ctID = ctID;
    }

    @Override
    protected void connectMgr() {
        // Nothing has to load first, so readiness is dispatched at once.
        dispatchManagerReadyEvent();
    }

    @Override
    protected void disconnectMgr() {
    }

    /**
     * A size the descriptor does not give reads as 0.
     */
    @Override
    public IManagerImageData getImageData() {
        ContentDescriptor cDesc = getContext().getContentManager().getContentDescAt(ctID);
        return new ManagerImageData(ContentLoaderFactory.getDocumentUrl(getContext(), cDesc.documentDescriptor),
                parseSize(cDesc.documentDescriptor.contentW), parseSize(cDesc.documentDescriptor.contentH), cDesc.isOverLayed);
    }

    @Override
    public String getURL() {
        return ContentLoaderFactory.getDocumentUrl(getContext(), getContext().getContentManager().getContentDescAt(ctID).documentDescriptor);
    }

    /**
     * Malformed text gives 0 as well, e.g. "640" gives 640.0 but "abc" gives 0; null is caught
     * because Double.parseDouble throws NullPointerException for it.
     */
    private static double parseSize(String size) {
        try {
            return Double.parseDouble(size);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
