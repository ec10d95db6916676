package app.chat.files;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BaseView;
import e.i.a.o.chat.items.ChatItem;

import java.util.List;

/**
 * Screen side driven by the presenter. The list methods take whole ChatItem lists, and
 * getStringRes expects a string resource id.
 */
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
}
