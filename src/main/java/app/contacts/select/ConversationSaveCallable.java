/*
 * Holds a conversation in a Callable whose call passes it to ContactsPresenter.unwrapConversation
 * and then returns that same instance, not a new result.
 */
package app.contacts.select;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class ConversationSaveCallable implements Callable{
    private final Conversation conversation;

    public ConversationSaveCallable(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Object call() throws Exception {
        // Any exception from unwrapConversation propagates out of call, which declares throws
        // Exception.
        Conversation conversation = this.conversation;
        ContactsPresenter.unwrapConversation(conversation);
        return conversation;
    }
}
