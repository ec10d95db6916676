package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/** Job 49, a member's group info: no owner actions (edit, delete, change owner); leaving takes only them out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job49MemberLeavesGroupTest {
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
    public void job49_memberSeesNoOwnerActionsAndLeaves() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        bob.as("POST", "/api/conversation-api/v1/conversation/create/", "conv_type", 1, "alias", "Bob's team",
                "participants", me.sipId + " " + carol.sipId);
        Activity info = Groups.info(host, Groups.chatFromList(host, SignedIn.main(host, me), "Bob's team"));
        TextView name = info.findViewById(R.id.tv_alias);
        SignedIn.waitFor(() -> "Bob's team".contentEquals(name.getText()), "group info loaded");
        assertFalse(info.findViewById(R.id.vic_edit_info).isShown());
        assertFalse(info.findViewById(R.id.si_cancel_group).isShown());
        assertFalse(info.findViewById(R.id.si_change_admin).isShown());

        Screen.tapItem(info.findViewById(R.id.st_leave_group));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> Groups.named(me, "Bob's team") == null, "alice out of the group on the server");
        JsonObject group = Groups.named(bob, "Bob's team");
        assertEquals(Set.of(bob.sipId, carol.sipId), Groups.members(group));
        assertEquals(bob.sipId, group.getAsJsonObject("owner").get("sip_id").getAsString());
    }
}
