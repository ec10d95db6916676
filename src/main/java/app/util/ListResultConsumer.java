/*
 * Consumer that casts each received value to a List and passes it to a ResultCallback, skipping
 * the call when the callback is null.
 */
package app.util;

import app.ui.util.ResultCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListResultConsumer implements Consumer {
    private final ResultCallback callback;

    @Override
    public final void accept(Object value) {
        ResultCallback callback = this.callback;
        List list = (List)value;
        if (callback != null) {
            callback.onResult(list);
        }
    }

    public ListResultConsumer(ResultCallback callback) {
        this.callback = callback;
    }
}
