/*
 * Dialog subclass that forwards the user's chosen verification method to the OTP input fragment,
 * storing the chosen type on it and then asking it to refresh its title.
 */
package app.login.otp;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.ChangeVerificationMethodDialog;
import com.galdarel.messenger.ui.loginOrRegister.inputOTP.InputOTPFragment;

public class OtpVerificationMethodDialog extends ChangeVerificationMethodDialog {
    public final InputOTPFragment fragment;

    /**
     * deltaH and deltaW go straight to the parent dialog; the fragment is kept so each later
     * selection can be pushed back to it.
     */
    public OtpVerificationMethodDialog(InputOTPFragment fragment,
                                       Context context,
                                       int deltaH,int deltaW) {
        super(context, deltaH,deltaW);
        this.fragment = fragment;
    }

    @Override
    public void onMethodSelected(int type) {
        fragment.displayType = type;
        fragment.updateTitle();
    }


}
