/*
 * Binds the views of a ForwardItemSelectedHolder row by ID and clears them again in unbind. The
 * constructor uses findRequiredViewAsType, which throws if a view is missing or of the wrong type.
 * The delete icon is only checked for presence, not stored in a field.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class ForwardItemSelectedAdapter$ForwardItemSelectedHolder_ViewBinding implements Unbinder {
  public ForwardItemSelectedAdapter.ForwardItemSelectedHolder target;

  @UiThread
  public ForwardItemSelectedAdapter$ForwardItemSelectedHolder_ViewBinding(ForwardItemSelectedAdapter.ForwardItemSelectedHolder target, View source) {
    this.target = target;

    target.vaPicker = Utils.findRequiredViewAsType(source, R.id.va_avatar_picker, "field 'vaPicker'", ViewAvatar.class);
    target.tvPickerName = Utils.findRequiredViewAsType(source, R.id.tv_picker_name, "field 'tvPickerName'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.iv_delete_picker, "field 'ivDeletedSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardItemSelectedAdapter.ForwardItemSelectedHolder target = this.target;
    // Unbinding is one-shot: target is nulled next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vaPicker = null;
    target.tvPickerName = null;
  }
}
