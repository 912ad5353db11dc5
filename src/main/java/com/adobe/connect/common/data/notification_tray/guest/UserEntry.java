/*
 * A tray item that records a list of users and stamps the wall-clock time when it is created. It
 * reports itself as USER_ENTRY and keeps a viewed flag that the caller can change.
 */
package com.adobe.connect.common.data.notification_tray.guest;

import com.adobe.connect.common.data.notification_tray.TrayItemType;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

public class UserEntry implements IUserEntry {

    private final Timestamp timestamp;

    private final List<IUser> userList;

    /**
     * Starts false, since no constructor sets it.
     */
    private boolean isViewed;

    public UserEntry(List<IUser> userList) {
        // Taken at construction, so compareTo orders entries by when they were created.
        timestamp = new Timestamp(System.currentTimeMillis());
        this.userList = userList;
    }

    @Override
    public List<IUser> getUserList() {
        // A null list reads as an immutable empty list, so callers can iterate without a null
        // check. A non-null list is returned as the same object that was passed in.
        return (this.userList != null) ? this.userList : Collections.emptyList();
    }

    @Override
    public Timestamp getTimestamp() {
        return this.timestamp;
    }

    @Override
    public TrayItemType getType() {
        return TrayItemType.USER_ENTRY;
    }

    @Override
    public boolean isViewed() {
        return this.isViewed;
    }

    @Override
    public void setIsViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }
}
