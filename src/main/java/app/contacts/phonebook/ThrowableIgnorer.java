/*
 * Shared singleton RxJava Consumer for error callbacks; accept casts its argument to Throwable and
 * does nothing more.
 */
package app.contacts.phonebook;

import io.reactivex.functions.Consumer;

// Error consumer that discards the error.
public final class ThrowableIgnorer implements Consumer {

    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

    private ThrowableIgnorer() {
    }

    @Override
    public final void accept(Object throwable) {
        Throwable error = (Throwable) throwable;
    }
}
