/*
 * Supplies PDFium with a document from a java.io.File, opened read-only and using the caller's
 * password.
 */
package com.adobe.connect.pdfviewer.source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

/**
 * File {@link DocumentSource} for creation new {@link PdfDocument}
 */
public class FileSource implements DocumentSource {

  private File file;

  public FileSource(File file) {
    this.file = file;
  }
  /**Releases the reference to the file**/
  public void releaseFileSource(){
    file=null;
  }
  @Override
  public PdfDocument createDocument(Context context, PdfiumCore core, String password)
      throws IOException {
    // Each call opens a new read-only descriptor on the current file and hands it to the core with
    // the password.
    return core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
        password);
  }
}
