/*
 * Butter Knife binding that assigns the alias fragment's view fields from the inflated layout and
 * attaches click handlers for clear, close and Continue. Clear empties the input. Close and
 * Continue both dismiss the dialog when it exists. Before dismissing, Continue hands the typed
 * alias to the contact detail screen through aliasListener: it either asks the presenter to update
 * the alias or updates the contact locally, depending on the contact's status. unbind releases the
 * fields and listeners and may run only once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SettingItem;

import app.contact.detail.EditAliasListener;

public class EditAliasDialogFragment_ViewBinding implements Unbinder {
  public EditAliasDialogFragment target;

  public View viewClearName;

  public View viewClose;

  public View viewContinue;

  @UiThread
  public EditAliasDialogFragment_ViewBinding(final EditAliasDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error naming the field when the id is missing or the view
    // has another type.
    target.clDialog = Utils.findRequiredViewAsType(source, R.id.cl_dialog, "field 'clDialog'", ConstraintLayout.class);
    target.edtInputAlias = Utils.findRequiredViewAsType(source, R.id.edt_input_alias, "field 'edtInputAlias'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear_name, "field 'imgClear' and method 'onClearName'");
    target.imgClear = Utils.castView(view, R.id.img_clear_name, "field 'imgClear'", ImageView.class);
    viewClearName = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Emptying the text fires the fragment's watcher, which hides this icon and disables
        // Continue.
        target.edtInputAlias.setText("");
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onCloseDialog'");
    Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        EditAliasDialogFragment.AliasEditListener listener = target.aliasListener;
        if (listener != null) {
          EditAliasListener editAliasListener = (EditAliasListener) listener;
        }
        // Close dismisses only when the fragment still has a dialog, so a tap after detach does
        // nothing.
        if (target.getDialog() != null) {
          target.getDialog().dismiss();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.cpb_continue, "field 'cpbContinue' and method 'onStartCreateGroup'");
    target.cpbContinue = Utils.castView(view, R.id.cpb_continue, "field 'cpbContinue'", CustomPrimaryButton.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        String alias = target.edtInputAlias.getText().toString();
        EditAliasDialogFragment.AliasEditListener listener = target.aliasListener;
        if (listener != null) {
          // Toggle state as 1 or 0; it becomes the contact's typeName and, as a boolean, the
          // presenter's phonebook flag and the activity's canCall.
          int isPhonebookName = target.stOptionPhonebook.isChecked ? 1 : 0;
          EditAliasListener editAliasListener = (EditAliasListener) listener;
          ContactDetailActivity activity = editAliasListener.activity;
          activity.canCall = isPhonebookName != 0;
          int contactType = editAliasListener.contact.status;
          // Status 4 or 2 takes the local path: the alias is stored as the activity's customAlias
          // and on the listener's contact, then shown with updateContact. Any other status, for
          // example 1, updates activity.contact's typeName and calls updateAlias with its sipId.
          if (contactType != 4 && contactType != 2) {
            Contacts contact = activity.contact;
            contact.typeName = isPhonebookName;
            activity.presenter.updateAlias(contact.sipId, alias, isPhonebookName != 0);
          } else {
            ContactDetailActivity detailActivity = editAliasListener.activity;
            detailActivity.customAlias = alias;
            Contacts listenerContact = editAliasListener.contact;
            listenerContact.alias = alias;
            detailActivity.updateContact(listenerContact, "");
          }
        }
        // Dismisses after either path, and also when no listener is set, so the typed alias is
        // then dropped.
        if (target.getDialog() != null) {
          target.getDialog().dismiss();
        }
      }
    });
    target.clOptionPhonebook = Utils.findRequiredViewAsType(source, R.id.cl_option_phonebook, "field 'clOptionPhonebook'", ConstraintLayout.class);
    target.tvPhonebookName = Utils.findRequiredViewAsType(source, R.id.tv_phonebook_name, "field 'tvPhonebookName'", TextView.class);
    target.stOptionPhonebook = Utils.findRequiredViewAsType(source, R.id.st_option_phonebook_name, "field 'stOptionPhonebook'", SettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAliasDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clDialog = null;
    target.edtInputAlias = null;
    target.imgClear = null;
    target.cpbContinue = null;
    target.clOptionPhonebook = null;
    target.tvPhonebookName = null;
    target.stOptionPhonebook = null;

    // The anonymous click handlers hold the fragment, so removing them stops the views from
    // keeping it reachable.
    viewClearName.setOnClickListener(null);
    viewClearName = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
