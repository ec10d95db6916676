package app.ui.settings.phonebook;

import g.c.u.c_2;

/**
 * Stateless error callback for the reset check that drops every error.
 */
public final class PhoneBookErrorConsumer implements c_2 {

    public static final PhoneBookErrorConsumer INSTANCE = new PhoneBookErrorConsumer();

    private PhoneBookErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable t = (Throwable) obj;
    }
}
