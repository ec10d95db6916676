/*
 * Stand-in for the renamed PDF viewer library's listener com.android.pdfviewer.listener.OnPageErrorListener,
 * written from its callers: called when one page cannot be drawn.
 */
package com.android.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
