/*
 * Provides one shared RxJava error consumer, reached only through INSTANCE because the constructor
 * is private.
 */
package app.chat.files;

import io.reactivex.functions.Consumer;

// Ignores the error it receives.
public final class ThrowableSink implements Consumer<Throwable> {

   public static final ThrowableSink INSTANCE = new ThrowableSink();

   private ThrowableSink() {
   }

   @Override
   public final void accept(Throwable throwable) {
   }
}
