/*
 * Reacts when a contact is removed from the picker's selection. It takes the contact out of the
 * selected adapter and the activity's selectedContacts list. It then recomputes the add button,
 * the selected panel, the divider, the QR section and the empty layout from the count that
 * remains.
 */
package app.contacts.select;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;
import com.galdarel.messenger.ui.contactPicker.ContactPickerAdapter;

public class ContactSelectionListener implements ContactPickerAdapter.ContactSelectionListener {

   public final ContactPickerActivity activity;

   public ContactSelectionListener(ContactPickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onContactRemoved(Contacts contacts) {
      activity.binding.textView4.setVisibility(View.GONE);
      activity.selectedAdapter.removeContact(contacts);
      // The list's remove uses Contacts.equals and drops only the first match.
      activity.selectedContacts.remove(contacts);
      updateNavigationBarColor();
      // The button is enabled only for 1 to 199 selected contacts, so 0 or 200 disables it.
      activity.binding.tvAddMember.setEnableButton(activity.selectedContacts.size() > 0 && activity.selectedContacts.size() < 200);
      // The panel, divider and QR section show only while at least one contact remains selected.
      activity.binding.selectedPanel.setVisibility(activity.selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
      activity.binding.dividerBottom.setVisibility(activity.selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
      activity.binding.tvQrSection.setVisibility(activity.selectedContacts.size() > 0 ? View.VISIBLE : View.GONE);
      // The options view shows only for pickType 5 when at least one contact is still selected.
      activity.binding.emptyLayout.setVisibility(activity.selectedContacts.size() > 0 && activity.pickType == 5 ? View.VISIBLE : View.GONE);
      // For pickType 0 the button label goes back to the continue text after each removal.
      if (activity.pickType == 0) {
         activity.binding.tvAddMember.setButtonText(activity.getString(R.string.btn_continue));
      }
   }

   /**
    * The navigation bar turns transparent only once the selection is empty; otherwise its color is
    * left as it is.
    */
   private void updateNavigationBarColor() {
      if (activity.selectedContacts.size() == 0) {
         activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.transparent));
      }
   }
}
