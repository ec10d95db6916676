package app.recent;

import g.c.u.c_2;

/**
 * Stateless, so it is shared through INSTANCE. The private constructor keeps INSTANCE the only
 * instance.
 */
public final class NoOpBooleanAction implements c_2 {
    public static final NoOpBooleanAction INSTANCE = new NoOpBooleanAction();

    private NoOpBooleanAction() {
    }

    @Override // g.c.u.c_2
    public final void accept(Object obj) {
        // The value is only checked to be a Boolean and otherwise ignored.
        Boolean value = (Boolean) obj;
    }
}
