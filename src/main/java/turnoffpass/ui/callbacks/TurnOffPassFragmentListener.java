/*
 * Password dialog tied to TurnOffPassFragment: a submitted password, which is not read, dismisses
 * the dialog and finishes the host activity, while cancelling only dismisses the dialog.
 */
package turnoffpass.ui.callbacks;

import android.content.Context;

import com.galdarel.messenger.ui.securityAndPrivate.selvoVel.TurnOffPassFragment;

import app.chat.base.PasswordDialog;

public class TurnOffPassFragmentListener extends PasswordDialog {
    public final TurnOffPassFragment fragment;

    public TurnOffPassFragmentListener(TurnOffPassFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onPasswordSubmit(String s) {
        this.dismiss();
        this.fragment.requireActivity().finish();
    }

    @Override
    public void onCancel() {
        this.dismiss();
    }
}
