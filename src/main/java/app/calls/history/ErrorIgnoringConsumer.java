/*
 * Swallows any Throwable passed to it. The private constructor leaves the shared, stateless
 * instance as the only one.
 */
package app.calls.history;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer implements Consumer<Throwable> {
        @Override
        public final void accept(Throwable throwable) {
            /* no-op */
        }

        private ErrorIgnoringConsumer() {
        }

        public static final ErrorIgnoringConsumer instance = new ErrorIgnoringConsumer();
    }
