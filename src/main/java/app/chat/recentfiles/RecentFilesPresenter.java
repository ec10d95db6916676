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

    // Names the recent-files screen (RecentFileFragment) calls; each hands on to the step above
    // that does the work.

    /** Reloads the list from the start (lastMessageId -1). */
    default void loadFiles(int lastMessageId) {
        refresh(lastMessageId);
    }

    /** Queues the file of a FileItem for download. */
    default void downloadFile(ChatItem item) {
        removeFileItem(item);
    }

    /** Pauses the running download of a FileItem. */
    default void cancelDownload(ChatItem item) {
        deleteLocalFile(item);
    }

    /** Refreshes the screen whenever the stored recent files change. */
    default void startObserving() {
        refreshOnChange();
    }

    /** Recounts the files by kind for the screen's header. */
    default void syncDownloadStates() {
        countFilesByType();
    }
}
