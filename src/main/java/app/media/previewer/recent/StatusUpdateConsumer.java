package app.media.previewer.recent;

import g.c.u.c_2;

/**
 * Shared instance whose accept ignores the update result of retryUpload.
 */
public final class StatusUpdateConsumer implements c_2<Integer> {

    public static final StatusUpdateConsumer INSTANCE = new StatusUpdateConsumer();

    private StatusUpdateConsumer() {
        super();
    }

    @Override
    public final void accept(Integer num) {
    }
}
