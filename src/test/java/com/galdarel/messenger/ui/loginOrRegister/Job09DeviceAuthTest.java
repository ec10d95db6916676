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

import stubs.server.State;

/**
 * Job 9: another app starts this one with a device code, user code and verify URL; the user logs
 * in and the waiting device is authorised for that account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job09DeviceAuthTest {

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
    public void job09_approvesDeviceSignInAfterLogin() {
        OtherDevice lea = OtherDevice.register(host.server, "lea", "Lea#Pass1", "lea@example.com");
        State.DeviceAuth meeting = host.server.addDeviceAuth("USR-4821", "DEV-77", "Meeting room");
        Intent call = host.launchIntent().putExtra("arg_device_code", "DEV-77").putExtra("arg_user_code", "USR-4821")
                .putExtra("arg_verify_url", "meet.example");
        Activity splash = host.launch(call);
        LoginOrRegisterActivity login = host.launch(waitNext(splash));
        type(in(login, R.id.edt_user_name), "lea");
        type(in(login, R.id.edt_password), "Lea#Pass1");
        tap(in(login, R.id.tv_login));
        waitFor("the device authorised", () -> meeting.active);
        assertEquals(lea.sipId, meeting.by);
        waitFor("the screen hands back to the caller", login::isFinishing);
        assertNull("no main screen: the caller gets the user back", next(login));
    }
}
