/*
 * Provides one shared RxJava Boolean consumer, reached only through INSTANCE because the
 * constructor is private.
 */
package app.chat.files;

import io.reactivex.functions.Consumer;

// Ignores the value it receives.
public final class BooleanDiscard implements Consumer<Boolean> {

   public static final BooleanDiscard INSTANCE = new BooleanDiscard();

   private BooleanDiscard() {
   }

   @Override
   public final void accept(Boolean value) {
   }
}
