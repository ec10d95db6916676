/*
 * Alias-edit callback that only stores the contact detail activity and the contact being edited,
 * both set at construction and publicly readable.
 */
package app.contact.detail;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.bottemsheetdialog.EditAliasDialogFragment;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;

public class EditAliasListener implements EditAliasDialogFragment.AliasEditListener {

    public final ContactDetailActivity activity;
    public final Contacts contact;

    public EditAliasListener(ContactDetailActivity activity, Contacts contact) {
        this.activity = activity;
        this.contact = contact;
    }
}
