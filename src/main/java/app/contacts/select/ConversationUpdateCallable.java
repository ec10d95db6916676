/*
 * Holds a conversation in a Callable whose call passes it to
 * ContactsPresenter.unwrapConversationOrThrow and returns that same instance.
 */
package app.contacts.select;

import com.galdarel.messenger.data.db.table.Conversation;

import java.util.concurrent.Callable;

public final class ConversationUpdateCallable implements Callable{
    private final Conversation conversation;

    public ConversationUpdateCallable( Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final Object call() throws Exception {
        Conversation conversation = this.conversation;
        // Any exception thrown here leaves call before the return, so the caller gets the failure
        // instead of the conversation.
        ContactsPresenter.unwrapConversationOrThrow(conversation);
        return conversation;
    }
}
