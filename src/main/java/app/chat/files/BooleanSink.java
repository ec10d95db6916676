/*
 * Provides one shared RxJava Boolean consumer, reached only through INSTANCE because the
 * constructor is private.
 */
package app.chat.files;

import io.reactivex.functions.Consumer;

// Ignores the value it receives.
public final class BooleanSink implements Consumer<Boolean> {

   public static final BooleanSink INSTANCE = new BooleanSink();

   private BooleanSink() {
   }

   @Override
   public final void accept(Boolean value) {
   }
}
