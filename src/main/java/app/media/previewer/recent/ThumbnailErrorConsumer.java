package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

/**
 * Shared instance whose accept ignores the throwable, so thumbnail save failures go unreported.
 */
public final class ThumbnailErrorConsumer implements Consumer<Throwable> {

    public static final ThumbnailErrorConsumer INSTANCE = new ThumbnailErrorConsumer();

    private ThumbnailErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
