/*
 * Connects the fragment's rvContactsList field to the RecyclerView with id rv_contacts_list in a
 * source view, and clears it on unbind, following ButterKnife's Unbinder contract.
 */
package com.galdarel.messenger.ui.contactsWaitingList.contactsList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ContactsListFragment_ViewBinding implements Unbinder {
  public ContactsListFragment target;

  @UiThread
  public ContactsListFragment_ViewBinding(ContactsListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView; the message names the field.
    target.rvContactsList = Utils.findRequiredViewAsType(source, R.id.rv_contacts_list, "field 'rvContactsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsListFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContactsList = null;
  }
}
