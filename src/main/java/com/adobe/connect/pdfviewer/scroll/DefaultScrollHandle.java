/*
 * Shows the page number in a label that is added to the PDFView and aligned to its right edge, and
 * moves that label down as the document scrolls. setupLayout stores the view and adds the label.
 * setScroll does nothing until setupLayout has run, and again after destroyLayout, which removes
 * the label and clears the stored view.
 */
package com.adobe.connect.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.connect.pdfviewer.PDFView;

/**
 * A page-number label at the right edge of the view that moves down as the document scrolls.
 */
public class DefaultScrollHandle extends TextView implements ScrollHandle {

    private PDFView pdfView;

    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        // Converts 6 density-independent pixels to pixels; at density 2 the padding is 12 px.
        int padding = Math.round(6 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        this.pdfView = pdfView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pdfView.addView(this, params);
    }

    @Override
    public void destroyLayout() {
        // A second call finds no view and does nothing.
        if (pdfView != null) pdfView.removeView(this);
        pdfView = null;
    }

    @Override
    public void setScroll(float position) {
        // With a view 1000 tall and a label 100 tall, position 0.5 gives y = 450. The max(0, …)
        // keeps y at 0 when the label is taller than the view.
        if (pdfView != null) setY(position * Math.max(0, pdfView.getHeight() - getHeight()));
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
