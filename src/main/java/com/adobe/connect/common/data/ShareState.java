/*
 * The loading stages and content kinds a share view can be in. No values are attached to the
 * constants.
 */
package com.adobe.connect.common.data;

public enum ShareState {
    SHARE_INIT,
    LOADING,
    UNSUPPORTED,
    CONTENT_LANDING,
    PPTLOADER,
    SCREEN_SHARE,
    IMAGE_LOADER,
    MEDIA_LOADER,
    PDF_LOADER,
    SCREEN_SHARE_WEBRTC,
    WB_SHARE,
    CUSTOM_CONTENT_EVENT
}
