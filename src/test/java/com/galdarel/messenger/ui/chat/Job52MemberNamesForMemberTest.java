package com.galdarel.messenger.ui.chat;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.loginOrRegister.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.sync.CallManager;
import stubs.server.State;

/**
 * Job 52 seen by a member: carol, a member who is not one of alice's contacts, asks to add fenwick and
 * the owner approves him (cmd 37). Alice's members screen lists carol by her name and fenwick as
 * invited by carol, not by "You".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52MemberNamesForMemberTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job52_theMembersScreenNamesAMemberWhoIsNoContactAndTheOneSheInvited() throws Exception {
        screen = new ChatScreen();
        screen.other = Registered.register(screen.host.server, "bob", "Bob-pass-1", "+15550002");
        screen.me = Registered.register(screen.host.server, "alice", "Alice-pass-1", "+15550001");
        Registered carol = Registered.register(screen.host.server, "carol", "Carol-pass-1", "+15550003");
        Registered fenwick = Registered.register(screen.host.server, "fenwick", "Fenwick-pass-1", "+15550004");
        State state = screen.host.server.state;
        synchronized (state) {
            State.Account me = state.accounts.get(screen.me.data.sipID), bob = state.accounts.get(screen.other.data.sipID);
            bob.alias = "Bob Crane";
            me.rel.put(bob.sipId, 1);
            bob.rel.put(me.sipId, 1);
            state.accounts.get(fenwick.data.sipID).alias = "Fenwick Hale";
            state.accounts.get(carol.data.sipID).alias = "Carol Reyes";
        }
        screen.me.saveOnDevice();
        Activity splash = screen.host.launch(screen.host.launchIntent());
        ChatScreen.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null, "the splash screen to route");
        screen.main = Ui.open(AppHost.nextStarted(splash));
        ChatScreen.waitFor(() -> CallManager.registered, "the account's SIP registration");
        screen.peer = OtherSide.online(screen.host.server, screen.other);

        String group = screen.peer.createConversation(1, "Lighthouse Keepers", screen.me.data.sipID, carol.data.sipID);
        screen.peer.send(screen.me.data, 30, Job49GroupNoticesForMemberTest.command(), group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "The group Lighthouse Keepers was created") != null, "the group's row");
        // approval on; carol asks to add fenwick and the owner approves him, telling the members (cmd 37)
        screen.peer.rest("/api/conversation-api/v1/setting/admin/update/", "conv_id", group, "enable_membership_approval", true);
        OtherSide.online(screen.host.server, carol).rest("/api/conversation-api/v1/participant/add/", "conv_id", group,
                "participants", new String[]{fenwick.data.sipID});
        screen.peer.rest("/api/conversation-api/v1/approve/accept/", "conv_id", group, "participant", fenwick.data.sipID);
        Messages approved = Job49GroupNoticesForMemberTest.command();
        approved.type = 5;
        approved.body = approved.cmdAuthor = fenwick.data.sipID;
        screen.peer.send(screen.me.data, 37, approved, group, 2);

        // the chat, its header's "more" → group info → its Members row → the members screen
        screen.open("Bob Crane approved Fenwick Hale to join the group");
        ChatScreen.waitFor(() -> screen.chat.findViewById(R.id.iv_more) != null && screen.chat.findViewById(R.id.iv_more).isShown(), "the chat header");
        AppHost.touch(screen.chat.findViewById(R.id.iv_more));
        Activity info = screen.host.launch(AppHost.nextStarted(screen.chat));
        ChatScreen.waitFor(() -> ChatScreen.find(info.findViewById(R.id.si_group_member), "4 members") != null, "group info's 4 members");
        AppHost.touch(info.findViewById(R.id.si_group_member).findViewById(R.id.rl_setting_item));
        Activity members = screen.host.launch(AppHost.nextStarted(info));
        ChatScreen.waitFor(() -> ChatScreen.find(members.findViewById(R.id.rv_members), "Fenwick Hale") != null, "Fenwick Hale among the members");
        ChatScreen.waitFor(() -> ChatScreen.find(members.findViewById(R.id.rv_members), "Carol Reyes") != null, "Carol Reyes among the members");
        ChatScreen.waitFor(() -> ChatScreen.find(members.findViewById(R.id.rv_members), "Invited by Carol Reyes") != null, "Fenwick Hale invited by Carol Reyes");
    }
}
