package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

/**
 * Shared instance whose accept ignores the throwable, so retry-upload failures go unreported.
 */
public final class StatusUpdateErrorConsumer implements Consumer<Throwable> {

    public static final StatusUpdateErrorConsumer INSTANCE = new StatusUpdateErrorConsumer();

    private StatusUpdateErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
