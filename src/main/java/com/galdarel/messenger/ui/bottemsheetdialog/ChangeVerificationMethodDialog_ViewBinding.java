/*
 * Connects a ChangeVerificationMethodDialog to its inflated layout. The constructor finds three
 * required SettingItem views by id and stores them in the dialog's fields, then wires the close
 * icon so a tap dismisses the dialog. The close view is kept in closeView so unbind can later
 * detach its listener. unbind clears the dialog's fields and that listener, and throws if it is
 * called a second time.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;

public class ChangeVerificationMethodDialog_ViewBinding implements Unbinder {
    public ChangeVerificationMethodDialog target;

    /**
     * Held only so unbind can remove the click listener set on it; it is null after unbind.
     */
    public View closeView;

    @UiThread
    public ChangeVerificationMethodDialog_ViewBinding(final ChangeVerificationMethodDialog target, View source) {
        this.target = target;

        View view;
        target.stPhone = Utils.findRequiredViewAsType(source, R.id.st_phone, "field 'stPhone'", SettingItem.class);
        target.stEmail = Utils.findRequiredViewAsType(source, R.id.st_email, "field 'stEmail'", SettingItem.class);
        target.stGoogleAuthenticator = Utils.findRequiredViewAsType(source, R.id.st_google_authenticator, "field 'stGoogleAuthenticator'", SettingItem.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        closeView = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps, so a quick double tap
        // dismisses once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeVerificationMethodDialog target = this.target;
        // The reference is copied to a local and nulled first, so a second unbind fails here
        // instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stPhone = null;
        target.stEmail = null;
        target.stGoogleAuthenticator = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
