/*
 * Marks whether a connection error concerns subscribing, publishing, or NONE.
 */
package com.adobe.connect.common.constants;

public enum WebRTCConnnectionError {
    SUBSCRIBE,
    PUBLISH,
    NONE
}
