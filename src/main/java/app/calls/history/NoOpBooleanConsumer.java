/*
 * Provides one shared Consumer instance whose accept discards every value, for callers that need a
 * Consumer but ignore emissions.
 */
package app.calls.history;

import io.reactivex.functions.Consumer;

public final class NoOpBooleanConsumer implements Consumer {
   public static final NoOpBooleanConsumer INSTANCE = new NoOpBooleanConsumer();

   private NoOpBooleanConsumer() {
   }

   // The emitted value is deliberately ignored.
   @Override
   public final void accept(Object value) {
   }
}
