package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.ui.locksreen.LockScreenActivity;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 71, the auto-lock delay: a return within the chosen delay stays unlocked; one after it locks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job71LockDelayTest {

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
    public void job71_locksOnlyAfterTheDelay() throws Exception {
        signIn(host, "gil", "Gil#Pass1", "gil@example.com");
        AppHelper.getSettings().setPassCodeAppLock("246810");
        AppHelper.getSettings().setTimeAppLock(60);

        toBackground();
        MainActivity main = open(waitNext(open(host.launchIntent())));
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Intent next = next(main);
            assertTrue("no lock within the delay", next == null || !next.getComponent().getClassName().equals(LockScreenActivity.class.getName()));
            waitFor("a moment", () -> true);
            Thread.sleep(50);
        }

        AppHelper.getSettings().setTimeAppLock(1);
        toBackground();
        Thread.sleep(1500);
        main = open(waitNext(open(host.launchIntent())));
        assertEquals("locked after the delay", LockScreenActivity.class.getName(), waitNext(main).getComponent().getClassName());
    }
}
