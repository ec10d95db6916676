/*
 * Shaped like OpenConversationAction: it holds a conversation and passes it to onSuccess when run.
 * StartSingleChat builds it for a conversation the server just created, after storing it with
 * insertConversation.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenNewConversationAction extends Lambda implements Function0 {
    public final Function1<Conversation, Unit> onSuccess;
    public final Conversation conversation;

    public OpenNewConversationAction(Function1<? super Conversation, Unit> onSuccess, Conversation conversation) {
        super(0);
        this.onSuccess = (Function1<Conversation, Unit>) onSuccess;
        this.conversation = conversation;
    }

    @Override
    public Object invoke() {
        this.onSuccess.invoke(this.conversation);
        return Unit.INSTANCE;
    }
}
