package com.adobe.connect.pdfviewer;

import com.adobe.connect.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an open document laid out for a view: each page fitted to the view at zoom 1,
 * pages stacked along the swipe direction with a gap between them.
 */
public class PdfFile {

    private final PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private final List<Size> originalPageSizes = new ArrayList<>();
    private final List<SizeF> pageSizes = new ArrayList<>();
    private final boolean isVertical;
    private final int spacingPx;
    private SizeF maxPageSize = new SizeF(0, 0);
    private float documentLength = 0;

    PdfFile(PdfiumCore pdfiumCore, PdfDocument pdfDocument, FitPolicy fitPolicy, Size viewSize,
            boolean isVertical, int spacingPx) {
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
        this.isVertical = isVertical;
        this.spacingPx = spacingPx;
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < pdfiumCore.getPageCount(pdfDocument); i++) {
            Size size = pdfiumCore.getPageSize(pdfDocument, i);
            originalPageSizes.add(size);
            maxWidth = Math.max(maxWidth, size.getWidth());
            maxHeight = Math.max(maxHeight, size.getHeight());
        }
        // One ratio for all pages, taken from the widest (and tallest) page, so pages keep their
        // relative sizes.
        float ratio = maxWidth == 0 ? 0 : viewSize.getWidth() / (float) maxWidth;
        if (fitPolicy == FitPolicy.HEIGHT || (fitPolicy == FitPolicy.BOTH && maxHeight * ratio > viewSize.getHeight())) {
            ratio = maxHeight == 0 ? 0 : viewSize.getHeight() / (float) maxHeight;
        }
        for (Size size : originalPageSizes) {
            SizeF scaled = new SizeF(size.getWidth() * ratio, size.getHeight() * ratio);
            pageSizes.add(scaled);
            documentLength += isVertical ? scaled.getHeight() : scaled.getWidth();
        }
        maxPageSize = new SizeF(maxWidth * ratio, maxHeight * ratio);
        documentLength += spacingPx * Math.max(0, pageSizes.size() - 1);
    }

    public int getPagesCount() {
        return pageSizes.size();
    }

    /** The page size at zoom 1. */
    public SizeF getPageSize(int pageIndex) {
        return pageSizes.get(pageIndex);
    }

    public SizeF getScaledPageSize(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        return new SizeF(size.getWidth() * zoom, size.getHeight() * zoom);
    }

    /** The page size in points, from its pixel size at the given screen density. */
    public Size getOriginalPageSize(int pageIndex, int densityDpi) {
        Size size = originalPageSizes.get(pageIndex);
        return new Size(Math.round(size.getWidth() * 72f / densityDpi), Math.round(size.getHeight() * 72f / densityDpi));
    }

    public SizeF getMaxPageSize() {
        return maxPageSize;
    }

    /** The length of a page along the swipe direction. */
    public float getPageLength(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        return (isVertical ? size.getHeight() : size.getWidth()) * zoom;
    }

    public float getPageSpacing(int pageIndex, float zoom) {
        return pageIndex < pageSizes.size() - 1 ? spacingPx * zoom : 0;
    }

    /** Where the page starts along the swipe direction. */
    public float getPageOffset(int pageIndex, float zoom) {
        float offset = 0;
        for (int i = 0; i < pageIndex; i++) {
            offset += getPageLength(i, zoom) + spacingPx * zoom;
        }
        return offset;
    }

    public float getDocLen(float zoom) {
        return documentLength * zoom;
    }

    /** The page at a distance along the swipe direction. */
    public int getPageAtOffset(float offset, float zoom) {
        for (int i = 0; i < pageSizes.size(); i++) {
            if (offset < getPageOffset(i, zoom) + getPageLength(i, zoom) + spacingPx * zoom) return i;
        }
        return Math.max(0, pageSizes.size() - 1);
    }

    PdfDocument getPdfDocument() {
        return pdfDocument;
    }

    void dispose() {
        if (pdfDocument != null) pdfiumCore.closeDocument(pdfDocument);
        pdfDocument = null;
    }
}
