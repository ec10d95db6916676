package com.galdarel.messenger.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.ui.loginOrRegister.LoginOrRegisterActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts from its launcher and routes to login or to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class Job01StartTest {

    private AppHost host;
    private final PrintStream stderr = System.err;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        System.setErr(new PrintStream(printed, true));
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        System.setErr(stderr);
        host.stop();
    }

    @Test
    public void job01_freshStartRoutesToLogin() {
        Activity splash = host.launch(host.launchIntent());
        assertEquals(SplashActivity.class, splash.getClass());
        Intent next = AppHost.nextStarted(splash);
        assertNotNull("the splash screen starts a screen", next);
        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("the service asks for no per-user store before an account exists", printed.toString().contains("password sql"));
    }
}
