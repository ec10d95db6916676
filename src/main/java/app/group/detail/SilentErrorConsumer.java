/*
 * Rx consumer that casts what it receives to Throwable and discards it, so errors routed here are
 * swallowed; both static fields hold separate shared instances.
 */
package app.group.detail;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {
    public static final SilentErrorConsumer instance = new SilentErrorConsumer();
	public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
