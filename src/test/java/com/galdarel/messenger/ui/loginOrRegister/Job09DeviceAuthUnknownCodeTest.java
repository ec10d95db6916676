package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 9 with a device code the server does not know (expired or mistyped): after the login the
 * user is told, instead of the screen waiting on nothing (a class of its own: a fresh app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job09DeviceAuthUnknownCodeTest {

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
    public void job09_unknownDeviceCodeIsReported() {
        OtherDevice.register(host.server, "lea", "Lea#Pass1", "lea@example.com");
        Intent call = host.launchIntent().putExtra("arg_device_code", "DEV-00").putExtra("arg_user_code", "USR-0000")
                .putExtra("arg_verify_url", "meet.example");
        Activity splash = host.launch(call);
        LoginOrRegisterActivity login = host.launch(waitNext(splash));
        type(in(login, R.id.edt_user_name), "lea");
        type(in(login, R.id.edt_password), "Lea#Pass1");
        tap(in(login, R.id.tv_login));
        waitFor("the unknown device code reported", () -> login.getString(R.string.error_occurred).equals(toast()));
        assertFalse("the screen stays for the user", login.isFinishing());
    }
}
