/*
 * Finds the required ll_action view in the row and stores it in the holder's llAction field. The
 * lookup fails if the view is missing or is not a LinearLayoutCompat. unbind clears the field and
 * can run only once.
 */
package com.galdarel.messenger.ui.securityAndPrivate.loginhistory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class LoginHistoryAdapter$LoginHistoryActionHolder_ViewBinding implements Unbinder {
  public LoginHistoryAdapter.LoginHistoryActionHolder target;

  @UiThread
  public LoginHistoryAdapter$LoginHistoryActionHolder_ViewBinding(
      LoginHistoryAdapter.LoginHistoryActionHolder target, View source) {
    this.target = target;

    target.llAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAction'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginHistoryAdapter.LoginHistoryActionHolder target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAction = null;
  }
}
