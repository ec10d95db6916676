package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputUserNameForgetPwd.InputUsernameFragment;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputVerificationForgetPwd.InputVerificationFragment;
import com.galdarel.messenger.ui.loginOrRegister.inputOTP.InputOTPFragment;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;
import com.galdarel.messenger.ui.loginOrRegister.register.inputAliasName.InputAliasNameFragment;
import com.galdarel.messenger.ui.loginOrRegister.register.inputQrCode.InputQrCodeActivity;
import com.galdarel.messenger.ui.loginOrRegister.register.inputVerificationType.InputVerificationTypeFragment;
import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Job 7: create an account from the login screen: invite code, name, username/password, e-mail, OTP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job07RegisterTest {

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
    public void job07_registersAccountThroughTheWizard() {
        RegisterActivity reg = toVerification();

        Fragment verify = shown(reg, R.id.fl_register_container, InputVerificationTypeFragment.class);
        tap(in(verify, R.id.ll_verify_by_email));
        type(in(verify, R.id.edt_email_or_phone_number), "ann@example.com");
        tap(in(verify, R.id.btn_continue));

        Fragment otp = shown(reg, R.id.fl_register_container, InputOTPFragment.class);
        type(in(otp, R.id.verification_code_view), host.server.otpFor("ann@example.com"));
        Intent main = waitNext(reg);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        State.Account created = host.server.state.accounts.values().iterator().next();
        assertEquals("annlee", created.username);
        assertEquals("ann@example.com", created.verify);
        assertFalse("the private key went up encrypted", created.privateKey.isEmpty());
        assertEquals("the display name given first is kept", "Ann Lee", created.alias);
        assertEquals("Ann Lee", AppHelper.getAccountStore().getAccountBySipId(created.sipId).alias);
    }

    /**
     * Jobs 7 and 5: an account registered with a phone number (Vietnam, +84) is sent in the form the
     * recovery sends, so after logging out it recovers its password with the same number; a number
     * too short is refused on both screens.
     */
    @Test
    public void job07_registersWithAPhoneAndRecoversWithIt() {
        RegisterActivity reg = toVerification();
        Fragment verify = shown(reg, R.id.fl_register_container, InputVerificationTypeFragment.class);
        type(in(verify, R.id.edt_email_or_phone_number), "0912 34");
        tap(in(verify, R.id.btn_continue));
        assertEquals(reg.getString(R.string.invalid_phone_number), ((TextView) in(verify, R.id.tv_notification)).getText().toString());
        type(in(verify, R.id.edt_email_or_phone_number), "0912 345 678");
        tap(in(verify, R.id.btn_continue));
        Fragment otp = shown(reg, R.id.fl_register_container, InputOTPFragment.class);
        type(in(otp, R.id.verification_code_view), host.server.otpFor("+84912345678"));
        MainActivity main = open(waitNext(reg));
        tap(in(openProfile(main), R.id.tv_logout));
        tap(in(latestDialog().getWindow().getDecorView(), R.id.tv_confirm));
        LoginOrRegisterActivity login = open(waitNext(main));
        tap(in(login, R.id.tv_forget_password));
        Fragment entry = shown(login, R.id.fl_login_container, InputUsernameFragment.class);
        type(in(entry, R.id.edt_input), "annlee");
        tap(in(entry, R.id.tv_login));
        Fragment recover = shown(login, R.id.fl_login_container, InputVerificationFragment.class);
        type(in(recover, R.id.edt_input), "0912 34");
        tap(in(recover, R.id.tv_login));
        waitForDialog(R.id.tv_notification_content, login.getString(R.string.phone_number_is_wrong));
        type(in(recover, R.id.edt_input), "912345678");
        tap(in(recover, R.id.tv_login));
        shown(login, R.id.fl_login_container, InputOTPFragment.class);
    }

    /** From the launcher: Register, the invite code typed, a name, a username and password; the wizard at its verification step. */
    private RegisterActivity toVerification() {
        Activity splash = host.launch(host.launchIntent());
        LoginOrRegisterActivity login = host.launch(next(splash));
        tap(in(login, R.id.tv_register));
        tap(in(latestDialog().getWindow().getDecorView(), R.id.ll_typing_qr));
        InputQrCodeActivity invite = host.launch(waitNext(login));
        type(in(invite, R.id.edt_enter_referral_code), "WELCOME");
        tap(in(invite, R.id.tv_next));
        RegisterActivity reg = host.launch(waitNext(invite));

        Fragment alias = shown(reg, R.id.fl_register_container, InputAliasNameFragment.class);
        type(in(alias, R.id.edt_alias_name), "Ann Lee");
        tap(in(alias, R.id.rl_continue));

        Fragment account = shown(reg, R.id.fl_register_container, RegisterAccountFragment.class);
        type(in(account, R.id.edt_user_name), "annlee");
        type(in(account, R.id.edt_password), "Secret#2024");
        type(in(account, R.id.edt_re_password), "Secret#2025");
        assertFalse("a mismatched confirmation keeps Continue off", in(account, R.id.btn_continue).isEnabled());
        type(in(account, R.id.edt_re_password), "Secret#2024");
        tap(in(account, R.id.btn_continue));

        return reg;
    }
}
