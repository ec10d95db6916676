/*
 * Binds the avatar, delete icon and name views of a selected-contact chip to its holder and undoes
 * that on unbind, which may be called once per binding.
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

public class ItemContactPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ItemContactPickerAdapter.ViewHolder target;

  @UiThread
  public ItemContactPickerAdapter$ViewHolder_ViewBinding(ItemContactPickerAdapter.ViewHolder target, View source) {
    this.target = target;

    // The avatar field is filled from the va_avatar_picker id; each lookup throws when the view is
    // absent or has the wrong type.
    target.avContactPicker = Utils.findRequiredViewAsType(source, R.id.va_avatar_picker, "field 'avContactPicker'", ViewAvatar.class);
    target.imgDeletePicker = Utils.findRequiredViewAsType(source, R.id.img_delete_picker, "field 'imgDeletePicker'", ImageView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
  }


  @Override
  @CallSuper
  public void unbind() {
    ItemContactPickerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.avContactPicker = null;
    target.imgDeletePicker = null;
    target.tvContactName = null;
  }
}
