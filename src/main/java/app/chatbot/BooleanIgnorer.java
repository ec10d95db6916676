/*
 * Shared RxJava Consumer that accepts a Boolean and ignores it; the private constructor leaves
 * INSTANCE as the only instance.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class BooleanIgnorer implements Consumer {
   public static final BooleanIgnorer INSTANCE = new BooleanIgnorer();

   private BooleanIgnorer() {
   }

   @Override
   public final void accept(Object value) {
      Boolean result = (Boolean)value;
   }
}
