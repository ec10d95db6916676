/*
 * Stand-in for the renamed PDF viewer library's listener com.android.pdfviewer.listener.OnPageChangeListener,
 * written from its callers: called when another page comes into view, and once after loading.
 */
package com.android.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
