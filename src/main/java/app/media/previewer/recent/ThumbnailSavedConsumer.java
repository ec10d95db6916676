package app.media.previewer.recent;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * Shared instance whose accept ignores the saved-thumbnail result.
 */
public final class ThumbnailSavedConsumer implements Consumer<Serializable> {

    public static final ThumbnailSavedConsumer INSTANCE = new ThumbnailSavedConsumer();

    private ThumbnailSavedConsumer() {
        super();
    }

    @Override
    public final void accept(Serializable t) {
    }
}
