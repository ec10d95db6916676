/*
 * Declares what a search-suggestion presenter offers its view. That covers filtering and
 * refreshing by query and message type, loading, clearing and recording suggestions, a map of
 * counts, and recent-file handling. It also covers reacting when a contact, phone friend, message
 * or search item is picked. It is parameterized by the view type it drives, bound through the base
 * Presenter.
 */
package app.recent;

import android.app.Activity;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;
import app.recent.item.FilterItem;
import app.recent.item.ListItem;
import chat.list.bot.BotMessageItem;
import chat.list.file.RecentFileItem;
import chat.list.message.MessageItem;

import java.util.Map;

public interface SearchSuggestPresenter<V extends SearchSuggestView> extends Presenter<V> {

    void clearSuggestions();

    void filterByType(String query, FilterItem.MessageTypeFilter typeFilter);

    Map<String, Integer> getCounts();

    void markRecentFile(RecentFile file);

    void onSelectionChanged(RecentFileItem item);

    void openRecentFile(Activity activity, RecentFile file);

    void refreshFilter(String query, FilterItem.MessageTypeFilter typeFilter);

    void reloadSuggestions();

    void removeRecentFile(RecentFile file);

    void selectContact(Contacts contacts);

    void selectMessageItem(MessageItem messageItem);

    void selectPhoneFriend(PhoneBookFriends phoneBookFriends);

    void selectSearchItem(BotMessageItem botMessageItem);

    void setLoading(boolean z);

    void recordSuggestion(String str, ListItem listItem);
}
