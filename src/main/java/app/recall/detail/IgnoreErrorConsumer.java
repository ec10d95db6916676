/*
 * No-op singleton consumer; loadCallDetails drops errors with it for call kinds other than 1 and
 * 2.
 */
package app.recall.detail;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() { }

    @Override
    public final void accept(Object object1) { }
}
