package app.chatbot;

import g.c.u.c_2;

/**
 * Accepts a Throwable and drops it.
 */
public final class ThrowableSilencer implements c_2 {
   public static final ThrowableSilencer INSTANCE = new ThrowableSilencer();

   private ThrowableSilencer() {
   }

   @Override
   public final void accept(Object value) {
      // The cast still checks the type: anything other than a Throwable throws.
      Throwable error = (Throwable)value;
   }
}
