package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.account.AccountActivity;
import com.galdarel.messenger.ui.profile.account.AccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Job 60: Settings → Account shows the signed-in account: its name, its user id and its verify channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job60AccountInfoTest {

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
    public void job60_showsAccountInfo() {
        MainActivity main = signIn(host, "ada", "Ada#Pass1", "ada@example.com");
        State.Account ada = host.server.state.accounts.get("ada");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_account));
        AccountActivity screen = open(waitNext(profile));
        AccountFragment account = shown(screen, R.id.fl_container, AccountFragment.class);
        TextView sipId = in(account, R.id.tv_sipid);
        waitFor("the account on screen", () -> sipId.getText().toString().contains(ada.sipId));
        assertEquals(ada.alias, ((TextView) in(account, R.id.tv_alias)).getText().toString());
        TextView verify = in(in(account, R.id.st_verification_method), R.id.tv_setting_value);
        waitFor("the verify channel", () -> "ada@example.com".contentEquals(verify.getText()));
    }
}
