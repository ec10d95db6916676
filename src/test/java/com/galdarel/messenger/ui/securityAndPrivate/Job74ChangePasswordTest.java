package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import stubs.server.State;

/** Job 74: change the login password from Settings → Security; the private key follows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job74ChangePasswordTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
        host.server.quiet = false;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job74_changesLoginPassword() {
        MainActivity main = signIn(host, "hal", "Hal#Pass1", "hal@example.com");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_security_and_privacy));
        SecurityActivity security = open(waitNext(profile));
        tapItem(in(security, R.id.st_update_password));
        Activity change = open(waitNext(security));
        type(in(change, R.id.edt_old_password), "Hal#Pass0");
        type(in(change, R.id.edt_new_password), "Hal#Pass2");
        type(in(change, R.id.edt_confirm_password), "Hal#Pass3");
        tap(in(change, R.id.ctb_update_password));
        State.Account hal = host.server.state.accounts.get("hal");
        assertEquals("a mismatched confirmation sends nothing", DeviceUtils.toMd5("Hal#Pass1"), hal.password);
        type(in(change, R.id.edt_confirm_password), "Hal#Pass2");
        tap(in(change, R.id.ctb_update_password));
        waitForDialog(R.id.tv_error, change.getString(R.string.wrong_old_pass));
        TextView rule = in(change, R.id.tv_first_rule);
        assertTrue(rule.isShown());
        assertNotEquals("no mismatch warning once they match", change.getString(R.string.invalid_input_re_master_pwd), rule.getText().toString());
        type(in(change, R.id.edt_old_password), "Hal#Pass1");
        tap(in(change, R.id.ctb_update_password));
        waitFor("the new password on the server", () -> hal.password.equals(DeviceUtils.toMd5("Hal#Pass2")));
        assertFalse("the private key opens with the new password", CryptoUtils.decrypt(hal.privateKey, "Hal#Pass2").isEmpty());
    }
}
