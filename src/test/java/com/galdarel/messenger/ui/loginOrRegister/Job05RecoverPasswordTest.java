package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputRecoveryPassword.InputRecoveryPasswordFragment;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputVerificationForgetPwd.InputVerificationFragment;
import com.galdarel.messenger.ui.loginOrRegister.inputOTP.InputOTPFragment;
import com.galdarel.messenger.ui.loginOrRegister.inputUrsPwd.InputUsrPwdFragment;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.util.DeviceUtils;

/** Job 5: recover a forgotten password: username, verify e-mail, its OTP, a new password; then log in with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job05RecoverPasswordTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job05_recoversForgottenPassword() {
        OtherDevice dan = OtherDevice.register(host.server, "dan", "Dan#Pass1", "dan@example.com");
        LoginOrRegisterActivity login = forgotPassword(host, "dann");
        int box = R.id.fl_login_container;
        Fragment entry = top(login, box);
        TextView warning = in(entry, R.id.tv_warning_msg);
        waitFor("an unknown username named", () -> warning.isShown() && login.getString(R.string.this_username_does_not_exists).contentEquals(warning.getText()));
        type(in(entry, R.id.edt_input), "dan");
        tap(in(entry, R.id.tv_login));

        Fragment verify = shown(login, box, InputVerificationFragment.class);
        type(in(verify, R.id.edt_input), "dan@example.org");
        tap(in(verify, R.id.tv_login));
        waitForDialog(R.id.tv_notification_content, login.getString(R.string.email_is_wrong));
        type(in(verify, R.id.edt_input), "dan@example.com");
        tap(in(verify, R.id.tv_login));

        Fragment otp = shown(login, box, InputOTPFragment.class);
        type(in(otp, R.id.verification_code_view), host.server.otpFor("dan@example.com"));

        Fragment reset = shown(login, box, InputRecoveryPasswordFragment.class);
        View newPassword = in(reset, R.id.edt_new_master_password), confirm = in(reset, R.id.edt_confirm_new_password);
        type(newPassword, "Dan#Pass2");
        type(confirm, "Dan#Pass3");
        tap(in(reset, R.id.tv_done));
        assertTrue("a mismatched confirmation is shown", in(reset, R.id.tv_valid_re_master_password).isShown());
        assertEquals(DeviceUtils.toMd5("Dan#Pass1"), host.server.state.accounts.get(dan.sipId).password);
        type(confirm, "Dan#Pass2");
        newPassword.requestFocus();
        tap(in(reset, R.id.tv_done));
        waitFor("new password on the server", () -> host.server.state.accounts.get(dan.sipId).password.equals(DeviceUtils.toMd5("Dan#Pass2")));
        tap(in(latestDialog().getWindow().getDecorView(), R.id.tv_confirm));

        Fragment again = shown(login, box, InputUsrPwdFragment.class);
        type(in(again, R.id.edt_user_name), "dan");
        type(in(again, R.id.edt_password), "Dan#Pass2");
        tap(in(again, R.id.tv_login));
        assertEquals(MainActivity.class.getName(), waitNext(login).getComponent().getClassName());
    }
}
