/*
 * Requests the next page of contacts from the activity's presenter when the user scrolls to the
 * end of a list that is longer than the screen.
 */
package app.contacts.select;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;

public class ContactPickerScrollListener extends RecyclerView.OnScrollListener {

   public final ContactPickerActivity activity;

   public ContactPickerScrollListener(ContactPickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);

   }

   @Override
   public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);


      // These are fully visible positions, and RecyclerView returns -1 when none is fully visible.
      int firstVisibleItemPosition = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
      int lastVisibleItemPosition = activity.layoutManager.findLastCompletelyVisibleItemPosition();

      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      // Load the next page once the last item is fully visible and the list does not fit on screen
      if (!activity.isContactsLoading && !activity.isReady && layoutManager != null
            && (lastVisibleItemPosition - firstVisibleItemPosition) < activity.contactAdapter.getItemCount() - 1
            && layoutManager.findLastCompletelyVisibleItemPosition() == activity.contactAdapter.getItemCount() - 1) {
         // With 50 rows showing 30 to 49, the span 19 is below 49 and the last row is 49, so a
         // page loads. With 10 rows all on screen, 0 to 9, the span 9 is not below 9, so nothing
         // loads. A true isContactsLoading blocks repeat requests, and isReady, which is true
         // while a search query is non-empty, stops paging during a search.
         activity.presenter.loadNextPage();
      }
   }
}
