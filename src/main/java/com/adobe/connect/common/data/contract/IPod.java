/*
 * Contract for a pod, exposing its name, title suffix, compact mode, id, PodType, dimension, links
 * to other pods and breakout room details. It extends Serializable, and every property except the
 * dimension can be set.
 */
package com.adobe.connect.common.data.contract;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.manager.contract.descriptor.PodDimension;

import java.io.Serializable;

public interface IPod extends Serializable {
    String getName();
    String getTitleSuffix();
    void setTitleSuffix(String suffix);
    boolean isCompactMode();
    void setCompactMode(boolean compact);
    void setName(String name);
    int getId();
    void setId(int id);
    PodType getType();
    void setType(PodType type);
    /**
     * This is the only property without a setter. The main and linked pod ids below are boxed
     * Integer and may be null.
     */
    PodDimension getDimension();
    Integer getMainPodId();
    void setMainPodId(Integer mainPodId);
    Integer getLinkedPodId();
    void setLinkedPodId(Integer id);
    boolean isLinked();
    void setLinked(boolean isLinked);
    String getBreakoutRoom();
    void setBreakoutRoom(String breakoutRoom);
    String getBreakoutRoomName();
    String getBreakoutSessionName();
    void setBreakoutRoomName(String name);
    void setBreakoutSessionName(String name);
}
