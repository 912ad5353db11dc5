package com.adobe.connect.common.event;

/**
 * 
 * Marker for object listener. Must use this interface for defining listener.
 */
public interface IListener {
}
