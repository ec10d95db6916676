package app.group.detail;

import com.galdarel.messenger.data.db.table.Conversation;

/**
 * What a delayed leave notice needs: the presenter whose view gives the service, and the
 * conversation that was left.
 */
public class RemoteNotifyHolder {
    public final GroupConversationPresenter outer;
    public final Conversation messageId;

    public RemoteNotifyHolder(GroupConversationPresenter outer, Conversation conversation) {
        this.outer = outer;
        this.messageId = conversation;
    }
}
