/*
 * Looks up the all-phonebook SettingItem row in the inflated layout for a
 * PhoneBookFilterBottomSheetDialog and keeps the dialog as its target.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;

public class PhoneBookFilterBottomSheetDialog_ViewBinding implements Unbinder {
  public PhoneBookFilterBottomSheetDialog target;

  @UiThread
  public PhoneBookFilterBottomSheetDialog_ViewBinding(PhoneBookFilterBottomSheetDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view there is not a SettingItem.
    SettingItem rowAllPhoneBook = Utils.findRequiredViewAsType(source, R.id.si_row_all_phonebook, "field 'siRowAllPhoneBook'", SettingItem.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
