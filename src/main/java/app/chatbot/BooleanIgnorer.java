package app.chatbot;

import g.c.u.c_2;

/**
 * Accepts a Boolean and drops it.
 */
public final class BooleanIgnorer implements c_2 {
   public static final BooleanIgnorer INSTANCE = new BooleanIgnorer();

   private BooleanIgnorer() {
   }

   @Override
   public final void accept(Object value) {
      // The cast still checks the type: anything other than a Boolean throws.
      Boolean result = (Boolean)value;
   }
}
