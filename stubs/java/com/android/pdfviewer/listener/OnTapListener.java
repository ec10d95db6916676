/*
 * Stand-in for the renamed PDF viewer library's listener com.android.pdfviewer.listener.OnTapListener,
 * written from its callers: called on a single tap on the document; true when the tap was handled.
 */
package com.android.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
