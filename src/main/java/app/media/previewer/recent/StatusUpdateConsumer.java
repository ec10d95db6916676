package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

/**
 * Shared instance whose accept ignores the update result of retryUpload.
 */
public final class StatusUpdateConsumer implements Consumer<Integer> {

    public static final StatusUpdateConsumer INSTANCE = new StatusUpdateConsumer();

    private StatusUpdateConsumer() {
        super();
    }

    @Override
    public final void accept(Integer num) {
    }
}
