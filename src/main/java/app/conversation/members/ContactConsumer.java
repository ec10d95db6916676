/*
 * Adapts a java.util.function.Consumer to an RxJava Consumer. Each emitted item is cast to
 * Contacts and handed to the wrapped callback when one was given.
 */
package app.conversation.members;

import com.galdarel.messenger.data.db.table.Contacts;


import java.util.function.Consumer;

public final class ContactConsumer
 implements io.reactivex.functions.Consumer {
    private final Consumer callback;

    public ContactConsumer(Consumer callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        Consumer consumer = this.callback;
        // The cast runs before the null check, so an item that is not a Contacts throws
        // ClassCastException even when there is no callback.
        Contacts contacts = (Contacts) obj;
        if (consumer != null) {
            consumer.accept(contacts);
        }
    }
}
