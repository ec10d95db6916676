package app.recent;

import g.c.u.c_2;

/**
 * Stateless, so it is shared through INSTANCE. The private constructor keeps INSTANCE the only
 * instance.
 */
public final class NoOpBooleanConsumer implements c_2 {
    public static final NoOpBooleanConsumer INSTANCE = new NoOpBooleanConsumer();

    private NoOpBooleanConsumer() {
    }

    @Override // g.c.u.c_2
    public final void accept(Object obj) {
        // The value is only checked to be a Boolean and otherwise ignored.
        Boolean value = (Boolean) obj;
    }
}
