/*
 * Behaves like ConversationCallable: call hands back the conversation given at construction,
 * unchanged, on every invocation.
 */
package app.contact.detail;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class ConversationSupplierCallable implements Callable<Conversation> {
    private final Conversation conversation;

    public ConversationSupplierCallable(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Conversation call() {
        return this.conversation;
    }
}
