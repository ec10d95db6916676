package e.i.a.o.poll;

import g.c.u.c_2;

/**
 * Stateless error consumer; the one shared instance is passed wherever a vote failure needs no
 * handling.
 */
public final class PollVoteErrorHandler implements c_2 {

    public static final PollVoteErrorHandler INSTANCE = new PollVoteErrorHandler();

    private PollVoteErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
