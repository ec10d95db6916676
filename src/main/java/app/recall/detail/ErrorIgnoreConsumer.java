/*
 * No-op singleton consumer; loadCallDetails uses it to drop errors for call kinds 1 and 2.
 */
package app.recall.detail;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoreConsumer implements Consumer {
    public static final ErrorIgnoreConsumer instance = new ErrorIgnoreConsumer();

    private ErrorIgnoreConsumer() {}

    @Override
    public final void accept(Object object1) { }
}
