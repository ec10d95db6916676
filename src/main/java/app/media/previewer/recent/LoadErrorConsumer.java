/*
 * Stateless singleton error consumer for loadFilesForEntry; accept is empty, so a failed load
 * leaves the view without results.
 */
package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer<Throwable> {

    public static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    private LoadErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
