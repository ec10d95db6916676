/*
 * Wires the forgot-passcode sheet's done button and close icon, both of which just dismiss the
 * fragment's dialog; unbind detaches the two listeners and may run only once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ForgotPassCodeBottomSheetFragment_ViewBinding implements Unbinder {
    public ForgotPassCodeBottomSheetFragment target;

    public View doneButton;
    public View closeButton;

    @UiThread
    public ForgotPassCodeBottomSheetFragment_ViewBinding(final ForgotPassCodeBottomSheetFragment target, View view) {
        this.target = target;

        // getDialog() is null when the fragment has no dialog, for example before it is created or
        // after it is gone, so the check skips dismissal then instead of throwing.
        doneButton = Utils.findRequiredView(view, R.id.btn_done, "method 'onDoNotRepeat'");
        doneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (target.getDialog() != null) {
                    target.getDialog().dismiss();
                }
            }
        });

        // Behaves the same as the done button: closing reports nothing back and only dismisses.
        closeButton = Utils.findRequiredView(view, R.id.iv_close, "method 'onClose'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (target.getDialog() != null) {
                    target.getDialog().dismiss();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotPassCodeBottomSheetFragment target = this.target;
        // Repeated unbind calls throw, since target is cleared on the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Detaching the listeners releases the anonymous handlers, which hold the fragment.
        doneButton.setOnClickListener(null);
        doneButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
