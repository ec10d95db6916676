/*
 * Callbacks the recent-files presenter makes on the ui scheduler. They cover full list
 * replacement, in-place updates, header counts, errors, and getLocalizedString, which
 * getConversationName uses to build entry titles.
 */
package app.chat.recentfiles;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BaseView;
import e.i.a.o.chat.items.ChatItem;

import java.util.List;

public interface RecentFilesView extends BaseView {

    void showItems(List<ChatItem> items);
    void hideLoading();
    void updateItems(List<ChatItem> items);
    void showActionSuccess();
    void showCounts(int all, int images, int videos, int files);
    void openFileView(RecentFile recentFile);
    void showSearchResults(List<ChatItem> items);
    void hideProgress();
    String getLocalizedString(@StringRes int stringResId);
    void refreshList();
}
