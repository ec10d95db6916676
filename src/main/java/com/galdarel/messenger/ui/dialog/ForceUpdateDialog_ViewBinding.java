/*
 * Binds the two version labels of the update dialog and attaches a click handler to the confirm
 * view, which is not stored in any field of the dialog. The handler forwards to the dialog's
 * listener when one is set and does nothing else.
 */
package com.galdarel.messenger.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ForceUpdateDialog_ViewBinding implements Unbinder {
  public ForceUpdateDialog target;

  /**
   * Held only so that unbind can detach the handler.
   */
  public View confirmButtonView;

  @UiThread
  public ForceUpdateDialog_ViewBinding(final ForceUpdateDialog target, View source) {
    this.target = target;

    View view;
    target.tvNewestVersion = Utils.findRequiredViewAsType(source, R.id.tv_newest_version, "field 'tvNewestVersion'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    // Found as a plain View because only its click is bound, not a field.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClick'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.listener != null) {
          target.listener.onConfirm();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForceUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewestVersion = null;
    target.tvCurrentVersion = null;

    // Detached so that the view no longer refers to the dialog.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
