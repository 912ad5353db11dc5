package com.adobe.connect.common.event.contentTypeEvent;

/**
 * Event keys for PDF content, from loading and download through to readiness. LOAD_CONTENT shares
 * its name with a PPTHTMLContentEvent constant, but constants of different enum types never
 * compare equal.
 */
public enum PDFContentEvent {
    /**
     * CONTENT RELATED ACTION
     */
    LOAD_CONTENT,
    /**
     * SOsync request
     */
    PDF_CONTENT_SO_SYNC,
    /**
     * ACTION FROM PPT/PDF/HTML GEstures
     */
    CALL_FN_ON_SLIDE_INSTANCE_WITH_PARAMS,
    /**
     * pdf event for status bar
     */
    PDF_EVENT,
    /**
     * pdf event for status bar
     */
    PDF_CONTENT_BOTTOM_BAR,
    /**
     * PDF memento data saved on server on slide changes
     */
    PDF_MEMENTO,
    /**
     * PDF memento data seen by individual for any action
     */
    INDIVIDUAL_CONTROL,
    /**
     * pdf loading event
     */
    LOADING_PDF_EVENT,
    /**
     * for downloading pdf event
     */
    PDF_FILE_DOWNLOADED,
    /**
     * for downloading pdf failed
     */
    PDF_FILE_DOWNLOAD_FAILED,
    /**
     * webview mock view created and started loading url.
     */
    PDF_MOCK_WEBVIEW_COMPLETED,
    /**
     * content ready to start showing on main screen.
     */
    PDF_CONTENT_READY

}
