/*
 * Provides one shared RxJava Boolean consumer, reached only through INSTANCE because the
 * constructor is private.
 */
package app.chat.files;

import io.reactivex.functions.Consumer;

// Ignores the value it receives.
public final class BooleanIgnore implements Consumer<Boolean> {

   public static final BooleanIgnore INSTANCE = new BooleanIgnore();

   private BooleanIgnore() {
   }

   @Override
   public final void accept(Boolean value) {
   }
}
