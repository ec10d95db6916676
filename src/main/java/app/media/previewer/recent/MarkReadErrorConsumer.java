package app.media.previewer.recent;

import g.c.u.c_2;

/**
 * Shared instance whose accept ignores the throwable, so mark-read failures go unreported.
 */
public final class MarkReadErrorConsumer implements c_2<Throwable> {

    public static final MarkReadErrorConsumer INSTANCE = new MarkReadErrorConsumer();

    private MarkReadErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
