/*
 * Wires the three buttons of OffNotificationDialogFragment in the ButterKnife style. Close only
 * dismisses. Skip sets AppState.notificationSkipped, notifies the listener and dismisses.
 * Do-not-repeat stores option 1 through the presenter, notifies the listener and dismisses. Both
 * non-close actions dereference listener, and do-not-repeat also dereferences setting, so these
 * must be set before a tap. unbind detaches all three listeners once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.DialogFragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

import app.util.AppState;

public class OffNotificationDialogFragment_ViewBinding implements Unbinder {
  public OffNotificationDialogFragment target;

  /**
   * Button references are kept so unbind can remove their listeners.
   */
  public View viewClose;

  public View viewSkip;

  public View viewDoNotRepeat;

  @UiThread
  public OffNotificationDialogFragment_ViewBinding(final OffNotificationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseDialog'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DialogFragment fragment = target;
        // getDialog is checked for null before dismissing.
        if (fragment.getDialog() != null) {
          fragment.getDialog().dismiss();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'skipAction'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The skip flag lives in shared AppState, so it outlasts this fragment.
        AppState.notificationSkipped = true;
        target.listener.onNotificationHandled();
        if (target.getDialog() != null) {
          target.getDialog().dismiss();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_do_not_repeat, "method 'dontRepeatAction'");
    viewDoNotRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The presenter stores option 1 before the listener hears about the choice.
        target.setting.setNotificationOption(1);
        target.listener.onNotificationHandled();
        if (target.getDialog() != null) {
          target.getDialog().dismiss();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewDoNotRepeat.setOnClickListener(null);
    viewDoNotRepeat = null;
  }
}
