/*
 * Presenter contract for the bot notification list: loading a first page, refreshing, paging
 * further, clearing unread state and approving a user from a list item.
 */
package app.botnotification;

import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.Presenter;
import e.i.a.o.h.items.ListItem;

public interface BotNotificationPresenter<V extends BotNotificationView> extends Presenter<V> {
    void loadLatest(Conversation conversation);

    void refreshMessages(Conversation conversation);

    void loadMore(Conversation conversation);

    void clearUnread(ListItem messageModel);

    void approveUser(ListItem item);
}
