package app.chat.recentfiles;

import android.app.Activity;
import android.os.Bundle;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;
import e.i.a.o.chat.items.ChatItem;

/**
 * Presenter contract for the recent-files screen.
 */
public interface RecentFilesPresenter<V extends RecentFilesView> extends Presenter<V> {

    void loadRecentFiles();
    void countFilesByType();
    void refresh(int lastMessageId);
    void openFile(Activity activity, RecentFile recentFile);
    /**
     * filter decides whether a finished album triggers a refresh or a new search.
     */
    void onFileUpdated(RecentFile recentFile, Bundle progressBundle, String filter);
    void deleteLocalFile(ChatItem item);
    void search(boolean activateSearchMode, String query);
    void deleteItem(ChatItem item);
    void cancelTransfer(ChatItem item);
    void removeFileItem(ChatItem item);
    void refreshOnChange();
}
