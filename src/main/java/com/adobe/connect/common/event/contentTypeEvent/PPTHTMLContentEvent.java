package com.adobe.connect.common.event.contentTypeEvent;

/**
 * Event keys for PPT and HTML slide content. They include slide index changes, shared-object sync
 * and requests for view metrics from the web view.
 */
public enum PPTHTMLContentEvent {

    PPT_EVENT,
    /**
     * CONTENT RELATED ACTION
     */
    LOAD_CONTENT,
    /**
     * ACTION FROM PPT/PDF/HTML GEstures
     */
    CALL_FN_ON_SLIDE_INSTANCE_WITH_PARAMS,
    /**
     * IS ALERTING LAYOUT TO BE SHOWN WHEN OVERLAY IS APPLIED
     */
    CONTENT_READY,
    /**
     * for altering about of way text when slide instances are changed
     */
    CONTENT_SLIDE_INDEX_CHANGED,
    /**
     * ppt event for status bar
     */
    PPT_CONTENT_BOTTOM_BAR,
    /**
     * SOsync request
     */
    PPT_CONTENT_SO_SYNC,
    /**
     *request for content view metrices from webview to store locally in scene manager
     */
    GET_VIEW_METRICS
}
