/*
 * Defines what the recent-file presenter can ask the screen to do: show, append or update item
 * lists, open a file, switch the loading and empty states, and look up strings. The default
 * methods lower down forward to these abstract calls, so an implementer only writes the abstract
 * set plus what BaseView requires.
 */
package app.chat.files;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BaseView;
import e.i.a.o.chat.items.ChatItem;

import java.util.List;

public interface RecentFileView extends BaseView {

   void addFile(RecentFile file);

   void appendFiles(List<ChatItem> items);

   void dismissSearch();

   String getStringRes(@StringRes int resId);

   void hideLoading();

   void notifyItem(ChatItem item);

   void showEmpty();

   void showFiles(List<ChatItem> items);

   void showLoading();

   void updateFiles(List<ChatItem> items);

   // The presenter's names for the calls above.

   default void showItems(List<ChatItem> items) {
      showFiles(items);
   }

   default void replaceItems(List<ChatItem> items) {
      // Forwards to appendFiles, so what happens to rows already on screen is left to that method.
      appendFiles(items);
   }

   default void updateItems(List<ChatItem> items) {
      updateFiles(items);
   }

   default void openFile(RecentFile file) {
      addFile(file);
   }

   default void onLoadFailed() {
      // A failed load is shown as the empty state.
      showEmpty();
   }

   default void onItemsChanged() {
      dismissSearch();
   }

   default void updateHeader(ChatItem header) {
      notifyItem(header);
   }

   default String getString(@StringRes int resId) {
      return getStringRes(resId);
   }

   default void showError(String message) {
      // showErrorMessage comes from BaseView.
      showErrorMessage(message);
   }
}
