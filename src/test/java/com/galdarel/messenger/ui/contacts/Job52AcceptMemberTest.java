package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/**
 * Job 52: with admin approval on, the owner approves one join request and rejects another; the
 * rejection is told to the member who asked, not to every member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52AcceptMemberTest {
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
    public void job52_approvesOneRequestAndRejectsAnother() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        Peer dave = Peer.register(host.server, "dave", "secret12", "+84901000004");
        Peer erin = Peer.register(host.server, "erin", "secret12", "+84901000005");
        Activity chat = Groups.create(host, SignedIn.main(host, me), "Hikers", "bob", "carol");
        String conv = Groups.named(me, "Hikers").get("conv_id").getAsString();
        me.as("POST", "/api/conversation-api/v1/setting/admin/update/", "conv_id", conv, "enable_membership_approval", true);
        bob.as("POST", "/api/conversation-api/v1/participant/add/", "conv_id", conv, "participants", dave.sipId + " " + erin.sipId);

        Activity info = Groups.info(host, chat);
        SignedIn.waitFor(() -> info.findViewById(R.id.si_browse_member).isShown(), "the owner's join-requests item");
        Screen.tapItem(info.findViewById(R.id.si_browse_member));
        Activity requests = host.launch(AppHost.nextStarted(info));
        View list = requests.findViewById(R.id.rv_accept_member);
        SignedIn.waitFor(() -> Screen.withText(list, "dave") != null && Screen.withText(list, "erin") != null, "the waiting requests");

        Screen.tap(Screen.rowOf(Screen.withText(list, "dave")).findViewById(R.id.ln_accept_request));
        SignedIn.waitFor(() -> Groups.members(Groups.named(me, "Hikers")).contains(dave.sipId), "dave a member on the server");
        Screen.tap(Screen.rowOf(Screen.withText(list, "erin")).findViewById(R.id.ln_reject_request));
        SignedIn.waitFor(() -> Screen.withText(list, "erin") == null && Screen.withText(list, "dave") == null, "both requests gone from the list");
        assertFalse(Groups.members(Groups.named(me, "Hikers")).contains(erin.sipId));
        SignedIn.waitFor(() -> Groups.offline(bob, 38).size() == 1, "the rejection notice left for bob, who asked for erin");
        assertEquals("carol, a plain member, is not told", 0, Groups.offline(carol, 38).size());
    }
}
