/*
 * Contract for the presenter driving the conversation list, bound to a ConversationView. In this
 * document addItem is called when a ConversationActionTask is confirmed, updateLastSeen when a
 * turn-off-notification date is picked, and setUnreadCount and setStatusText by
 * ConversationScrollListener once scrolling settles or the last row is fully shown.
 */
package app.conversation.ui;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.chat.items.ChatItem;
import app.data.state.Presenter;

public interface ConversationPresenter<V extends ConversationView> extends Presenter<V> {
    boolean canLoadMore();

    void showEmptyState();

    void setUnreadCount(int unreadConversationCount);

    void updateLastSeen(Conversation conversation, long currentDate);

    void addItem(ChatItem chatItem);

    void setNotificationOption(int position);

    void showMessage(int hintCode, String msg);

    void removeItem(ChatItem chatItem);

    void showDialog(boolean b, int number, String numberQr);

    void setStatusText(int position, String conversationNewState);

    void showProgress();

    void showContact(Contacts contact);

    void selectPosition(int position);

    void clearSelection();

    void showError(int throwable);

    void openConversation(Conversation conversationSafely);

    void togglePinConversation(Conversation conversationSafely);

    void deleteConversation(Conversation conversationSafely);

    void setSearchQuery(String text);

    void setSubtitle(final String subtitle);
}
