/*
 * Wraps a success report that can run later. It holds a conversation and passes it to onSuccess
 * when run. StartSingleChat builds it when getOwnedConversation yields an id above -1, and hands
 * it to launchInScope instead of calling onSuccess itself.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenConversationAction extends Lambda implements Function0 {
    public final Function1<Conversation, Unit> onSuccess;
    public final Conversation conversation;

    public OpenConversationAction(Function1<? super Conversation, Unit> onSuccess, Conversation conversation) {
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
