/*
 * Confirm dialog bound to the contact detail activity: cancelling does nothing, while confirming
 * passes the activity's current contact sipId and the code 29 to the activity presenter's
 * showMessage.
 */
package app.contact.detail;

import android.content.Context;

import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;

import app.chat.base.ConfirmDialog;

public class ContactDetailHelper extends ConfirmDialog {

    public final ContactDetailActivity activity;

    public ContactDetailHelper(ContactDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.activity.presenter.showMessage(this.activity.contact.sipId, 29);
    }
}
