package app.ui.pdfviewer;

import g.c.u.c_2;

/**
 * Error handler for forwardFile. It drops every throwable without reporting it.
 */
public final class ErrorIgnoreA implements c_2 {
   public static final ErrorIgnoreA INSTANCE = new ErrorIgnoreA();

   private ErrorIgnoreA() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
