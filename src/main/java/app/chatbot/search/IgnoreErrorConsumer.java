package app.chatbot.search;

import g.c.u.c_2;

/**
 * Shared sink that drops every Throwable. The constructor is private, so use INSTANCE.
 */
public final class IgnoreErrorConsumer implements c_2<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }


    @Override
    public void accept(Throwable e) {
        // errors are ignored
    }
}
