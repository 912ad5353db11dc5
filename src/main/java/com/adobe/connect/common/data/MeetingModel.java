/*
 * Serializable record of one meeting entry for a user: room link and name, the user's role, when
 * it was last accessed and whether it is a favourite. Every field is filled by the single
 * seven-argument constructor and can be replaced later through its setter. The last access is kept
 * twice, as a long and as a string, and the setters update each one separately.
 */
package com.adobe.connect.common.data;

import java.io.Serializable;

public class MeetingModel implements Serializable {
    private int userId;
    private String roomLink;
    private String roomName;
    private String userRole;
    /**
     * Numeric last-access value. It is not derived from lastAccessedTime and is not kept in step
     * with it.
     */
    private long lastAccessedOn;
    /**
     * Text form of the last access. It changes only through the constructor or
     * setLastAccessedTime, never when lastAccessedOn changes.
     */
    private String lastAccessedTime;
    private boolean isFavourite;

    /**
     * The argument order differs from the field order: (userId, roomLink, roomName,
     * lastAccessedOn, isFavourite, lastAccessedTime, userRole). roomLink and roomName are adjacent
     * strings, so swapping them still compiles and silently stores the wrong values.
     */
    public MeetingModel(int userId, String roomLink, String roomName, long lastAccessedOn, boolean isFavourite, String lastAccessedTime, String userRole) {
        this.userId = userId;
        this.roomLink = roomLink;
        this.roomName = roomName;
        this.lastAccessedOn = lastAccessedOn;
        this.isFavourite = isFavourite;
        this.lastAccessedTime = lastAccessedTime;
        this.userRole = userRole;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRoomLink() {
        return roomLink;
    }

    public void setRoomLink(String roomLink) {
        this.roomLink = roomLink;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getLastAccessedOn() {
        return lastAccessedOn;
    }

    public void setLastAccessedOn(long lastAccessedOn) {
        this.lastAccessedOn = lastAccessedOn;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getLastAccessedTime() {
        return lastAccessedTime;
    }

    public void setLastAccessedTime(String lastAccessedTime) {
        this.lastAccessedTime = lastAccessedTime;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
