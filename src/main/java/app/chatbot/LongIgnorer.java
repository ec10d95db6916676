/*
 * Shared RxJava Consumer whose accept takes a Long and ignores it.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class LongIgnorer implements Consumer {
   public static final LongIgnorer INSTANCE = new LongIgnorer();

   private LongIgnorer() {
   }

   @Override
   public final void accept(Object value) {
      Long result = (Long)value;
   }
}
