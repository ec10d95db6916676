/*
 * Callbacks the history presenter drives: replacing the shown items, reporting deleted or recalled
 * ids with their keyword, and showing a contact.
 */
package app.chat.history;

import com.galdarel.messenger.data.db.table.Contacts;

import app.chat.history.items.ChatItem;
import app.data.state.BaseView;

import java.util.List;

public interface ChatHistoryView extends BaseView {
    void showItems(List<ChatItem> chatItems);

    void onMessagesDeleted(String keyword, List<String> ids);

    void onMessagesRecalled(String keyword, List<String> messageIds);

    void showContact(Contacts owner);
}
