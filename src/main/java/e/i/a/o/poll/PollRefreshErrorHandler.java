package e.i.a.o.poll;

import g.c.u.c_2;

/**
 * Stateless error consumer; the one shared instance is passed wherever a refresh failure needs no
 * handling.
 */
public final class PollRefreshErrorHandler implements c_2 {

    public static final PollRefreshErrorHandler INSTANCE = new PollRefreshErrorHandler();

    private PollRefreshErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
