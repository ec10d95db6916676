package app.media.previewer.recent;

import g.c.u.c_2;

/**
 * Shared instance whose accept ignores the boolean that markFilesRead always emits.
 */
public final class BooleanResultConsumer implements c_2<Boolean> {

    public static final BooleanResultConsumer INSTANCE = new BooleanResultConsumer();

    private BooleanResultConsumer() {
        super();
    }

    @Override
    public final void accept(Boolean it) {
    }
}
