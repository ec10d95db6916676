/*
 * Confirmation dialog tied to one contact row: confirming passes the contact to the adapter's
 * action listener as a cancel request, and cancelling does nothing.
 */
package app.contacts.adapter;

import android.content.Context;

import com.galdarel.messenger.data.db.table.Contacts;

import app.chat.base.ConfirmDialog;

public class ContactActionTask extends ConfirmDialog {

  public final ContactListAdapter.ContactViewHolder owner;
  public final Contacts contact;

  @Override public void onConfirm() {
    // With no listener set, confirming has no effect.
    if (owner.adapter.contactActionListener != null) {
      owner.adapter.contactActionListener.onCancelRequest(contact);
    }
  }

  public ContactActionTask(ContactListAdapter.ContactViewHolder owner, Context context, Contacts contact) {
    super(context);
    this.owner = owner;
    this.contact = contact;
  }

  @Override public void onCancel() {

  }
}
