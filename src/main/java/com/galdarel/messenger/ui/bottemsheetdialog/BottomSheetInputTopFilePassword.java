/*
 * A bottom sheet that asks for a password and its confirmation for the file named by the given
 * intent. The constructor attaches text watchers and focus listeners to both fields, shows the
 * file name and the styled description, and lets a tap on the background hide the keyboard. The
 * watchers receive this sheet. The static updateAlwaysSendVisibility shows the always-send row
 * only while both fields are empty, and results leave through PasswordCallback.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import app.ui.bottomsheet.BindingBottomSheet;
import app.ui.bottomsheet.PasswordTextWatcher;
import app.ui.bottomsheet.RePasswordTextWatcher;
import app.ui.util.AppUtils;
import app.util.Preconditions;

public class BottomSheetInputTopFilePassword extends BindingBottomSheet {

    @BindView(R.id.cl_dialog)
    public ConstraintLayout ctlRootView;

    @BindView(R.id.tv_content)
    public TextView tvContent;

    @BindView(R.id.tv_desc)
    public TextView tvDesc;

    @BindView(R.id.edt_password)
    public EditText edtPassword;

    @BindView(R.id.edt_re_password)
    public EditText edtRePassword;

    @BindView(R.id.img_show_pwd)
    public ImageView imgShowPwd;

    @BindView(R.id.img_show_re_pwd)
    public ImageView imgShowRePwd;

    @BindView(R.id.iv_clear_edt_password)
    public ImageView ivClearEdtPassword;

    @BindView(R.id.iv_clear_edt_re_password)
    public ImageView ivClearEdtRePassword;

    @BindView(R.id.btn_send)
    public CustomPrimaryButton btnSend;

    @BindView(R.id.ll_open_suggest)
    public LinearLayout llAlwaysSendChecked;

    @BindView(R.id.iv_check_selected)
    public ImageView ivCheckSelected;

    public PasswordCallback listener;

    public String password = "";
    public Intent intent;
    public boolean passwordValid;
    public boolean rePasswordValid;

    public BottomSheetInputTopFilePassword(@NonNull Context context, Intent intent) {
        super(context);
        this.intent = intent;
        // Both validity flags start true, so an untouched form is not marked invalid.
        passwordValid = true;
        rePasswordValid = true;

        edtPassword.addTextChangedListener(new PasswordTextWatcher(this));
        // A field's clear and show icons appear only when that field has text and also has focus.
        // Losing focus hides both icons even if text remains.
        edtPassword.setOnFocusChangeListener((v, hasFocus) -> {
            ivClearEdtPassword.setVisibility(edtPassword.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
            imgShowPwd.setVisibility(edtPassword.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        });

        edtRePassword.addTextChangedListener(new RePasswordTextWatcher(this));
        edtRePassword.setOnFocusChangeListener((v, hasFocus) -> {
            ivClearEdtRePassword.setVisibility(edtRePassword.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
            imgShowRePwd.setVisibility(edtRePassword.getText().length() > 0 && edtRePassword.hasFocus() ? View.VISIBLE : View.GONE);
        });

        // The file name is resolved from the intent's data, so intent must be non-null here.
        tvContent.setText(Preconditions.getFileName(this.context, this.intent.getData()));

        SpannableStringBuilder spPolicy = new SpannableStringBuilder(this.context.getResources().getText(R.string.setting_top_file_password_desc));
        // The description resource is read as styled text so its annotation spans can be applied.
        // An empty array is passed as the last argument.
        SpannableString spDesc = AppUtils.applyAnnotationSpans(this.context, spPolicy, new String[0]);
        tvDesc.setText(spDesc);

        // Tapping the sheet background hides the keyboard only when some view holds focus, because
        // the window token is taken from that view.
        ctlRootView.setOnClickListener(v -> {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_input_top_file_password;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    /**
     * Reasons a password is rejected; each is reported through onPasswordError.
     */
    public enum PasswordError {
        ERROR_LENGTH, NO_MATCH, ONLY_WHITE_SPACE;
    }

    public interface PasswordCallback {
        void onPasswordSubmitted(Intent intent, String password);
        void onPasswordError(PasswordError error);
        void onAlwaysSendChanged(boolean isSend);
    }

    // The "always send" option is only offered while both password fields are empty
    public static void updateAlwaysSendVisibility(BottomSheetInputTopFilePassword context) {
        if (context.edtPassword.length() > 0 || context.edtRePassword.length() > 0) {
            context.llAlwaysSendChecked.setVisibility(View.INVISIBLE);
        } else {
            context.llAlwaysSendChecked.setVisibility(View.VISIBLE);
        }
    }
}
