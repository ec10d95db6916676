/*
 * Shared stateless RxJava error handler that casts the Throwable and discards it; resendFile uses
 * it.
 */
package app.ui.pdfviewer;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreC implements Consumer {
   public static final ErrorIgnoreC INSTANCE = new ErrorIgnoreC();

   private ErrorIgnoreC() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
