/*
 * Stateless singleton error consumer for markFilesRead; its empty accept discards any failure from
 * the message lookups.
 */
package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

public final class MarkReadErrorConsumer implements Consumer<Throwable> {

    public static final MarkReadErrorConsumer INSTANCE = new MarkReadErrorConsumer();

    private MarkReadErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
