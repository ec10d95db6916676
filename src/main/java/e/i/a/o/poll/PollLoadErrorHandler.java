/*
 * Shared RxJava error consumer that discards every error, so a failed loadPolls shows nothing new.
 */
package e.i.a.o.poll;

import io.reactivex.functions.Consumer;

public final class PollLoadErrorHandler implements Consumer {

    public static final PollLoadErrorHandler INSTANCE = new PollLoadErrorHandler();

    private PollLoadErrorHandler() {
    }

    @Override
    public final void accept(Object it) {
        // errors are ignored
    }
}
