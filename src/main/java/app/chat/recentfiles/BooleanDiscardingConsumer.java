package app.chat.recentfiles;

import g.c.u.c_2;

public final class BooleanDiscardingConsumer
implements c_2 {
    public static final BooleanDiscardingConsumer INSTANCE = new BooleanDiscardingConsumer();

    private BooleanDiscardingConsumer() {
    }

    @Override
    public final void accept(Object object) {
        // The value is not used
        Boolean value = (Boolean) object;
    }
}
