/*
 * Adapts a java.util.function.Consumer so it can receive Integer values as an RxJava Consumer.
 */
package app.chatbot;

import java.util.function.Consumer;

public final class IntConsumerWrapper implements io.reactivex.functions.Consumer {
   private final Consumer consumer;

   @Override
   public final void accept(Object value) {
      Consumer consumer = this.consumer;
      Integer count = (Integer)value;
      // The cast runs before this check, so a non-Integer value throws even when no target was
      // given.
      if (consumer != null) {
         consumer.accept(count);
      }

   }

   public IntConsumerWrapper(Consumer consumer) {
      this.consumer = consumer;
   }
}
