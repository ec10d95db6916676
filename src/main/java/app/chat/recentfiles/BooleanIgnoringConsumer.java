package app.chat.recentfiles;

import g.c.u.c_2;

public final class BooleanIgnoringConsumer
implements c_2 {
    public static final BooleanIgnoringConsumer INSTANCE = new BooleanIgnoringConsumer();

    private BooleanIgnoringConsumer() {
    }

    @Override
    public final void accept(Object object) {
        // The value is not used
        Boolean value = (Boolean) object;
    }
}
