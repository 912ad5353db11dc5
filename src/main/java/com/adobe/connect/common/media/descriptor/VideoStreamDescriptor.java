/*
 * A mutable description of one camera stream, built through setters. It adds the user's id,
 * subtitle, display flags, pop-out placement and publish size to the base stream id and user name.
 * equals hands popOutInfo to PopOutInfo.equals, while hashCode uses only the stream id and user
 * id. Both of these are part of equals, so equal descriptors still hash alike.
 */
package com.adobe.connect.common.media.descriptor;

import java.util.Objects;

/**
 * A user's camera stream as the video pod's shared object describes it. Two descriptors are equal
 * when every field is.
 */
public class VideoStreamDescriptor extends StreamDescriptorBase {
    private String userId;
    private String userSubtitle;
    private boolean featured;
    private boolean mirrored;
    private boolean paused;
    private boolean mobileUser;
    /**
     * hd and hdMode have no getters here but are part of equals, so two descriptors that differ
     * only in HD state are unequal.
     */
    private boolean hd;
    private boolean hdMode;
    /**
     * May be null; Objects.equals counts two nulls as equal.
     */
    private PopOutInfo popOutInfo;
    /**
     * The publish size is kept as text, so "640" and "0640" compare unequal.
     */
    private String publishWidth;
    private String publishHeight;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSubtitle() {
        return userSubtitle;
    }

    public void setUserSubtitle(String userSubtitle) {
        this.userSubtitle = userSubtitle;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(boolean mobileUser) {
        this.mobileUser = mobileUser;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public void setHdMode(boolean hdMode) {
        this.hdMode = hdMode;
    }

    public PopOutInfo getPopOutInfo() {
        return popOutInfo;
    }

    public void setPopOutInfo(PopOutInfo popOutInfo) {
        this.popOutInfo = popOutInfo;
    }

    public String getPublishWidth() {
        return publishWidth;
    }

    public void setPublishWidth(String publishWidth) {
        this.publishWidth = publishWidth;
    }

    public String getPublishHeight() {
        return publishHeight;
    }

    public void setPublishHeight(String publishHeight) {
        this.publishHeight = publishHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof accepts subclasses and rejects null.
        if (!(o instanceof VideoStreamDescriptor)) {
            return false;
        }
        VideoStreamDescriptor other = (VideoStreamDescriptor) o;
        return featured == other.featured && mirrored == other.mirrored && paused == other.paused
                && mobileUser == other.mobileUser && hd == other.hd && hdMode == other.hdMode
                && Objects.equals(getStreamId(), other.getStreamId()) && Objects.equals(getUserName(), other.getUserName())
                && Objects.equals(userId, other.userId) && Objects.equals(userSubtitle, other.userSubtitle)
                && Objects.equals(popOutInfo, other.popOutInfo) && Objects.equals(publishWidth, other.publishWidth)
                && Objects.equals(publishHeight, other.publishHeight);
    }

    @Override
    public int hashCode() {
        // Example: two descriptors with stream id "a" and user id "7" hash the same even when
        // paused differs, and equals then tells them apart. Changing the stream id or user id
        // while the descriptor is a key in a hash-based collection leaves it filed under its old
        // hash.
        return Objects.hash(getStreamId(), userId);
    }
}
