/*
 * Looks up the four views of a contact-picker row inside the given root view and stores them on
 * the holder's fields, then clears those same fields on unbind. Each lookup throws if the id is
 * missing or the view has another type, so the row layout must contain all four ids.
 */
package com.galdarel.messenger.ui.contactPicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class ContactPickerAdapter$ContactHolder_ViewBinding implements Unbinder {
  public ContactPickerAdapter.ContactHolder target;

  @UiThread
  public ContactPickerAdapter$ContactHolder_ViewBinding(ContactPickerAdapter.ContactHolder target, View source) {
    this.target = target;

    target.avContactPicker = Utils.findRequiredViewAsType(source, R.id.av_contact_picker, "field 'avContactPicker'", ViewAvatar.class);
    target.tvAliasName = Utils.findRequiredViewAsType(source, R.id.tv_alias_name, "field 'tvAliasName'", TextView.class);
    target.ivCheckSelected = Utils.findRequiredViewAsType(source, R.id.iv_check_selected, "field 'ivCheckSelected'", ImageView.class);
    target.tvIsEnable = Utils.findRequiredViewAsType(source, R.id.tv_is_enable, "field 'tvIsEnable'", TextView.class);
  }


  @Override
  @CallSuper
  public void unbind() {
    ContactPickerAdapter.ContactHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second call hits the exception above
    // instead of clearing twice.
    this.target = null;

    target.avContactPicker = null;
    target.tvAliasName = null;
    target.ivCheckSelected = null;
    target.tvIsEnable = null;
  }
}
