package app.media.previewer.recent;

import g.c.u.c_2;

/**
 * Shared instance whose accept ignores the throwable, so loadFilesForEntry failures never reach
 * the view.
 */
public final class LoadErrorConsumer implements c_2<Throwable> {

    public static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    private LoadErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
