/*
 * RxJava Consumer singleton that receives a Throwable and discards it without logging or
 * rethrowing.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class ThrowableDrainer implements Consumer {
   public static final ThrowableDrainer INSTANCE = new ThrowableDrainer();

   private ThrowableDrainer() {
   }

   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
   }
}
