/*
 * Finds the title row's tv_title text view and its divider, and stores them on the holder. The
 * lookup fails if either is missing, or if the title is not an AppCompatTextView. unbind clears
 * both fields and rejects a second call.
 */
package com.galdarel.messenger.ui.securityAndPrivate.loginhistory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class LoginHistoryAdapter$LoginHistoryTitleHolder_ViewBinding implements Unbinder {
  public LoginHistoryAdapter.LoginHistoryTitleHolder target;

  @UiThread
  public LoginHistoryAdapter$LoginHistoryTitleHolder_ViewBinding(
      LoginHistoryAdapter.LoginHistoryTitleHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    // divider is typed as a plain View, so only its presence is checked.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginHistoryAdapter.LoginHistoryTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.tvTitle = null;
    target.divider = null;
  }
}
