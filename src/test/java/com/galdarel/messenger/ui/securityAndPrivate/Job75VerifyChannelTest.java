package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.profile.account.AccountActivity;
import com.galdarel.messenger.ui.profile.account.AccountFragment;
import com.galdarel.messenger.ui.profile.inputOTP.InputOTPVerifyActivity;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodActivity;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Job 75: change the verification e-mail: Settings → Account → Verification method, password, OTP to the new address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job75VerifyChannelTest {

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
    public void job75_changesVerificationEmail() {
        MainActivity main = signIn(host, "oli", "Oli#Pass1", "oli@example.com");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_account));
        AccountActivity account = open(waitNext(profile));
        // the screens' own layouts hold views of the same ids: the rows are those of their fragments
        tapItem(in(shown(account, R.id.fl_container, AccountFragment.class), R.id.st_verification_method));
        VerificationMethodActivity method = open(waitNext(account));
        Fragment form = shown(method, R.id.fl_container, VerificationMethodFragment.class);
        type(in(form, R.id.edt_phone_number_or_email), "oli.new@example.com");
        tap(in(form, R.id.btn_continue));

        Activity password = open(waitNext(method));
        type(in(password, R.id.edt_pass), "Oli#Pass1");
        tap(in(password, R.id.btn_continue));
        InputOTPVerifyActivity otp = open(waitNext(password));
        State.Account oli = host.server.state.accounts.get("oli");
        assertEquals("nothing changes before the code", "oli@example.com", oli.verify);
        type(in(otp, R.id.verification_code_view), host.server.otpFor("oli.new@example.com"));
        waitFor("the new address on the server", () -> oli.verify.equals("oli.new@example.com"));
    }
}
