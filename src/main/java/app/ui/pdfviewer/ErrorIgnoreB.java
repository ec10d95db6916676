package app.ui.pdfviewer;

import g.c.u.c_2;

/**
 * Error handler for loadMessages. It drops every throwable without reporting it.
 */
public final class ErrorIgnoreB implements c_2 {
   public static final ErrorIgnoreB INSTANCE = new ErrorIgnoreB();

   private ErrorIgnoreB() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
