package app.calls.history;

import g.c.u.c_2;

/**
 * Single shared instance; the private constructor keeps it the only one.
 */
public final class NoOpErrorConsumer implements c_2 {
   public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

   private NoOpErrorConsumer() {
   }

   // Errors are deliberately ignored.
   @Override
   public final void accept(Object error) {
   }
}
