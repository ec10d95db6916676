package app.media.previewer.recent;

import g.c.u.c_2;

/**
 * Shared instance whose accept ignores the throwable, so retry-upload failures go unreported.
 */
public final class StatusUpdateErrorConsumer implements c_2<Throwable> {

    public static final StatusUpdateErrorConsumer INSTANCE = new StatusUpdateErrorConsumer();

    private StatusUpdateErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
