/*
 * Binds the back view in SecurityActivity's layout so a debounced click calls
 * target.onBackPressed(); unbind detaches that listener and drops both references.
 */
package com.galdarel.messenger.ui.securityAndPrivate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecurityActivity_ViewBinding implements Unbinder {
  public SecurityActivity target;

  public View backView;

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks iv_back; the description string is only used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast, since the references are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
