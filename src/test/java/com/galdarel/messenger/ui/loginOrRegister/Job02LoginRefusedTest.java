package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;


import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 2: a login the server refuses, or one without network, opens nothing and stores nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job02LoginRefusedTest {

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
    public void job02_refusesWrongPasswordAndNoNetwork() {
        OtherDevice.register(host.server, "bob", "Bob#Pass1", "+84900000002");
        LoginOrRegisterActivity login = host.launch(next(host.launch(host.launchIntent())));
        type(in(login, R.id.edt_user_name), "bob");
        type(in(login, R.id.edt_password), "Bob#Pass2");
        tap(in(login, R.id.tv_login));
        waitFor("the refusal", () -> toast() != null);
        assertEquals(login.getString(R.string.invalid_username_password), toast());

        host.online(false);
        type(in(login, R.id.edt_password), "Bob#Pass1");
        tap(in(login, R.id.tv_login));
        waitFor("the network warning", () -> login.getString(R.string.please_check_connection).equals(toast()));
        assertNull("no screen opened", next(login));
        assertTrue("nothing stored", android.text.TextUtils.isEmpty(AppHelper.getSettings().getUserName()));
    }
}
