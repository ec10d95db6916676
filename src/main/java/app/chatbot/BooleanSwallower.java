/*
 * RxJava Consumer singleton that swallows each Boolean it is given; a non-Boolean value fails the
 * cast.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class BooleanSwallower implements Consumer {
   public static final BooleanSwallower INSTANCE = new BooleanSwallower();

   private BooleanSwallower() {
   }

   @Override
   public final void accept(Object value) {
      Boolean result = (Boolean)value;
   }
}
