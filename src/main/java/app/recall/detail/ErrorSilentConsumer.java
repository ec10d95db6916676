/*
 * No-op singleton consumer that drops errors from the message removal deleteCall starts.
 */
package app.recall.detail;

import io.reactivex.functions.Consumer;

public final class ErrorSilentConsumer implements Consumer {
    public static final ErrorSilentConsumer instance = new ErrorSilentConsumer();

    private ErrorSilentConsumer() { }

    @Override
    public final void accept(Object object1) {
    }
}
