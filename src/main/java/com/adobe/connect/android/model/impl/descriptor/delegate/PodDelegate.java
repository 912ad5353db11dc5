/*
 * Wraps an IPod, forwarding each property getter and setter to it, and bases identity on the pod
 * id. hashCode returns the id, and two PodDelegates are equal when their ids match. setId writes
 * through to the wrapped pod, so a delegate's hash follows its current id. A hash set or map finds
 * it only under the id it had when inserted.
 */
package com.adobe.connect.android.model.impl.descriptor.delegate;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;
import com.adobe.connect.manager.contract.descriptor.PodDimension;

/**
 * Delegate for pod data object.
 */
public class PodDelegate extends Delegate<IPod> implements IPod {
    public PodDelegate(IPod delegate) {
        super(delegate);
    }

    @Override
    public int getId() {
        return delegate.getId();
    }

    @Override
    public void setId(int id) {
        delegate.setId(id);
    }

    @Override
    public PodType getType() {
        return delegate.getType();
    }

    @Override
    public void setType(PodType type) {
        delegate.setType(type);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public void setName(String name) {
        delegate.setName(name);
    }

    @Override
    public String getTitleSuffix() {
        return delegate.getTitleSuffix();
    }

    @Override
    public void setTitleSuffix(String titleSuffix) {
        delegate.setTitleSuffix(titleSuffix);
    }

    @Override
    public String getBreakoutRoom() {
        return delegate.getBreakoutRoom();
    }

    @Override
    public void setBreakoutRoom(String breakoutRoom) {
        delegate.setBreakoutRoom(breakoutRoom);
    }

    @Override
    public String getBreakoutRoomName() {
        return delegate.getBreakoutRoomName();
    }

    @Override
    public void setBreakoutRoomName(String breakoutRoomName) {
        delegate.setBreakoutRoomName(breakoutRoomName);
    }

    @Override
    public String getBreakoutSessionName() {
        return delegate.getBreakoutSessionName();
    }

    @Override
    public void setBreakoutSessionName(String breakoutSessionName) {
        delegate.setBreakoutSessionName(breakoutSessionName);
    }

    @Override
    public boolean isCompactMode() {
        return delegate.isCompactMode();
    }

    @Override
    public void setCompactMode(boolean isCompactMode) {
        delegate.setCompactMode(isCompactMode);
    }

    @Override
    public boolean isLinked() {
        return delegate.isLinked();
    }

    @Override
    public void setLinked(boolean isLinked) {
        delegate.setLinked(isLinked);
    }

    /**
     * Linked and main pod ids are boxed Integer, so a null from the wrapped pod passes through
     * unchanged. Unboxing such a null into an int would throw.
     */
    @Override
    public Integer getLinkedPodId() {
        return delegate.getLinkedPodId();
    }

    @Override
    public void setLinkedPodId(Integer linkedPodId) {
        delegate.setLinkedPodId(linkedPodId);
    }

    @Override
    public Integer getMainPodId() {
        return delegate.getMainPodId();
    }

    @Override
    public void setMainPodId(Integer mainPodId) {
        delegate.setMainPodId(mainPodId);
    }

    /**
     * There is no matching setter here, so the dimension is only read from the wrapped pod.
     */
    @Override
    public PodDimension getDimension() {
        return delegate.getDimension();
    }

    /**
     * Uses the id itself as the hash, so pod 7 hashes to 7. This matches equals, which compares
     * only ids.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Only another PodDelegate can be equal; a plain IPod with the same id is not. A null argument
     * fails the instanceof test and yields false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PodDelegate && getId() == ((PodDelegate) o).getId();
    }
}
