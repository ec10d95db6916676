/*
 * Callable that returns the conversation it was built with; createConversation wraps the newly
 * inserted conversation in it through Observable.fromCallable.
 */
package app.recall.detail;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class CreatedConversationCallable implements Callable {
    private final Conversation conversation;

    public CreatedConversationCallable(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Object call() {
        Conversation conversation = this.conversation;

        return conversation;
    }
}
