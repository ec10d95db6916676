package app.chatbot;

import g.c.u.c_2;

/**
 * Accepts a Long and drops it.
 */
public final class LongIgnorer implements c_2 {
   public static final LongIgnorer INSTANCE = new LongIgnorer();

   private LongIgnorer() {
   }

   @Override
   public final void accept(Object value) {
      // The cast still checks the type: anything other than a Long throws.
      Long result = (Long)value;
   }
}
