/*
 * Declares the presenter contract for the recent-file screen, bound to a view type that extends
 * RecentFileView. Most refresh calls take the same three values the activity holds, namely file
 * type, filter mode and search key, and the activity, its scroll listener and its confirmation
 * dialogs pass them in.
 */
package app.chat.files;

import android.app.Activity;
import android.os.Bundle;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.Presenter;
import e.i.a.o.chat.items.ChatItem;

public interface RecentFilePresenter<V extends RecentFileView> extends Presenter<V> {

   void insertItem(ChatItem item);

   void openFile(Activity activity, RecentFile file);

   void openItem(ChatItem item);

   void removeItem(ChatItem item);

   void restoreState(Bundle state, String key);

   /**
    * The refresh flag comes before the query; SearchListener passes false on every query change.
    */
   void setSearchQuery(boolean refresh, String query);

   void showDialogRes(int resId);

   void showItemDetail(ChatItem item);

   void showNoticeRes(int resId);

   void showToastRes(int resId);

   void updateCount(int type, int filterMode);

   /**
    * The scroll listener calls this to page in more files once the final row becomes fully
    * visible.
    */
   void updateFileStatus(int type, int filterMode, String searchKey);

   void updateItem(ChatItem item);

   /**
    * Runs when the sync confirmation dialog is confirmed.
    */
   void updatePercent(int type, int filterMode, String searchKey);

   void updateProgress(int type, int filterMode);

   /**
    * Runs when the load confirmation dialog is confirmed.
    */
   void updateStatus(int type, int filterMode, String searchKey);

   void updateTitle(int type, int filterMode, String searchKey);

   // The implementation's names (ChatFilesPresenter overrides these; the calls above hand on to them).

   void loadCategory(int category);

   void setStatus(int status);

   void setCategory(int category);

   void loadFiles(int category, int status);

   void reloadFiles(int category, int status);

   void loadMore(int category, int status, String query);

   void search(boolean needsDebounce, String query);

   void pauseDownload(ChatItem item);

   void deleteFiles(ChatItem item);

   void downloadFile(ChatItem item);

   void deleteAll(int category, int status, String query);

   void downloadAll(int category, int status, String query);

   void markAllRead(int category, int status, String query);

   void downloadAlbum(ChatItem item);

   void refreshHeader(ChatItem item);
}
