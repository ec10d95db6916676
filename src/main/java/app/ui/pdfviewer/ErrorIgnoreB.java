/*
 * Shared stateless RxJava error handler that casts the Throwable and discards it; loadMessages
 * uses it.
 */
package app.ui.pdfviewer;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreB implements Consumer {
   public static final ErrorIgnoreB INSTANCE = new ErrorIgnoreB();

   private ErrorIgnoreB() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
