/*
 * Triggers paging for an AddContactActivity list. When the last row is fully visible, more results
 * remain and no load is running, it appends a null entry, which the adapter shows as a loading
 * row, and asks the presenter for more contacts.
 */
package app.contacts.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.addContact.AddContactActivity;

public class ContactScrollListener extends RecyclerView.OnScrollListener {
  public final AddContactActivity activity;

  public ContactScrollListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    int vpfirst = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
    int vplast = activity.layoutManager.findLastCompletelyVisibleItemPosition();
    // The size test skips lists that fit on screen: first 0, last 9 and 10 items give 9 < 9, which
    // is false, so no load starts.
    if (!activity.isLoadingMore &&
            (vplast - vpfirst < (activity.adapter.getItemCount() - 1))
            && activity.layoutManager.findLastCompletelyVisibleItemPosition() == activity.adapter.getItemCount() - 1
            && activity.hasMoreResults) {
      // a null entry is shown as the loading row
      ContactListAdapter adapter = activity.adapter;
      adapter.items.add(null);
      adapter.notifyItemInserted(adapter.items.size() - 1);
      activity.presenter.loadContacts();
      // The flag blocks repeat triggers while scrolling; this listener never clears it.
      activity.isLoadingMore = true;
    }
  }


}
