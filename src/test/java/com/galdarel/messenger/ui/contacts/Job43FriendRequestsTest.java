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

/** Job 43: the waiting list of received friend requests; accept one, dismiss another. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job43FriendRequestsTest {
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
    public void job43_acceptsOneRequestAndDismissesAnother() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer erin = Peer.register(host.server, "erin", "secret12", "+84901000005");
        Peer frank = Peer.register(host.server, "frank", "secret12", "+84901000006");
        erin.as("POST", "/api/contacts/crud/", "sip_id", "alice");
        frank.as("POST", "/api/contacts/crud/", "sip_id", "alice");
        Activity waiting = SignedIn.requests(host, me);
        View received = waiting.findViewById(R.id.vp_main);
        SignedIn.waitFor(() -> Screen.withText(received, "frank") != null, "the received requests");
        Screen.tap(Screen.rowOf(Screen.withText(received, "erin")).findViewById(R.id.ll_contacts));
        SignedIn.waitFor(() -> Peer.relation(host, me, erin) == 1, "erin accepted on the server");
        Screen.tap(Screen.rowOf(Screen.withText(received, "frank")).findViewById(R.id.ln_cancel_request));
        SignedIn.waitFor(() -> Peer.relation(host, me, frank) == 4, "frank's request dismissed on the server");
        SignedIn.waitFor(() -> Screen.withText(received, "erin") == null && Screen.withText(received, "frank") == null,
                "both rows gone from the waiting list");
    }
}
