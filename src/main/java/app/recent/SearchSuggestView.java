/*
 * Declares the display calls a search-suggestion screen must support. These show result lists with
 * count maps and an active type filter or query, recent items and files, contact and conversation
 * matches, and an empty state, plus a label lookup by int. It extends BaseView, so implementers
 * also carry that base contract.
 */
package app.recent;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BaseView;
import app.recent.item.FilterItem;
import app.recent.item.ListItem;

import java.util.List;
import java.util.Map;

public interface SearchSuggestView extends BaseView {
    String getLabel(int i);

    void showContactMatch(Contacts contacts, PhoneBookFriends phoneBookFriends);

    void showConversation(Conversation conversation, String str, List<String> list, String str2);

    void showConversationHint(Conversation conversation, String str, List<String> list, String str2);

    void showConversationSummary(Conversation conversation);

    void showEmptyState();

    void showItems(List<ListItem> list);

    void showRecent(List<ListItem> list);

    void showRecentFile(RecentFile recentFile);

    void showResults(List<ListItem> list, Map<String, Integer> map, FilterItem.MessageTypeFilter messageTypeFilter);

    void showResultsForQuery(List<ListItem> list, Map<String, Integer> map, String str);
}
