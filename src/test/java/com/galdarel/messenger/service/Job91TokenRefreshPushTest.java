package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import stubs.server.State;

/** Job 91: a refreshed push token is kept on the device and reaches the server when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class Job91TokenRefreshPushTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = BackgroundKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job91_refreshedTokenIsStoredAndSentToTheServer() throws Exception {
        String alice = BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com").sipID;
        BackgroundKit.login("alice", "Secret-pass1");
        FirebaseMessaging.getInstance().deleteToken();
        String token = FirebaseMessaging.getInstance().getToken().getResult();

        BackgroundKit.deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
        assertEquals(token, AppHelper.getSettings().getFirebaseToken());

        host.launch(host.launchIntent());
        State.Account account = host.server.state.accounts.get(alice);
        BackgroundKit.await("the token on the server", () -> account.devices.stream().anyMatch(d -> d.active && token.equals(d.pushToken)));
    }
}
