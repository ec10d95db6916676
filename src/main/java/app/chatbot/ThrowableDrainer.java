package app.chatbot;

import g.c.u.c_2;

/**
 * Accepts a Throwable and drops it.
 */
public final class ThrowableDrainer implements c_2 {
   public static final ThrowableDrainer INSTANCE = new ThrowableDrainer();

   private ThrowableDrainer() {
   }

   @Override
   public final void accept(Object value) {
      // The cast still checks the type: anything other than a Throwable throws.
      Throwable error = (Throwable)value;
   }
}
