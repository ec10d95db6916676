/*
 * Binds a TurnOffMasterPwdBottomSheetFragment to its layout by requiring an EditText with id
 * edt_password inside the source view. The lookup throws if that view is missing or has another
 * type.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class TurnOffMasterPwdBottomSheetFragment_ViewBinding implements Unbinder {
  public TurnOffMasterPwdBottomSheetFragment target;

  @UiThread
  public TurnOffMasterPwdBottomSheetFragment_ViewBinding(
      TurnOffMasterPwdBottomSheetFragment target, View source) {
    this.target = target;

    Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
