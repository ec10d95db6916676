package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;


import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputMasterPwd.InputMasterPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 4, when the server does not answer the master password: the user is told, and stays on the
 * master password step (a class of its own: the server stand-in is stopped).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job04MasterPasswordServerDownTest {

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
    public void job04_serverNotAnsweringIsReported() {
        OtherDevice.register(host.server, "kim", "Kim#Pass1", "kim@example.com").setMasterPassword("Vault#2024");
        LoginOrRegisterActivity login = forgotPassword(host, "kim");
        Fragment master = shown(login, R.id.fl_login_container, InputMasterPasswordFragment.class);
        host.server.stop();
        type(in(master, R.id.edt_input), "Vault#2024");
        tapUntil(in(master, R.id.tv_login), "the failure reported", () -> login.getString(R.string.server_issues).equals(toast()));
        assertTrue(top(login, R.id.fl_login_container) instanceof InputMasterPasswordFragment);
    }
}
