/*
 * Confirmation dialog for a phone-book row's cancel-request button: confirming passes the stored
 * contact to the owning adapter's onCancelRequest when that listener is set, and cancelling does
 * nothing.
 */
package app.contacts.adapter;

import android.content.Context;

import com.galdarel.messenger.data.db.table.Contacts;

import app.chat.base.ConfirmDialog;

public class CancelRequestDialog extends ConfirmDialog {

  public final ContactListAdapter.FriendViewHolder holder;
  public final Contacts contact;

  public CancelRequestDialog(
      ContactListAdapter.FriendViewHolder holder, Context context, Contacts contact) {
    super(context);
    this.holder = holder;
    this.contact = contact;
  }

  @Override
  public void onConfirm() {
    if (holder.adapter.contactActionListener != null)
      holder.adapter.contactActionListener.onCancelRequest(contact);
  }

  @Override
  public void onCancel() {}
}
