/*
 * Stand-in for the renamed PDF viewer library's listener com.android.pdfviewer.listener.OnPageScrollListener,
 * written from its callers: called while the document scrolls.
 */
package com.android.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
