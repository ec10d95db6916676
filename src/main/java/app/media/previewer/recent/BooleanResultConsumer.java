/*
 * Stateless singleton consumer for the Boolean result of markFilesRead; accept has an empty body,
 * so the value is discarded.
 */
package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

public final class BooleanResultConsumer implements Consumer<Boolean> {

    public static final BooleanResultConsumer INSTANCE = new BooleanResultConsumer();

    private BooleanResultConsumer() {
        super();
    }

    @Override
    public final void accept(Boolean it) {
    }
}
