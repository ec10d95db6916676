/*
 * View contract the recent-call presenter drives: it shows the contact and detail list items,
 * opens a conversation or room call, and supplies localized strings by resource id.
 */
package app.recall.detail;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;
import app.conversation.item.ListItem;

import java.util.List;

public interface RecentCallView extends BaseView {
    void showContact(Contacts contact);

    String getStringById(@StringRes int res);

    void showCallDetails(List<ListItem> callDetails);

    void openConversation(Conversation conversation);

    void hideLoading();

    void openRoomCall(String roomId, List<Contacts> contacts, int type);
}
