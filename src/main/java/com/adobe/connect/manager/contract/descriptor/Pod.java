/*
 * Mutable model of one meeting pod. It holds the identity set in the constructor: id, type, name,
 * title suffix, breakout room and session names, compact mode and link data. It also holds layout
 * state that the constructor leaves at defaults: per-client properties, index info, restore and
 * current dimensions, depth, the maximized flag and an intersection percentage. The methods marked
 * @Override are those declared by IPod. All members are plain field access with no checks, so any
 * value, including null or a negative number, is stored as given. toString prints only the
 * constructor-set fields, not the layout state.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;

public class Pod implements IPod {
	private int id;
	private PodType type;
	private String name;
        private String titleSuffix;
	private String breakoutRoom;
	private String breakoutRoomName;
	private String breakoutSessionName;
	private boolean compactMode;
        private boolean isLinked;
        /**
         * Boxed Integer, so a pod with no linked or main pod can hold null here; the same applies
         * to mainPodId.
         */
        private Integer linkedPodId;
        private Integer mainPodId;
    
	/**
	 * The four layout objects start as null, so callers of their getters must handle null until a
	 * setter runs.
	 */
	private PerClientProperties clientProps = null;
	private PodIndexInfo indexInfo = null;
	private PodDimension restoreData = null;
	private PodDimension dimension = null;
	/**
	 * Depth and intersection start at zero and the maximized flag starts false; the constructor
	 * never changes them.
	 */
	private long depth = 0;
	private boolean maximized = false;
	private double intersectionPercentage = 0.0;

    /**
     * Takes eleven values in a fixed order, with the three breakout strings after the title suffix
     * and the two boxed ids last. Swapping two arguments of the same type, such as two Strings or
     * linkedPodId and mainPodId, still compiles.
     */
    public Pod(int id, PodType type, String name, String titleSuffix,
            String breakoutRoom, String breakoutRoomName,
            String breakoutSessionName, boolean compactMode, boolean isLinked,
               Integer linkedPodId, Integer mainPodId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.titleSuffix = titleSuffix;
        this.breakoutRoom = breakoutRoom;
        this.breakoutRoomName = breakoutRoomName;
        this.breakoutSessionName = breakoutSessionName;
        this.compactMode = compactMode;
        this.isLinked = isLinked;
        this.linkedPodId = linkedPodId;
        this.mainPodId = mainPodId;
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public PodType getType() {
		return type;
	}

	public void setType(PodType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
        
        @Override
        public String getTitleSuffix() {
            return titleSuffix;
        }

        @Override
        public void setTitleSuffix(String titleSuffix) {
            this.titleSuffix = titleSuffix;
        }
        
	public String getBreakoutRoom() {
		return breakoutRoom;
	}

	public void setBreakoutRoom(String breakoutRoom) {
		this.breakoutRoom = breakoutRoom;
	}

	public String getBreakoutRoomName() {
		return breakoutRoomName;
	}

	public void setBreakoutRoomName(String breakoutRoomName) {
		this.breakoutRoomName = breakoutRoomName;
	}

	public String getBreakoutSessionName() {
		return breakoutSessionName;
	}

	public void setBreakoutSessionName(String breakoutSessionName) {
		this.breakoutSessionName = breakoutSessionName;
	}

	public boolean isCompactMode() {
		return compactMode;
	}

	public void setCompactMode(boolean compactMode) {
		this.compactMode = compactMode;
	}
        
        @Override
        public boolean isLinked() {
            return isLinked;
        }

        /**
         * Changes only the flag; linkedPodId keeps its value, so the two can disagree until both
         * setters are called.
         */
        @Override
        public void setLinked(boolean isLinked) {
            this.isLinked = isLinked;
        }

        @Override
        public Integer getLinkedPodId() {
            return linkedPodId;
        }

        @Override
        public void setLinkedPodId(Integer linkedPodId) {
            this.linkedPodId = linkedPodId;
        }

        @Override
        public Integer getMainPodId() {
            return mainPodId;
        }

        @Override
        public void setMainPodId(Integer mainPodId) {
            this.mainPodId = mainPodId;
        }

	public PerClientProperties getClientProps() {
		return clientProps;
	}

	public void setClientProps(PerClientProperties clientProps) {
		this.clientProps = clientProps;
	}

	public PodIndexInfo getIndexInfo() {
		return indexInfo;
	}

	public void setIndexInfo(PodIndexInfo indexInfo) {
		this.indexInfo = indexInfo;
	}

	/**
	 * restoreData and dimension hold the same PodDimension type but in separate fields; setting
	 * one does not touch the other.
	 */
	public PodDimension getRestoreData() {
		return restoreData;
	}

	public void setRestoreData(PodDimension restoreData) {
		this.restoreData = restoreData;
	}

	/**
	 * The only layout getter marked as declared by IPod.
	 */
	@Override
	public PodDimension getDimension() {
		return dimension;
	}

	public void setDimension(PodDimension dimension) {
		this.dimension = dimension;
	}

	public long getDepth() {
		return depth;
	}

	public void setDepth(long depth) {
		this.depth = depth;
	}

	public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	public double getIntersectionPercentage() {
		return intersectionPercentage;
	}

	public void setIntersectionPercentage(double intersectionPercentage) {
		this.intersectionPercentage = intersectionPercentage;
	}

        /**
         * Leaves out clientProps, indexInfo, restoreData, dimension, depth, maximized and
         * intersectionPercentage, so two pods that print the same can still differ in layout.
         */
        @Override
        public String toString() {
            return "Pod{" +
                    "id=" + id +
                    ", type=" + type +
                    ", name='" + name + '\'' +
                    ", titleSuffix='" + titleSuffix + '\'' +
                    ", breakoutRoom='" + breakoutRoom + '\'' +
                    ", breakoutRoomName='" + breakoutRoomName + '\'' +
                    ", breakoutSessionName='" + breakoutSessionName + '\'' +
                    ", compactMode=" + compactMode +
                    ", isLinked=" + isLinked +
                    ", linkedPodId=" + linkedPodId +
                    ", mainPodId=" + mainPodId +
                    '}';
        }
}
