package app.ringtone.presenter;

import g.c.u.c_2;

/**
 * Stateless error sink that drops every Throwable passed to accept, so one shared instance serves
 * all callers.
 */
public final class IgnoreErrorConsumer implements c_2<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
