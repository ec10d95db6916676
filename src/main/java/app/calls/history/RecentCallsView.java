/*
 * Lists what the recent-calls screen must render: call lists, empty and loading states, a call
 * dialog, and opening a conversation.
 */
package app.calls.history;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;
import app.ui.recentcalls.items.RecentCallItem;

import java.util.List;

public interface RecentCallsView extends BaseView {
    void showRecentCalls(List<RecentCallItem> data);

    void showEmptyState();
    void openConversation(Conversation recentConversation);

    void showCallItems(List<RecentCallItem> data);

    void showCallDialog(String number, List<Contacts> contact1, int i);

    void showLoading();

    /**
     * By default, shows the given string resource id as a toast through BaseView's showToastId.
     */
    default void showError(int messageId) {
        showToastId(messageId);
    }
}
