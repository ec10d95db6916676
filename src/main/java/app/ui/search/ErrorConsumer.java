/*
 * Stateless singleton for RxJava error callbacks; accept only casts its argument to Throwable, so
 * a non-Throwable argument throws ClassCastException.
 */
package app.ui.search;

import io.reactivex.functions.Consumer;

// RX 错误回调；忽略错误
public final class ErrorConsumer implements Consumer {
    public static final app.ui.search.ErrorConsumer INSTANCE = new app.ui.search.ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable t = (Throwable) obj;
    }
}
