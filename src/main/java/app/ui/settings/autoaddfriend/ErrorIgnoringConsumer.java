package app.ui.settings.autoaddfriend;

import g.c.u.c_2;

/**
 * Stateless error callback that drops every error it receives.
 */
public final class ErrorIgnoringConsumer implements c_2 {

    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
