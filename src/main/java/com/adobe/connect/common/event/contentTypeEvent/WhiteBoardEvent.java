package com.adobe.connect.common.event.contentTypeEvent;

/**
 * Event keys for whiteboard pages and shapes. Each SHAPE_* constant reports one kind of change to
 * a single shape, so adds, removals, locks, properties, geometry and depth can be handled
 * separately.
 */
public enum WhiteBoardEvent {
        /**
         * WHITEBOARD EVENT
         */
        WB_EVENT,
        /**
         * PAGE CHANGED
         */
        PAGE_CHANGED,
        /**
         * MAIN SO updated
         */
        MAIN_SOSYNC_CHANGE,
        /**
         * SO data CHANGED
         */
        SO_DATA_CHANGED,
        /**
         * SHAPE data CHANGED
         */
        SHAPE_DATA_CHANGED,
        /**
         * When a new shape is added by any one
         */
        SHAPE_ADD,
        /**
         * Broadcast of change of lockState of a particular shape
         */
        SHAPE_LOCKSTATE_CHANGE,
        /**
         * Broadcast of change of properties like fillColor, fontstyle, etc of a particular shape
         */
        SHAPE_PROPERTIES_CHANGE,
        /**
         * Broadcast of change of position, size or rotation of a particular shape
         */
        SHAPE_POSITION_SIZE_ROTATION_CHANGE,
        /**
         * Broadcast of removal of a particular shape
         */
        SHAPE_REMOVE,
        /**
         * Broadcast of change of depth of a particular shape
         */
        SHAPE_DEPTH_CHANGED

}
