/*
 * Stand-in for the renamed PDF viewer library's listener com.android.pdfviewer.listener.OnErrorListener,
 * written from its callers: called when the document cannot be opened (PdfPasswordException when a password is needed or wrong).
 */
package com.android.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
