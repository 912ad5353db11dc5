package com.adobe.connect.pdfviewer.scroll;

import com.adobe.connect.pdfviewer.PDFView;

/**
 * A handle beside the pages that shows where the reader is in the document.
 */
public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void destroyLayout();

    /** position runs from 0 (first page) to 1 (end of the document). */
    void setScroll(float position);

    void setPageNum(int pageNum);
}
