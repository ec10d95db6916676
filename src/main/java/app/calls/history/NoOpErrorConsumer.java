/*
 * Provides one shared Consumer instance whose accept discards every error, for callers that need
 * an error Consumer.
 */
package app.calls.history;

import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer implements Consumer {
   public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

   private NoOpErrorConsumer() {
   }

   // Errors are deliberately ignored.
   @Override
   public final void accept(Object error) {
   }
}
