package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;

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

/** Job 52: a join request rejected on the join-requests screen is told to the one who asked, not to every member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52RejectNoticeRecipientsTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = Groups.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job52_rejectionGoesToTheInviterOnly() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        Peer erin = Peer.register(host.server, "erin", "secret12", "+84901000005");
        Activity chat = Groups.create(host, SignedIn.main(host, me), "Hikers", "bob", "carol");
        String conv = Groups.named(me, "Hikers").get("conv_id").getAsString();
        me.as("POST", "/api/conversation-api/v1/setting/admin/update/", "conv_id", conv, "enable_membership_approval", true);
        carol.as("POST", "/api/conversation-api/v1/participant/add/", "conv_id", conv, "participants", erin.sipId);

        Activity info = Groups.info(host, chat);
        SignedIn.waitFor(() -> info.findViewById(R.id.si_browse_member).isShown(), "the owner's join-requests item");
        Screen.tapItem(info.findViewById(R.id.si_browse_member));
        Activity requests = host.launch(AppHost.nextStarted(info));
        View list = requests.findViewById(R.id.rv_accept_member);
        SignedIn.waitFor(() -> Screen.withText(list, "erin") != null, "erin's request");
        Screen.tap(Screen.rowOf(Screen.withText(list, "erin")).findViewById(R.id.ln_reject_request));

        SignedIn.waitFor(() -> Groups.offline(carol, 38).size() == 1, "the notice left for carol, who asked for erin");
        assertEquals("bob, a plain member, is not told", 0, Groups.offline(bob, 38).size());
    }
}
