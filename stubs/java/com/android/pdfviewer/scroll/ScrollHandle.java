/*
 * Stand-in for the renamed PDF viewer library's scroll handle (com.android.pdfviewer.scroll.ScrollHandle),
 * written from its callers (PdfViewerActivity): b() hides the handle (a one-page document needs
 * none), e() hides it after a short delay (the reader's controls time out).
 */
package com.android.pdfviewer.scroll;

import com.android.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum, int pageCount);

    void show();

    void b();

    void e();
}
