/*
 * Wraps a conversation fixed at construction as a Callable; each call returns that same instance,
 * null included.
 */
package app.contact.detail;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class ConversationCallable implements Callable<Conversation> {
    private final Conversation conversation;

    public ConversationCallable(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Conversation call() {
        return this.conversation;
    }
}
