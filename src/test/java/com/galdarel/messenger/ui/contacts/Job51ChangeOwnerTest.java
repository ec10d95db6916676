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
import org.robolectric.shadows.ShadowDialog;

/** Job 51: group info → change owner: the group is handed to the picked member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job51ChangeOwnerTest {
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
    public void job51_handsTheGroupToThePickedMember() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        Activity info = Groups.info(host, Groups.create(host, SignedIn.main(host, me), "Hikers", "bob", "carol"));
        SignedIn.waitFor(() -> info.findViewById(R.id.si_change_admin).isShown(), "the owner's change-owner item");
        Screen.tapItem(info.findViewById(R.id.si_change_admin));
        Activity pick = host.launch(AppHost.nextStarted(info));
        View list = pick.findViewById(R.id.rv_members);
        SignedIn.waitFor(() -> Screen.withText(list, "carol") != null, "the members to pick from");

        Screen.tap(Screen.rowOf(Screen.withText(list, "carol")));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> carol.sipId.equals(Groups.named(me, "Hikers").getAsJsonObject("owner").get("sip_id").getAsString()),
                "carol the owner on the server");
        SignedIn.waitFor(pick::isFinishing, "the picker closed");
        // bob's app gets the hand-over (cmd 42) as the notice alice stored for herself: type 5, carol in body
        SignedIn.waitFor(() -> Groups.offline(bob, 42).size() == 1, "the notice left for bob");
        assertEquals(5, Groups.offline(bob, 42).get(0).optInt("type"));
        assertEquals(carol.sipId, Groups.offline(bob, 42).get(0).optString("body"));
    }
}
