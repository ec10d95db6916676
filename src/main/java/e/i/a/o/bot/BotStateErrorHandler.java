package e.i.a.o.bot;

import g.c.u.c_2;

/**
 * Stateless error consumer; the one shared instance is passed wherever a bot state failure needs
 * no handling.
 */
public final class BotStateErrorHandler implements c_2 {

    public static final BotStateErrorHandler INSTANCE = new BotStateErrorHandler();

    private BotStateErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
