/*
 * Shared RxJava Action whose run does nothing, for callers that must supply an action.
 */
package app.chatbot;

import io.reactivex.functions.Action;

public final class NoopRunnable implements Action {
   public static final NoopRunnable INSTANCE = new NoopRunnable();

   private NoopRunnable() {
   }

   @Override
   public final void run() {
   }
}
