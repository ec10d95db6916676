/*
 * Looks up the error text and dismiss-button views by id inside the dialog's source view and
 * assigns them to its fields; unbind nulls those fields.
 */
package com.galdarel.messenger.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public class ErrorDialog_ViewBinding implements Unbinder {
  public ErrorDialog target;

  @UiThread
  public ErrorDialog_ViewBinding(ErrorDialog target, View source) {
    this.target = target;

    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", CustomTextView.class);
    // Both lookups throw on a missing id or a view of the wrong type.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorDialog target = this.target;
    // Clearing target first makes any second unbind throw rather than repeat silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;
    target.tvCancel = null;
  }
}
