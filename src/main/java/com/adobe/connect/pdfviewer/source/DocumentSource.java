package com.adobe.connect.pdfviewer.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Provider for creation a new PdfDocument.
 *
 * @see FileSource
 */
public interface DocumentSource {

  /**
   * This method should create a new {@link PdfDocument} object from the given source.
   *
   * @param context
   * Context available to the source.
   * @param pdfiumCore
   * PDFium core to open file.
   * @param password
   * Password for protected files. Will be passed to {@link PdfiumCore#newDocument} method.
   */
  PdfDocument createDocument(Context context, PdfiumCore pdfiumCore, String password) throws
      IOException;
}
