/*
 * Singleton RxJava Consumer whose accept casts to Throwable and then returns, so errors vanish
 * silently.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class ThrowableNoop implements Consumer {
   public static final ThrowableNoop INSTANCE = new ThrowableNoop();

   private ThrowableNoop() {
   }

   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
   }
}
