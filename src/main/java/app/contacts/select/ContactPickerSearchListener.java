/*
 * Passes search box text to the picker, updating the adapter's search text, the presenter's query
 * and the activity's isReady flag.
 */
package app.contacts.select;

import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;
import com.galdarel.messenger.ui.customview.SearchView;

public class ContactPickerSearchListener implements SearchView.SearchListener {

   public final ContactPickerActivity activity;

   public ContactPickerSearchListener(ContactPickerActivity activity) {
      this.activity = activity;


   }

   @Override
   public void onTextChanged2(String query) {

      activity.contactAdapter.searchText = query;
      activity.presenter.setQuery(query);
      // A non-empty query sets isReady and so stops paging in ContactPickerScrollListener, and
      // clearing the query allows paging again.
      activity.isReady = !query.isEmpty();
   }


   @Override
   public void onTextEdited(String query) {

   }

   @Override
   public void onFocusChanged(boolean hasFocus) {
      // Throwing null raises a NullPointerException if focus changes before the adapter exists;
      // otherwise focus changes do nothing.
      if (activity.contactAdapter == null)
         throw null;

   }
}
