/*
 * Shared stateless tap listener that hands each tap to PdfViewerActivity's static consumeTouch and
 * returns true to report the tap as handled.
 */
package app.ui.pdfviewer;

import android.view.MotionEvent;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import com.android.pdfviewer.listener.OnTapListener;

public final class PdfTouchListener implements OnTapListener {
   public static final PdfTouchListener INSTANCE = new PdfTouchListener();

   private PdfTouchListener() {}

   @Override
   public final boolean onTap(MotionEvent event) {
      PdfViewerActivity.consumeTouch(event);
      return true;
   }
}
