/*
 * Stand-in for com.github.barteksc:pdfium-android (com.shockwave.pdfium), whose native PDFium
 * library does not load on the JVM host: an open document, as the page sizes PdfiumCore read.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.List;

public class PdfDocument {

    /** Page sizes in points, one per page. */
    final List<float[]> pageSizes;

    PdfDocument(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }

    /** A link of a page: its rectangle in page points and its page or URI target. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public RectF getBounds() {
            return bounds;
        }
    }
}
