package com.adobe.connect.pdfviewer.link;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.adobe.connect.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;

/**
 * Opens a web link in the browser and follows a link to another page of the document.
 */
public class DefaultLinkHandler implements LinkHandler {

    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void handleLinkEvent(PdfDocument.Link link) {
        String uri = link.getUri();
        Integer page = link.getDestPageIdx();
        if (uri != null && !uri.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                pdfView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No app on the device opens this link.
            }
        } else if (page != null) {
            pdfView.jumpTo(page);
        }
    }
}
