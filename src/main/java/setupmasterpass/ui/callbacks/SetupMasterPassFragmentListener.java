/*
 * Password dialog tied to a SetupMasterPasswordFragment: a submitted password, which is not read,
 * dismisses the dialog and finishes the host activity, while cancelling only dismisses it.
 */
package setupmasterpass.ui.callbacks;

import android.content.Context;

import com.galdarel.messenger.ui.securityAndPrivate.lorreRa.SetupMasterPasswordFragment;

import app.chat.base.PasswordDialog;

public class SetupMasterPassFragmentListener extends PasswordDialog {
    public final SetupMasterPasswordFragment fragment;

    public SetupMasterPassFragmentListener(SetupMasterPasswordFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPasswordSubmit(String s) {
        this.dismiss();
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        this.fragment.requireActivity().finish();
    }

    @Override
    public void onCancel() {
        this.dismiss();
    }
}
