package com.adobe.connect.pdfviewer.link;

import com.shockwave.pdfium.PdfDocument;

/**
 * Called by PDFView when a tap lands on a link of a page.
 */
public interface LinkHandler {
    void handleLinkEvent(PdfDocument.Link link);
}
