/*
 * Singleton RxJava Consumer whose accept casts the value to Boolean and does nothing more.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class BooleanNoop implements Consumer {
   public static final BooleanNoop INSTANCE = new BooleanNoop();

   private BooleanNoop() {
   }

   @Override
   public final void accept(Object value) {
      Boolean result = (Boolean)value;
   }
}
