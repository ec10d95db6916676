package app.ui.pdfviewer;

import g.c.u.c_2;

/**
 * Error handler for resendFile. It drops every throwable without reporting it.
 */
public final class ErrorIgnoreC implements c_2 {
   public static final ErrorIgnoreC INSTANCE = new ErrorIgnoreC();

   private ErrorIgnoreC() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
