package app.ui.pdfviewer;

import android.view.MotionEvent;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import e.b.b.k.j_2;

/**
 * Always returns true, so every touch event counts as handled.
 */
public final class PdfTouchListener implements j_2 {
   public static final PdfTouchListener INSTANCE = new PdfTouchListener();

   private PdfTouchListener() {}

   @Override
   public final boolean a(MotionEvent event) {
      PdfViewerActivity.consumeTouch(event);
      return true;
   }
}
