/*
 * Shared stateless RxJava error handler that casts the Throwable and discards it; loadConversation
 * uses it.
 */
package app.ui.pdfviewer;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreD implements Consumer {
   public static final ErrorIgnoreD INSTANCE = new ErrorIgnoreD();

   private ErrorIgnoreD() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
