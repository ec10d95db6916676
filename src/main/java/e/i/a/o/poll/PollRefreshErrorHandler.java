/*
 * Shared RxJava error consumer whose accept ignores every error, leaving the failing stream
 * silent.
 */
package e.i.a.o.poll;

import io.reactivex.functions.Consumer;

public final class PollRefreshErrorHandler implements Consumer {

    public static final PollRefreshErrorHandler INSTANCE = new PollRefreshErrorHandler();

    private PollRefreshErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
