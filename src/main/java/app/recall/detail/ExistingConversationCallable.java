/*
 * Callable that hands back the conversation it was built with; createConversation uses it to emit
 * a conversation already stored locally with an id above -1.
 */
package app.recall.detail;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class ExistingConversationCallable implements Callable {
    private final Conversation conversation;

    public ExistingConversationCallable(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Object call() {
        Conversation conversation = this.conversation;

        return conversation;
    }
}
