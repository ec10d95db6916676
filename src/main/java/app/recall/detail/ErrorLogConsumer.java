/*
 * No-op singleton consumer; as loadContact's error handler, it leaves the view unchanged on
 * failure.
 */
package app.recall.detail;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() { }

    @Override
    public final void accept(Object object1) {
    }
}
