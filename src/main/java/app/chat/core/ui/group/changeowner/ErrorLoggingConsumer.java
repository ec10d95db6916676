/*
 * Singleton RxJava error consumer used by loadParticipants; accept does nothing, so a failed
 * participant load is dropped without output.
 */
package app.chat.core.ui.group.changeowner;

import io.reactivex.functions.Consumer;

public final class ErrorLoggingConsumer implements Consumer<Throwable> {
    public static final ErrorLoggingConsumer INSTANCE = new ErrorLoggingConsumer();

    private ErrorLoggingConsumer() {
    }

    @Override
    public final void accept(Throwable objects) {
        // Errors are ignored
    }
}
