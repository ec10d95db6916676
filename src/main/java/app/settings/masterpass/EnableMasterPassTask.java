/*
 * Subclass of FailDialog built on the given context; pressing confirm only closes the dialog and
 * takes no other action.
 */
package app.settings.masterpass;

import android.content.Context;

import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordFragment;

import app.chat.base.FailDialog;

public class EnableMasterPassTask extends FailDialog {

    public EnableMasterPassTask(SettingMasterPasswordFragment frag, Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        dismissDialog();
    }
}
