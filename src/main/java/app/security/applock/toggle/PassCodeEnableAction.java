/*
 * Confirmation dialog built from a context on the base success dialog; confirming it only
 * dismisses it.
 */
package app.security.applock.toggle;

import android.content.Context;

import com.galdarel.messenger.ui.securityAndPrivate.applock.settingpasscode.SettingPassCodeFragment;

import app.chat.base.SuccessDialog;

public class PassCodeEnableAction extends SuccessDialog {

    public PassCodeEnableAction(SettingPassCodeFragment toggle, Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        dismissDialog();
    }
}
