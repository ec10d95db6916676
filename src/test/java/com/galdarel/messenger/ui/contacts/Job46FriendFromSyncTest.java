package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import app.util.AppState;

/** Jobs 41, 46: a friend the start-up contact sync brings in shows on the open contacts tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job46FriendFromSyncTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job46_friendAddedElsewhereShowsOnTheOpenTab() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Peer.register(host.server, "bob", "secret12", "+84901000002");
        bob.as("POST", "/api/contacts/crud/", "sip_id", "alice");
        me.as("POST", "/api/contacts/crud/", "sip_id", "bob");
        Activity first = SignedIn.main(host, me);
        SignedIn.waitFor(() -> AppState.syncState == AppState.CheckState.CHECKED, "the first contact sync");
        first.finish();

        // zoe and alice become friends on another device; then the app starts again (a new process)
        Peer zoe = Peer.register(host.server, "zoe", "secret12", "+84901000003");
        zoe.as("POST", "/api/contacts/crud/", "sip_id", "alice");
        me.as("POST", "/api/contacts/crud/", "sip_id", "zoe");
        AppState.syncState = AppState.CheckState.UNCHECK;
        CountDownLatch reply = new CountDownLatch(1);
        host.server.holdContactHash = reply;
        Activity splash = host.launch(host.launchIntent());
        Activity main = host.launch(SignedIn.awaitNext(splash, "the main screen"));
        SignedIn.waitFor(() -> AppState.syncState == AppState.CheckState.CHECKING, "the start-up contact sync asking");

        AppHost.touch(main.findViewById(R.id.tab_contact));
        View list = main.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.texts(list).contains("bob"), "the stored friend on the contacts tab");
        reply.countDown();
        SignedIn.waitFor(() -> Screen.texts(list).contains("zoe"), "the new friend on the open contacts tab");
    }
}
