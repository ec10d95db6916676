package app.conversation.members;

import g.c.u.c_2;

public final class ErrorConsumer
 implements c_2 {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable)obj;
    }
}
