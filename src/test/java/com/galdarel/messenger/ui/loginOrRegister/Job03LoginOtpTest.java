package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.inputOTP.InputOTPFragment;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 3: a login from a new device is confirmed with the OTP the server sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job03LoginOtpTest {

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
    public void job03_confirmsLoginOnNewDeviceWithOtp() {
        OtherDevice bob = OtherDevice.register(host.server, "bob", "Bob#Pass1", "+84900000002");
        host.server.state.otpOnNewDevice = true;
        Activity splash = host.launch(host.launchIntent());
        LoginOrRegisterActivity login = host.launch(next(splash));
        type(in(login, R.id.edt_user_name), "bob");
        type(in(login, R.id.edt_password), "Bob#Pass1");
        tap(in(login, R.id.tv_login));
        Fragment otp = shown(login, R.id.fl_login_container, InputOTPFragment.class);
        String code = host.server.otpFor("+84900000002");
        type(in(otp, R.id.verification_code_view), code.equals("000000") ? "111111" : "000000");
        waitFor("wrong code refused", () -> in(otp, R.id.tv_valid_pass).isShown());
        assertNull(next(login));
        type(in(otp, R.id.verification_code_view), code);
        Intent main = waitNext(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(bob.sipId, AppHelper.getSettings().getUserName());
        assertEquals(2, host.server.state.accounts.get(bob.sipId).devices.size());
    }
}
