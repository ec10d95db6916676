/*
 * Stand-in for the renamed PDF viewer library's listener com.android.pdfviewer.listener.OnLoadCompleteListener,
 * written from its callers: called once the document is open, with its page count.
 */
package com.android.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
