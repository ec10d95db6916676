package app.chatbot;

import g.c.u.a;

/**
 * Shared instance whose run does nothing; use INSTANCE rather than new objects.
 */
public final class NoopRunnable implements a {
   public static final NoopRunnable INSTANCE = new NoopRunnable();

   private NoopRunnable() {
   }

   @Override
   public final void run() {
   }
}
