package com.adobe.connect.common.data;

/**
 * Whether a stored account is signed in on this device.
 */
public enum UserSignedInStatus {
    SIGNED_IN,
    SIGNED_OUT
}
