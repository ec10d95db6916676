/*
 * Shared RxJava Consumer that silences each Throwable handed to it: nothing is logged, stored or
 * rethrown.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class ThrowableSilencer implements Consumer {
   public static final ThrowableSilencer INSTANCE = new ThrowableSilencer();

   private ThrowableSilencer() {
   }

   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
   }
}
