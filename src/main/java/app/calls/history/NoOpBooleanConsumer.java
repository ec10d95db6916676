package app.calls.history;

import g.c.u.c_2;

/**
 * Shared stateless instance; the private constructor keeps it the only one.
 */
public final class NoOpBooleanConsumer implements c_2 {
   public static final NoOpBooleanConsumer INSTANCE = new NoOpBooleanConsumer();

   private NoOpBooleanConsumer() {
   }

   // The emitted value is deliberately ignored.
   @Override
   public final void accept(Object value) {
   }
}
