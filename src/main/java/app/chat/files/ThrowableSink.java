package app.chat.files;

import g.c.u.c_2;

// Ignores the error it receives.
public final class ThrowableSink implements c_2<Throwable> {

   /**
    * Shared single instance; the private constructor prevents creating others.
    */
   public static final ThrowableSink INSTANCE = new ThrowableSink();

   private ThrowableSink() {
   }

   @Override
   public final void accept(Throwable throwable) {
   }
}
