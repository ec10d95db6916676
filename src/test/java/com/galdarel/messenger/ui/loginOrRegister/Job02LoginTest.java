package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 2: log in with username and password from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job02LoginTest {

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
    public void job02_logsInWithUsernameAndPassword() {
        OtherDevice bob = OtherDevice.register(host.server, "bob", "Bob#Pass1", "+84900000002");
        Activity splash = host.launch(host.launchIntent());
        LoginOrRegisterActivity login = host.launch(next(splash));
        type(in(login, R.id.edt_user_name), "Bob");
        assertFalse("no password: Log in stays off", in(login, R.id.tv_login).isEnabled());
        type(in(login, R.id.edt_password), "Bob#Pass1");
        tap(in(login, R.id.tv_login));
        Intent main = waitNext(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(bob.sipId, AppHelper.getSettings().getUserName());
        assertNotNull(AppHelper.getDatabase().getAccountBySipId(bob.sipId).privateKey);
    }
}
