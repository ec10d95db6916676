/*
 * Receives the result of the group info dialog and asks the picker's presenter to create a group
 * from the contacts captured when the listener was built.
 */
package app.contacts.select;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.bottemsheetdialog.InputGroupInfoDialogFragment;
import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;

import java.util.List;

public class GroupInfoListener implements InputGroupInfoDialogFragment.GroupInfoListener {

   public final ContactPickerActivity activity;
   public final List<Contacts> contacts;

   public GroupInfoListener(ContactPickerActivity activity, List<Contacts> selectedContacts) {
      this.activity = activity;
      // The list is stored by reference, so later changes to the selection list show up in the
      // group that is created.
      contacts = selectedContacts;
   }

   @Override
   public void onConfirm(String description, String group_name) {

      // The dialog passes the description first, but createGroup takes the name first, so the
      // arguments are swapped here.
      activity.presenter.createGroup(group_name, description, contacts);
   }

   /**
    * Cancelling creates nothing.
    */
   @Override
   public void onCancel() {

   }
}
