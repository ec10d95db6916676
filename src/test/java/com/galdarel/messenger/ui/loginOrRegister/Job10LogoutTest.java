package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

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

/** Job 10: log out of this device from Settings; the next launch asks for a login again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job10LogoutTest {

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
    public void job10_logsOutOfThisDevice() {
        MainActivity main = signIn(host, "gus", "Gus#Pass1", "gus@example.com");
        ProfileActivity profile = openProfile(main);
        tap(in(profile, R.id.tv_logout));
        tap(in(latestDialog().getWindow().getDecorView(), R.id.tv_confirm));
        Intent out = waitNext(main);
        assertEquals(LoginOrRegisterActivity.class.getName(), out.getComponent().getClassName());
        open(out);
        assertTrue(host.server.state.accounts.get("gus").devices.stream().noneMatch(d -> d.active && !d.uuid.startsWith("other-device")));

        toBackground();
        Activity splash = open(host.launchIntent());
        assertEquals(LoginOrRegisterActivity.class.getName(), waitNext(splash).getComponent().getClassName());
    }
}
