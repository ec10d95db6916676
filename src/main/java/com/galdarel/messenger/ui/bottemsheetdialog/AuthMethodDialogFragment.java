/*
 * A bottom sheet that lets the user choose phone or e-mail sign-in and marks the current choice
 * with a check icon. The constructor places the mark, and the binding class sends each button tap
 * to the callback and then dismisses the sheet.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.ui.bottomsheet.BindingBottomSheet;

@SuppressLint("ValidFragment")
public class AuthMethodDialogFragment extends BindingBottomSheet {

    public AuthMethodCallback listener;
    public int checkedMethod = -1;

    @BindView(R.id.iv_email_checked)
    public AppCompatImageView ivEmailChecked;

    @BindView(R.id.iv_phone_checked)
    public AppCompatImageView ivPhoneChecked;

    /**
     * The check marks are set inside the constructor, so the bound image views must already exist
     * once super(context) returns. Any checkedMethod other than 0 or 1, such as the default -1,
     * leaves both icons as the layout defines them.
     */
    public AuthMethodDialogFragment(Context context, AuthMethodCallback listener, int checkedMethod) {
        super(context);
        this.listener = listener;
        this.checkedMethod = checkedMethod;

        // 0 marks the phone method, 1 the e-mail method
        if (checkedMethod == 0) {
            ivEmailChecked.setVisibility(View.GONE);
            ivPhoneChecked.setVisibility(View.VISIBLE);
        } else if (checkedMethod == 1) {
            ivEmailChecked.setVisibility(View.VISIBLE);
            ivPhoneChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_auth_method;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    public interface AuthMethodCallback {
        void onPhoneSelected();
        void onEmailSelected();
    }
}
