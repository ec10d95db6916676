package app.chat.files;

import g.c.u.c_2;

// Ignores the value it receives.
public final class BooleanIgnore implements c_2<Boolean> {

   /**
    * Shared single instance; the private constructor prevents creating others.
    */
   public static final BooleanIgnore INSTANCE = new BooleanIgnore();

   private BooleanIgnore() {
   }

   @Override
   public final void accept(Boolean value) {
   }
}
