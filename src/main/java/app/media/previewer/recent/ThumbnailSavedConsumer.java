package app.media.previewer.recent;

import g.c.u.c_2;

import java.io.Serializable;

/**
 * Shared instance whose accept ignores the saved-thumbnail result.
 */
public final class ThumbnailSavedConsumer implements c_2<Serializable> {

    public static final ThumbnailSavedConsumer INSTANCE = new ThumbnailSavedConsumer();

    private ThumbnailSavedConsumer() {
        super();
    }

    @Override
    public final void accept(Serializable t) {
    }
}
