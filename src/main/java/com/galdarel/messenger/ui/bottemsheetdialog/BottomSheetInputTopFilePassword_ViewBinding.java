/*
 * Binds the views of a password sheet to the BottomSheetInputTopFilePassword fields and wires its
 * click actions: send, clear, show/hide for each field, the always-send checkbox and cancel. Send
 * compares the two password fields and reports either a submission or a PasswordError to the
 * target's listener. The show/hide toggles flip the target's passwordValid and rePasswordValid
 * flags. The always-send row clears and locks both fields. Each clickable view is also kept in a
 * field here so that unbind can remove its listener and release the target.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

public class BottomSheetInputTopFilePassword_ViewBinding implements Unbinder {
  public BottomSheetInputTopFilePassword target;

  /**
   * This and the other View fields hold the clickable views only so that unbind can detach their
   * listeners; the target's own fields are cleared separately.
   */
  public View viewSend;

  public View viewClearPassword;

  public View viewClearRePassword;

  public View viewOpenSuggest;

  public View viewCancel;

  public View viewShowPassword;

  public View viewShowRePassword;

  @UiThread
  public BottomSheetInputTopFilePassword_ViewBinding(BottomSheetInputTopFilePassword target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onButtonSendClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", CustomPrimaryButton.class);
    viewSend = view;
    // Nothing is checked or reported while the target has no listener, so the click is then a
    // no-op.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (target.listener != null) {
          String password = target.edtPassword.getText().toString();
          String rePassword = target.edtRePassword.getText().toString();
          BottomSheetInputTopFilePassword.PasswordError error;
          // Both fields must match before any other rule applies; a mismatch goes straight to
          // NO_MATCH.
          if (target.edtPassword.getText().toString().equals(target.edtRePassword.getText().toString())) {
            // A non-empty value of 1 to 5 characters in either field is ERROR_LENGTH; empty fields
            // pass this check.
            if (password.length() > 0 && password.length() < 6
                || rePassword.length() > 0 && rePassword.length() < 6) {
              error = BottomSheetInputTopFilePassword.PasswordError.ERROR_LENGTH;
            } else if (password.length() > 0 && password.trim().length() == 0
                || rePassword.length() > 0 && rePassword.trim().length() == 0) {
              error = BottomSheetInputTopFilePassword.PasswordError.ONLY_WHITE_SPACE;
            } else {
              if (target.edtPassword.getText().toString().equals(target.edtRePassword.getText().toString())) {
                // Two empty fields also reach this call, since they are equal and fail both
                // checks. The call passes the target's intent and password fields, not the text
                // read above, and returns so that onPasswordError is not called.
                target.listener.onPasswordSubmitted(target.intent, target.password);
                return;
              }
              error = BottomSheetInputTopFilePassword.PasswordError.NO_MATCH;
            }
          } else {
            error = BottomSheetInputTopFilePassword.PasswordError.NO_MATCH;
          }
          // Reached only for the error branches, with the single error chosen above.
          target.listener.onPasswordError(error);
        }
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_edt_password, "field 'ivClearEdtPassword' and method 'onClearPasswordClicked'");
    target.ivClearEdtPassword = Utils.castView(view, R.id.iv_clear_edt_password, "field 'ivClearEdtPassword'", ImageView.class);
    viewClearPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edtPassword.setText("");
      }
    });
    target.edtRePassword = Utils.findRequiredViewAsType(source, R.id.edt_re_password, "field 'edtRePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_edt_re_password, "field 'ivClearEdtRePassword' and method 'onClearRePasswordClicked'");
    target.ivClearEdtRePassword = Utils.castView(view, R.id.iv_clear_edt_re_password, "field 'ivClearEdtRePassword'", ImageView.class);
    viewClearRePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edtRePassword.setText("");
      }
    });
    view = Utils.findRequiredView(source, R.id.img_show_pwd, "field 'imgShowPwd' and method 'onShowPassword'");
    target.imgShowPwd = Utils.castView(view, R.id.img_show_pwd, "field 'imgShowPwd'", ImageView.class);
    viewShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // passwordValid true means the field is masked now, so it is unmasked and shows the eye
        // icon. False masks it again with the slashed-eye icon.
        if (target.passwordValid) {
          target.edtPassword.setTransformationMethod(null);
          target.imgShowPwd.setImageResource(0);
          target.imgShowPwd.setImageResource(R.drawable.ic_eye_gr);
        } else {
          target.edtPassword.setTransformationMethod(new PasswordTransformationMethod());
          target.imgShowPwd.setImageResource(0);
          target.imgShowPwd.setImageResource(R.drawable.ic_gray_eyeslashed);
        }
        // The flag is flipped after the branch, so each click alternates between the two states.
        target.passwordValid ^= true;
        // Puts the cursor back at the end of the text after the transformation method changes.
        target.edtPassword.setSelection(target.edtPassword.length());
      }
    });
    view = Utils.findRequiredView(source, R.id.img_show_re_pwd, "field 'imgShowRePwd' and method 'onShowRePassword'");
    target.imgShowRePwd = Utils.castView(view, R.id.img_show_re_pwd, "field 'imgShowRePwd'", ImageView.class);
    viewShowRePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same toggle as for the first field, driven by rePasswordValid and the imgShowRePwd icon.
        if (target.rePasswordValid) {
          target.edtRePassword.setTransformationMethod(null);
          target.imgShowRePwd.setImageResource(0);
          target.imgShowRePwd.setImageResource(R.drawable.ic_eye_gr);
        } else {
          target.edtRePassword.setTransformationMethod(new PasswordTransformationMethod());
          target.imgShowRePwd.setImageResource(0);
          target.imgShowRePwd.setImageResource(R.drawable.ic_gray_eyeslashed);
        }
        target.rePasswordValid ^= true;
        target.edtRePassword.setSelection(target.edtRePassword.length());
      }
    });
    target.ivCheckSelected = Utils.findRequiredViewAsType(source, R.id.iv_check_selected, "field 'ivCheckSelected'", ImageView.class);
    target.ctlRootView = Utils.findRequiredViewAsType(source, R.id.cl_dialog, "field 'ctlRootView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_open_suggest, "field 'llAlwaysSendChecked' and method 'onOpenSuggestClick'");
    target.llAlwaysSendChecked = Utils.castView(view, R.id.ll_open_suggest, "field 'llAlwaysSendChecked'", LinearLayout.class);
    viewOpenSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The selected state of ivCheckSelected is the checkbox state itself, and everything below
        // reads it after the toggle.
        target.ivCheckSelected.setSelected(!target.ivCheckSelected.isSelected());
        // Password inputs are disabled while the option is checked
        float alpha;
        if (target.ivCheckSelected.isSelected()) {
          target.edtPassword.setEnabled(false);
          target.edtRePassword.setEnabled(false);
          alpha = 0.3f;
        } else {
          target.edtRePassword.setEnabled(true);
          target.edtPassword.setEnabled(true);
          alpha = 1.0f;
        }
        // Both fields always share the same alpha and enabled state, and both are emptied on every
        // toggle, whichever way it goes.
        target.edtPassword.setAlpha(alpha);
        target.edtRePassword.setAlpha(alpha);
        target.edtPassword.setText("");
        target.edtRePassword.setText("");
        if (target.listener != null) {
          // The listener receives the inverse of the checkbox. It gets true when the box becomes
          // unchecked and the fields are editable again.
          target.listener.onAlwaysSendChanged(!target.ivCheckSelected.isSelected());
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onCancelClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel only dismisses, with no listener call.
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetInputTopFilePassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tvContent = null;
    target.edtPassword = null;
    target.ivClearEdtPassword = null;
    target.edtRePassword = null;
    target.ivClearEdtRePassword = null;
    target.imgShowPwd = null;
    target.imgShowRePwd = null;
    target.ivCheckSelected = null;
    target.ctlRootView = null;
    target.llAlwaysSendChecked = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
    viewClearPassword.setOnClickListener(null);
    viewClearPassword = null;
    viewClearRePassword.setOnClickListener(null);
    viewClearRePassword = null;
    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewShowRePassword.setOnClickListener(null);
    viewShowRePassword = null;
    viewOpenSuggest.setOnClickListener(null);
    viewOpenSuggest = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
