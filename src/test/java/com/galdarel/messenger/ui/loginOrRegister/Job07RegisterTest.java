package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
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
}
