/*
 * Shared RxJava success consumer that casts each value to Integer and ignores it, so resendFile
 * relies only on the store update's side effects.
 */
package app.ui.pdfviewer;

import io.reactivex.functions.Consumer;

public final class IntegerIgnoreConsumer implements Consumer {
   public static final IntegerIgnoreConsumer INSTANCE = new IntegerIgnoreConsumer();

   private IntegerIgnoreConsumer() {}

   @Override
   public final void accept(Object o) {
      Integer it = (Integer)o;
   }
}
