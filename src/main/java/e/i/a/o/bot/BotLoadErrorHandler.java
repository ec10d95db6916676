/*
 * Shared RxJava error consumer that discards every error, so failed conversation loads leave the
 * view unchanged.
 */
package e.i.a.o.bot;

import io.reactivex.functions.Consumer;

public final class BotLoadErrorHandler implements Consumer {

    public static final BotLoadErrorHandler INSTANCE = new BotLoadErrorHandler();

    private BotLoadErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
