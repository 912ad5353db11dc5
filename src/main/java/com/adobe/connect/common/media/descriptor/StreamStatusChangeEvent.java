package com.adobe.connect.common.media.descriptor;

import com.adobe.connect.common.media.interfaces.IStream;

/**
 * A stream's status change: the status it left and the one it entered.
 */
public class StreamStatusChangeEvent {
    private IStream.Status oldStatus;
    private IStream.Status newStatus;

    public IStream.Status getOldStatus() {
        return oldStatus;
    }

    public void setOldStatus(IStream.Status oldStatus) {
        this.oldStatus = oldStatus;
    }

    public IStream.Status getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(IStream.Status newStatus) {
        this.newStatus = newStatus;
    }
}
