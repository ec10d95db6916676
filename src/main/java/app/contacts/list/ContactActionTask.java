/*
 * Confirmation dialog bound to one contact and the list row holder that opened it. When the user
 * confirms, onConfirm follows the holder's adapter to its phone book listener and passes the
 * contact to the owning fragment's presenter; cancelling does nothing.
 */
package app.contacts.list;

import android.content.Context;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.contactsWaitingList.contactsList.ContactsListFragment;

import app.chat.base.ConfirmDialog;

public class ContactActionTask extends ConfirmDialog {

    public final ContactsAdapter.ContactHolder listener;
    public final Contacts contact;

    public ContactActionTask(ContactsAdapter.ContactHolder contactHolder, Context context, Contacts contact) {
        super(context);
        this.listener = contactHolder;
        this.contact = contact;
    }

    @Override
    public void onConfirm() {
        ContactsAdapter.PhoneBookListener phoneBookListener = this.listener.adapter.phoneBookListener;
        // An adapter with no phone book listener makes confirming a no-op.
        if (phoneBookListener != null) {
            // The cast below assumes the listener is the fragment's PhoneBookListenerImpl; any other
            // implementation throws ClassCastException.
            Contacts contact = this.contact;
            ((ContactsListFragment.PhoneBookListenerImpl) phoneBookListener).fragment.presenter.onContactConfirmed(contact);
        }
    }

    @Override
    public void onCancel() {

    }
}
