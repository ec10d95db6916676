package app.mediafiles.presenter;

import g.c.u.c_2;

public final class EmptyBooleanConsumer implements c_2 {
    public static final EmptyBooleanConsumer INSTANCE = new EmptyBooleanConsumer();

    private EmptyBooleanConsumer() {
    }

    /**
     * Ignores the result; a value that is not a Boolean makes the cast throw.
     */
    @Override
    public final void accept(Object value) {
        Boolean result = (Boolean) value;
    }
}
