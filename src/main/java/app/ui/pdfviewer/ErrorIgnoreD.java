package app.ui.pdfviewer;

import g.c.u.c_2;

/**
 * Error handler for loadConversation. It drops every throwable without reporting it.
 */
public final class ErrorIgnoreD implements c_2 {
   public static final ErrorIgnoreD INSTANCE = new ErrorIgnoreD();

   private ErrorIgnoreD() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
