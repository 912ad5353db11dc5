package com.adobe.connect.manager.Qos;

/**
 * Declares no methods, so it serves only as a marker type.
 */
public interface IQoSSender {

}
