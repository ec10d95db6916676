/*
 * Shared RxJava error consumer whose accept ignores every error, leaving the failing stream
 * silent.
 */
package e.i.a.o.poll;

import io.reactivex.functions.Consumer;

public final class PollVoteErrorHandler implements Consumer {

    public static final PollVoteErrorHandler INSTANCE = new PollVoteErrorHandler();

    private PollVoteErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
