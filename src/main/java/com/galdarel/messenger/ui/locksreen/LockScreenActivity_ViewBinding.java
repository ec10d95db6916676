/*
 * Binds the lock screen's layout views into LockScreenActivity's fields and wires the
 * forgot-passcode link to open a bottom sheet; unbind clears these bindings and can run only once.
 */
package com.galdarel.messenger.ui.locksreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.library.ui.keyboard.KeyboardView;
import com.android.library.ui.keyboard.PinCodeRoundView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.ForgotPassCodeBottomSheetFragment;

public class LockScreenActivity_ViewBinding implements Unbinder {
    public LockScreenActivity target;

    public View viewForgotPasscode;

    @UiThread
    public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or has another type, so a layout
        // lacking any of these views fails at bind time.
        target.mPinCodeRoundView = Utils.findRequiredViewAsType(source, R.id.pin_code_round_view, "field 'mPinCodeRoundView'", PinCodeRoundView.class);
        target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.pin_code_keyboard_view, "field 'mKeyboardView'", KeyboardView.class);
        target.llFinger = Utils.findRequiredViewAsType(source, R.id.ll_finger, "field 'llFinger'", LinearLayout.class);
        // Only looked up to make sure the view exists
        ImageView ivFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'ivFinger'", ImageView.class);
        target.tvDescFinger = Utils.findRequiredViewAsType(source, R.id.tv_desc_finger, "field 'tvDescFinger'", TextView.class);
        target.tvDescLock = Utils.findRequiredViewAsType(source, R.id.tv_desc_lock, "field 'tvDescLock'", TextView.class);
        // Kept in a field so unbind can remove the click listener later.
        view = Utils.findRequiredView(source, R.id.tv_forgot_passcode, "method 'forgotPassCode'");
        viewForgotPasscode = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a fast double
        // tap opens one sheet.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ForgotPassCodeBottomSheetFragment fragment = ForgotPassCodeBottomSheetFragment.newInstance();
                fragment.show(target.getSupportFragmentManager(), fragment.getTag());
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LockScreenActivity target = this.target;
        // target doubles as the bound flag: a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPinCodeRoundView = null;
        target.mKeyboardView = null;
        target.llFinger = null;
        target.tvDescFinger = null;
        target.tvDescLock = null;

        // ivFinger was never stored, so only the five view fields and this listener need clearing.
        viewForgotPasscode.setOnClickListener(null);
        viewForgotPasscode = null;
    }
}
