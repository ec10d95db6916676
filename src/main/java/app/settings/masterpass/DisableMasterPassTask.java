/*
 * Subclass of SuccessDialog built on the given context; pressing confirm only closes the dialog
 * and takes no other action.
 */
package app.settings.masterpass;

import android.content.Context;

import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordFragment;

import app.chat.base.SuccessDialog;

public class DisableMasterPassTask extends SuccessDialog {

    public DisableMasterPassTask(SettingMasterPasswordFragment frag, Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        dismissDialog();
    }
}
