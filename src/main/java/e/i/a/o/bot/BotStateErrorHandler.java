/*
 * Shared RxJava error consumer whose accept ignores every error, leaving the failing stream
 * silent.
 */
package e.i.a.o.bot;

import io.reactivex.functions.Consumer;

public final class BotStateErrorHandler implements Consumer {

    public static final BotStateErrorHandler INSTANCE = new BotStateErrorHandler();

    private BotStateErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
