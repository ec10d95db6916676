package app.login.signin;

import android.content.Context;

import com.galdarel.messenger.ui.dialog.QrCodeConfirmDialog;
import com.galdarel.messenger.ui.loginOrRegister.inputUrsPwd.InputUsrPwdFragment;

import app.login.device.DeviceAuthPresenter;
import app.login.device.DeviceAuthView;

public class InputPasswordDialog extends QrCodeConfirmDialog {

    public final InputUsrPwdFragment fragment;
    /**
     * The fragment's device-authorization presenter; its view is the host screen the dialog's
     * rows open the QR scanner or the QR code input from.
     */
    public final DeviceAuthPresenter<DeviceAuthView> presenter;

    public InputPasswordDialog(InputUsrPwdFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.presenter = (DeviceAuthPresenter<DeviceAuthView>) fragment.deviceAuthPresenter;
    }
}
