/*
 * Stand-in for the renamed PDF library's password error (com.android.pdfium.PdfPasswordException),
 * written from its callers: the PDF viewer stand-in (com.android.pdfviewer.PDFView) reports it to
 * the error listener when a document needs a password and none or a wrong one was given.
 */
package com.android.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException() {
        super("Password required or incorrect password.");
    }

    public PdfPasswordException(Throwable cause) {
        super("Password required or incorrect password.", cause);
    }
}
