/*
 * A single shared Rx consumer that takes a value, casts it to Throwable and then drops it, with no
 * logging and no rethrow.
 */
package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

public final class ErrorIgnorer implements Consumer {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();
    private ErrorIgnorer() { }
    // The error is deliberately ignored.
    @Override public final void accept(Object e) {
        Throwable error = (Throwable) e;
    }
}
