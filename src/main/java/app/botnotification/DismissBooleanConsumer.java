/*
 * Discards each Boolean it receives; the cast throws ClassCastException for any other value, and
 * the single shared INSTANCE is reused.
 */
package app.botnotification;

import io.reactivex.functions.Consumer;

public final class DismissBooleanConsumer implements Consumer {

    private DismissBooleanConsumer() {
    }

    public static final DismissBooleanConsumer INSTANCE = new DismissBooleanConsumer();

    @Override
    public final void accept(Object obj) {
        Boolean it = (Boolean) obj;
    }
}
