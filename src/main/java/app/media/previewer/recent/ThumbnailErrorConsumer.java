package app.media.previewer.recent;

import g.c.u.c_2;

/**
 * Shared instance whose accept ignores the throwable, so thumbnail save failures go unreported.
 */
public final class ThumbnailErrorConsumer implements c_2<Throwable> {

    public static final ThumbnailErrorConsumer INSTANCE = new ThumbnailErrorConsumer();

    private ThumbnailErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
