package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 43's error path: accepting a request its sender has meanwhile withdrawn tells the user, and no friendship is made. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job43WithdrawnRequestTest {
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
    public void job43_acceptingAWithdrawnRequestSaysItIsGone() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer erin = Peer.register(host.server, "erin", "secret12", "+84901000005");
        erin.as("POST", "/api/contacts/crud/", "sip_id", "alice");
        Activity waiting = SignedIn.requests(host, me);
        View received = waiting.findViewById(R.id.vp_main);
        SignedIn.waitFor(() -> Screen.withText(received, "erin") != null, "erin's request");

        erin.as("DELETE", "/api/contacts/crud/", "sip_id", me.sipId);
        Screen.tap(Screen.rowOf(Screen.withText(received, "erin")).findViewById(R.id.ll_contacts));
        String gone = waiting.getString(R.string.request_deleted);
        SignedIn.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screen.texts(d.getWindow().getDecorView()).contains(gone);
        }, "the request-deleted message");
        assertEquals(4, Peer.relation(host, me, erin));
    }
}
