package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import app.database.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 52: with approval turned on in the join-requests screen, Approve and Reject on the members screen's waiting tab go through the server's approval requests; the approved person is a member, not an administrator. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52ApproveInMembersTest {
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
    public void job52_approvesAndRejectsFromTheMembersScreen() {
        // the owner turns approval on in the join-requests screen; then bob asks for dave and erin
        Groups.Requests group = new Groups.Requests(host);
        Peer me = group.me, bob = group.bob, dave = group.dave, erin = group.erin;
        String conv = group.conv;
        long id = group.id;
        Activity again = group.info;

        Screen.tapItem(again.findViewById(R.id.si_group_member));
        Activity members = host.launch(AppHost.nextStarted(again));
        View list = members.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> list.findViewById(R.id.filter_pending) != null, "the waiting tab " + Screen.texts(list));
        Screen.tap(list.findViewById(R.id.filter_pending));
        SignedIn.waitFor(() -> Screen.withText(list, "dave") != null && Screen.withText(list, "erin") != null, "the waiting requests");

        Screen.tap(Screen.rowOf(Screen.withText(list, "dave")).findViewById(R.id.ln_accept_request));
        SignedIn.waitFor(() -> Groups.members(Groups.named(me, "Hikers")).contains(dave.sipId), "dave a member on the server");
        Screen.tap(Screen.rowOf(Screen.withText(list, "erin")).findViewById(R.id.ln_reject_request));
        SignedIn.waitFor(() -> me.as("POST", "/api/conversation-api/v1/approve/get/", "conv_id", conv).getAsJsonArray("data").isEmpty(),
                "erin's request removed on the server");
        SignedIn.waitFor(() -> Screen.withText(list, "erin") == null && Screen.withText(list, "dave") == null, "both requests gone from the tab");
        assertFalse(Groups.members(Groups.named(me, "Hikers")).contains(erin.sipId));
        assertFalse("dave a member, not an administrator", AppHelper.getParticipantDao().getParticipant(dave.sipId, id).isAdministrator);
        // the other members get both as the notices alice stored for herself: type 5, the person in body
        SignedIn.waitFor(() -> Groups.offline(bob, 37).size() == 1 && Groups.offline(bob, 38).size() == 1, "the notices left for bob");
        assertEquals(5, Groups.offline(bob, 37).get(0).optInt("type"));
        assertEquals(dave.sipId, Groups.offline(bob, 37).get(0).optString("body"));
        assertEquals(5, Groups.offline(bob, 38).get(0).optInt("type"));
        assertEquals(erin.sipId, Groups.offline(bob, 38).get(0).optString("body"));
    }
}
