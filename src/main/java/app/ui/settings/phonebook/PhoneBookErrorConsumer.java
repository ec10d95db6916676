/*
 * Singleton error handler that casts its argument to a throwable and ignores it, so errors passed
 * here are silently dropped.
 */
package app.ui.settings.phonebook;

import io.reactivex.functions.Consumer;

public final class PhoneBookErrorConsumer implements Consumer {

    public static final PhoneBookErrorConsumer INSTANCE = new PhoneBookErrorConsumer();

    private PhoneBookErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable t = (Throwable) obj;
    }
}
