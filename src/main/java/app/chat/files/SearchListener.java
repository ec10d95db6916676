/*
 * Connects the search view to the recent-file activity. Focus changes show or hide the focus
 * overlay and the cancel text together. Each query change stores the query as the activity's
 * search key and then passes it to the presenter.
 */
package app.chat.files;

import android.view.View;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.morerecentfile.MoreRecentFileActivity;

public class SearchListener implements SearchView.OnSearchListener {

   public final MoreRecentFileActivity activity;

   public SearchListener(MoreRecentFileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFocusChanged(boolean focused) {
      int visibility;
      // The overlay and cancel button always share the same
      // visibility.
      if (focused) {
         this.activity.viewSearchFocus.setVisibility(View.VISIBLE);
         visibility = View.VISIBLE;
      } else {
         this.activity.viewSearchFocus.setVisibility(View.GONE);
         visibility = View.GONE;
      }

      this.activity.tvCancelSearch.setVisibility(visibility);
   }

   @Override
   public void onQueryChanged(String query) {
      // query must be non-null. An emptied query shows the overlay again but leaves the cancel
      // text as it was.
      if (query.isEmpty()) {
         this.activity.viewSearchFocus.setVisibility(View.VISIBLE);
      }

      MoreRecentFileActivity activity = this.activity;
      // The key is stored before the presenter call, so the scroll listener stops paging as soon
      // as any text is entered.
      activity.searchKey = query;
      activity.presenter.setSearchQuery(false, query);
   }

   @Override
   public void onTextEdited(String text) {
   }
}
