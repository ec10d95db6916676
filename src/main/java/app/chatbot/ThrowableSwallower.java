/*
 * Singleton RxJava Consumer that swallows errors: each value is cast to Throwable and then ignored
 * entirely.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class ThrowableSwallower implements Consumer {
   public static final ThrowableSwallower INSTANCE = new ThrowableSwallower();

   private ThrowableSwallower() {
   }

   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
   }
}
