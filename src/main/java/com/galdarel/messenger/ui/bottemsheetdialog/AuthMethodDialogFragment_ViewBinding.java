/*
 * Finds the auth-method sheet's views by id and attaches click handlers, and unbind undoes both.
 * Each lookup goes through a required-view helper; the text passed with it names the field or
 * method in the error raised if the id is missing. The e-mail and phone buttons report the chosen
 * method to the target's listener and then dismiss the sheet, while the close icon only dismisses.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class AuthMethodDialogFragment_ViewBinding implements Unbinder {
  public AuthMethodDialogFragment target;

  public View imgCloseView;

  public View btnEmailView;

  public View btnPhoneNumberView;

  @UiThread
  public AuthMethodDialogFragment_ViewBinding(final AuthMethodDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivEmailChecked = Utils.findRequiredViewAsType(source, R.id.iv_email_checked, "field 'ivEmailChecked'", AppCompatImageView.class);
    target.ivPhoneChecked = Utils.findRequiredViewAsType(source, R.id.iv_phone_checked, "field 'ivPhoneChecked'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseDialog'");
    imgCloseView = view;
    // Debouncing listeners drop rapid repeat taps, so a quick double tap does not run the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email, "method 'emailAction'");
    btnEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener is read at click time and must be set by then. The callback runs before the
        // sheet is dismissed.
        target.listener.onEmailSelected();
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_number, "method 'phoneNumberAction'");
    btnPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listener.onPhoneSelected();
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthMethodDialogFragment target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmailChecked = null;
    target.ivPhoneChecked = null;

    // The listeners are removed because each anonymous handler holds the target, so the views
    // would otherwise keep it reachable.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnEmailView.setOnClickListener(null);
    btnEmailView = null;
    btnPhoneNumberView.setOnClickListener(null);
    btnPhoneNumberView = null;
  }
}
