package app.chat.files;

import g.c.u.c_2;

// Ignores the value it receives.
public final class BooleanDiscard implements c_2<Boolean> {

   /**
    * Shared single instance; the private constructor prevents creating others.
    */
   public static final BooleanDiscard INSTANCE = new BooleanDiscard();

   private BooleanDiscard() {
   }

   @Override
   public final void accept(Boolean value) {
   }
}
