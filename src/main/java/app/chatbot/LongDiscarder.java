/*
 * Singleton RxJava Consumer that casts each value to Long and drops it.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class LongDiscarder implements Consumer {
   public static final LongDiscarder INSTANCE = new LongDiscarder();

   private LongDiscarder() {
   }

   @Override
   public final void accept(Object value) {
      Long result = (Long)value;
   }
}
