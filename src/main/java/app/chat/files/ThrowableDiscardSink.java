package app.chat.files;

import g.c.u.c_2;

// Ignores the error it receives.
public final class ThrowableDiscardSink implements c_2<Throwable> {

   /**
    * Shared single instance; the private constructor prevents creating others.
    */
   public static final ThrowableDiscardSink INSTANCE = new ThrowableDiscardSink();

   private ThrowableDiscardSink() {
   }

   @Override
   public final void accept(Throwable throwable) {
   }
}
