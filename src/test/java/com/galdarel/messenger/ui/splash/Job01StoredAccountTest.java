package com.galdarel.messenger.ui.splash;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.OtherDevice;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, second route: once an account is stored, the launcher goes straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class Job01StoredAccountTest {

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
    public void job01_storedAccountRoutesToMain() {
        OtherDevice.register(host.server, "carol", "Carol#Pass1", "carol@example.com");
        Activity login = host.launch(next(host.launch(host.launchIntent())));
        type(in(login, R.id.edt_user_name), "carol");
        type(in(login, R.id.edt_password), "Carol#Pass1");
        tap(in(login, R.id.tv_login));
        waitNext(login);
        login.finish();

        Activity splash = host.launch(host.launchIntent());
        assertEquals(MainActivity.class.getName(), waitNext(splash).getComponent().getClassName());
    }
}
