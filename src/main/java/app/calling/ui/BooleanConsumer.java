/*
 * Shared no-op consumer of Boolean values: the private constructor leaves INSTANCE as the only
 * instance, and accept does nothing.
 */
package app.calling.ui;

import io.reactivex.functions.Consumer;

public final class BooleanConsumer implements Consumer<Boolean> {

    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    @Override
    public final void accept(Boolean value) {
    }
}
