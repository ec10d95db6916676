/*
 * Password dialog tied to a SetupMasterPasswordActivity: submitting any password dismisses the
 * dialog and finishes the activity, while cancelling only dismisses the dialog and leaves the
 * activity open.
 */
package setupmasterpass.ui.callbacks;

import android.content.Context;

import com.galdarel.messenger.ui.securityAndPrivate.lorreRa.SetupMasterPasswordActivity;

import app.chat.base.PasswordDialog;

public class SetupMasterPassActivityListener extends PasswordDialog {
    public final SetupMasterPasswordActivity activity;

    public SetupMasterPassActivityListener(SetupMasterPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPasswordSubmit(String s) {
        this.dismiss();
        // The submitted string is not read here.
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        this.dismiss();
    }
}
