/*
 * Drives paging for the recent-file list. On each scroll it checks whether the final adapter row
 * is fully on screen and, if so, asks the presenter for more files through updateFileStatus. It
 * reads state kept on the activity: the layout manager, the loadingMore flag, the adapter with its
 * search state, and the search key.
 */
package app.chat.files;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.morerecentfile.MoreRecentFileActivity;

public class RecentFileScrollListener extends RecyclerView.OnScrollListener {

   public final MoreRecentFileActivity activity;

   public RecentFileScrollListener(MoreRecentFileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // These bounds come from the activity's layout manager. The list's own manager is fetched
      // again below, and it can be null when none is attached.
      int firstVisible = this.activity.layoutManager.findFirstCompletelyVisibleItemPosition();
      int lastVisible = this.activity.layoutManager.findLastCompletelyVisibleItemPosition();
      LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
      MoreRecentFileActivity activity = this.activity;
      // loadingMore is only read here, never set.
      if (!activity.loadingMore) {
         // The span test skips lists that already fit on screen. With 10 rows all fully visible,
         // first is 0 and last is 9, and 9 < 10 - 1 fails, so no load starts.
         MoreRecentFileAdapter adapter = activity.adapter;
         // Requests more files once the last item is fully visible, but not while searching.
         if (!adapter.searchState.expanded && layoutManager != null && lastVisible - firstVisible < adapter.getItemCount() - 1 && layoutManager.findLastCompletelyVisibleItemPosition() == this.activity.adapter.getItemCount() - 1) {
            // searchKey must be non-null, because isEmpty is called on it.
            if (!this.activity.searchKey.isEmpty()) {
               return;
            }

            activity = this.activity;
            activity.presenter.updateFileStatus(activity.type, activity.filterMode, activity.searchKey);
         }
      }

   }

   @Override
   public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }
}
