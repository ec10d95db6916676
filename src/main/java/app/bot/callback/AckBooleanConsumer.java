package app.bot.callback;

import g.c.u.c_2;

/**
 * Shared singleton; casts the value to Boolean, then discards it.
 */
public final class AckBooleanConsumer implements c_2 {

    private AckBooleanConsumer() {
    }

    public static final AckBooleanConsumer INSTANCE = new AckBooleanConsumer();

    @Override
    public final void accept(Object obj) {
        Boolean it = (Boolean) obj;
    }
}
