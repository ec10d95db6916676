/*
 * Handles scroll events of the recent-calls list of a RecentCallFragment, reading and writing that
 * fragment's fields directly. On each scroll it may call the presenter when the list nears its
 * end, and it shows or hides the main activity's header divider depending on how far the list has
 * scrolled.
 */
package app.calls.history;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.recentCall.RecentCallFragment;

public class RecentCallScrollListener extends RecyclerView.OnScrollListener {
   public final RecentCallFragment fragment;

   public RecentCallScrollListener(RecentCallFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }

   @Override
   public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // These positions come from the fragment's layout manager, while the end-of-list check below
      // uses the RecyclerView's own manager.
      int firstVisible = this.fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
      int lastVisible = this.fragment.layoutManager.findLastCompletelyVisibleItemPosition();
      LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
      // Request the next page once the second-to-last item comes into view.
      if (!this.fragment.loadingShown && !this.fragment.adapter.filterState.checked && layoutManager != null && lastVisible - firstVisible < this.fragment.adapter.getItemCount() - 1 && layoutManager.findLastVisibleItemPosition() == this.fragment.adapter.getItemCount() - 2) {
         RecentCallFragment loadingFragment = this.fragment;
         // The presenter receives the filter count and the current search query.
         loadingFragment.presenter.showDeleteDialog(loadingFragment.adapter.filterState.count, loadingFragment.searchQuery);
      }

      // Show the header divider only while the list is scrolled past the header height.
      RecentCallFragment current;
      // getDimension gives pixels as a float; the cast drops the fraction before comparing with
      // the absolute scroll offset.
      if (Math.abs(recyclerView.computeVerticalScrollOffset()) >= (int)this.fragment.getActivity().getResources().getDimension(R.dimen.header_height)) {
         current = this.fragment;
         // The cached state means setVisibility runs only on a change.
         if (current.headerLineVisibility == View.GONE) {
            current.headerLineVisibility = View.VISIBLE;
            current = this.fragment;
            ((MainActivity)current.getActivity()).viewMainHeaderLine.setVisibility(current.headerLineVisibility);
         }
      } else {
         current = this.fragment;
         if (current.headerLineVisibility == View.VISIBLE) {
            // Hiding follows the same pattern: the fragment field changes first, then the
            // activity's divider takes its value.
            current.headerLineVisibility = View.GONE;
            current = this.fragment;
            ((MainActivity)current.getActivity()).viewMainHeaderLine.setVisibility(current.headerLineVisibility);
         }
      }

   }
}
