/*
 * Mutable pair of a share state and a pod ID, both settable after construction.
 */
package com.adobe.connect.common.contentType.descriptor;

import com.adobe.connect.common.data.ShareState;

public class ContentDisconnectDescriptor {
    private ShareState contentType;
    private int podID;

    /**
     * The share state comes first and the pod ID second; neither is checked, so a null state is
     * stored as is.
     */
    public ContentDisconnectDescriptor(final ShareState contentType, int podID) {
        this.podID = podID;
        this.contentType = contentType;
    }

    public ShareState getContentType() {
        return contentType;
    }

    public void setContentType(ShareState contentType) {
        this.contentType = contentType;
    }

    public int getPodID() {
        return podID;
    }

    public void setPodID(int podID) {
        this.podID = podID;
    }
}
