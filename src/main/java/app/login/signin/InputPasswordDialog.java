package app.login.signin;

import android.content.Context;

import com.galdarel.messenger.ui.dialog.QrCodeConfirmDialog;
import com.galdarel.messenger.ui.loginOrRegister.inputUrsPwd.InputUsrPwdFragment;

public class InputPasswordDialog extends QrCodeConfirmDialog {

    public final InputUsrPwdFragment fragment;

    public InputPasswordDialog(InputUsrPwdFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
