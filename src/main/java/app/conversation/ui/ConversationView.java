/*
 * Operations the conversation presenter calls on its screen: showing, updating or replacing the
 * list rows, switching between loading, empty and content states, looking up string resources, and
 * opening, sharing or muting a conversation.
 */
package app.conversation.ui;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.Conversation;

import app.chat.adapter.rows.SearchRow;
import app.chat.items.ChatItem;
import app.chat.items.ConversationItem;
import app.data.state.BaseView;

import java.util.List;

public interface ConversationView extends BaseView {
    void showNewMessages();

    void showItems(List<ChatItem> users);

    String getString3(@StringRes int stringId);

    void hideLoading();

    void updateItem(int position, ConversationItem conversationItem);

    void setRefreshing(boolean b, boolean c);

    void showEmpty();

    void showContent();

    void showMembers(List<SearchRow> result);

    void setEnabled(boolean b);

    void showConversation(Conversation conversation);

    void setVisible(boolean visible);

    void shareConversation(Conversation conversation);

    void muteConversation(Conversation conversation);

    void updateItems(List<ChatItem> items);
}
