/*
 * Shared stateless RxJava error handler that casts the Throwable and discards it; forwardFile uses
 * it.
 */
package app.ui.pdfviewer;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreA implements Consumer {
   public static final ErrorIgnoreA INSTANCE = new ErrorIgnoreA();

   private ErrorIgnoreA() {}

   @Override
   public final void accept(Object o) {
      Throwable it = (Throwable)o;
   }
}
