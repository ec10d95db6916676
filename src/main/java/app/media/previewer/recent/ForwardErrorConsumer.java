package app.media.previewer.recent;

import g.c.u.c_2;

/**
 * Shared instance whose accept ignores the throwable, so openEntry failures never reach the view.
 */
public final class ForwardErrorConsumer implements c_2<Throwable> {

    public static final ForwardErrorConsumer INSTANCE = new ForwardErrorConsumer();

    private ForwardErrorConsumer() {
        super();
    }

    @Override
    public final void accept(Throwable t) {
    }
}
