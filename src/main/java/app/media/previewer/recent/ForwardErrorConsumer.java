/*
 * Stateless singleton error consumer used by openEntry; its empty accept discards the error, so
 * the view gets no callback.
 */
package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

public final class ForwardErrorConsumer implements Consumer<Throwable> {

    public static final ForwardErrorConsumer INSTANCE = new ForwardErrorConsumer();

    private ForwardErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
