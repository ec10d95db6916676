package e.i.a.o.bot;

import g.c.u.c_2;

/**
 * Stateless error consumer; the shared instance is passed where a bot load failure needs no
 * handling.
 */
public final class BotLoadErrorHandler implements c_2 {

    public static final BotLoadErrorHandler INSTANCE = new BotLoadErrorHandler();

    private BotLoadErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
