package com.galdarel.messenger.ui.chat;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

import app.database.AppHelper;
import app.database.MessageDao;
import app.sync.CallManager;
import stubs.server.State;

import static org.junit.Assert.assertEquals;

/**
 * Job 52 seen by a member with the group's chat open: approval is on, carol, another member, asks
 * to add fenwick, neither of them this account's contacts, and the owner approves him (cmd 37,
 * fenwick in the body, the only packet the owner's app sends for it), then greets the group. The
 * member's chat names him by his display name, its group info counts him (4 members) and its
 * members screen names carol and fenwick as invited by her.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job52ApprovedMemberForMemberTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job52_anApprovedPersonIsNamedAndCountedOnTheMembersDevice() throws Exception {
        screen = new ChatScreen();
        screen.other = Registered.register(screen.host.server, "bob", "Bob-pass-1", "+15550002");
        screen.me = Registered.register(screen.host.server, "alice", "Alice-pass-1", "+15550001");
        Registered carol = Registered.register(screen.host.server, "carol", "Carol-pass-1", "+15550003");
        Registered fenwick = Registered.register(screen.host.server, "fenwick", "Fenwick-pass-1", "+15550004");
        State state = screen.host.server.state;
        synchronized (state) {
            // the owner is the member's friend; carol and fenwick are no contacts of hers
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
        screen.open("The group Lighthouse Keepers was created");
        // approval on; carol asks to add fenwick, the owner approves him and tells the members
        screen.peer.rest("/api/conversation-api/v1/setting/admin/update/", "conv_id", group, "enable_membership_approval", true);
        screen.peer.send(screen.me.data, 36, notice("1"), group, 2);
        OtherSide.online(screen.host.server, carol).rest("/api/conversation-api/v1/participant/add/", "conv_id", group,
                "participants", new String[]{fenwick.data.sipID});
        screen.peer.rest("/api/conversation-api/v1/approve/accept/", "conv_id", group, "participant", fenwick.data.sipID);
        Messages approved = notice(fenwick.data.sipID);
        screen.peer.send(screen.me.data, 37, approved, group, 2);
        // and greets him: both are stored before the screens (main thread) hear of them, so the
        // group's Chats row shows the greeting, not the approval
        Messages welcome = screen.textFromOther(group, 2, "Welcome, Fenwick");
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && (dao.getMessageByIdentity(approved.messageIdentity).messageId < 0
                || dao.getMessageByIdentity(welcome.messageIdentity).messageId < 0); ) {
            Thread.sleep(20);
        }
        ChatScreen.waitFor(() -> approval() != null, "the approval in the member's chat");
        assertEquals("Bob Crane approved Fenwick Hale to join the group", approval().getText().toString());

        // the chat header's "more" → group info counts bob, alice, carol and fenwick; its Members row →
        // the members screen names carol, and fenwick as invited by her
        ChatScreen.waitFor(() -> screen.chat.findViewById(R.id.iv_more) != null && screen.chat.findViewById(R.id.iv_more).isShown(), "the chat header");
        AppHost.touch(screen.chat.findViewById(R.id.iv_more));
        Activity info = screen.host.launch(AppHost.nextStarted(screen.chat));
        ChatScreen.waitFor(() -> ChatScreen.find(info.findViewById(R.id.si_group_member), "4 members") != null, "group info's 4 members");
        AppHost.touch(info.findViewById(R.id.si_group_member).findViewById(R.id.rl_setting_item));
        Activity members = screen.host.launch(AppHost.nextStarted(info));
        for (String row : new String[]{"Fenwick Hale", "Carol Reyes", "Invited by Carol Reyes"})
            ChatScreen.waitFor(() -> ChatScreen.find(members.findViewById(R.id.rv_members), row) != null, row + " on the members screen");
    }

    /** The chat's approval notice, once shown. */
    private TextView approval() {
        for (int i = 0; i < screen.list().getChildCount(); i++) {
            TextView t = screen.list().getChildAt(i).findViewById(R.id.txt_notification);
            if (t != null && t.getVisibility() == View.VISIBLE && t.getText().toString().contains("approved")) return t;
        }
        return null;
    }

    /** A notice as the owner's app sends it (ServiceControl.asStoredNotice): type 5, the person in body and cmdAuthor. */
    private static Messages notice(String person) {
        Messages m = Job49GroupNoticesForMemberTest.command();
        m.time = Math.max(m.time, System.currentTimeMillis()) + (person.equals("1") ? 0 : 1);
        m.messageIdentity = "notice-" + m.time;
        m.type = 5;
        m.body = m.cmdAuthor = person;
        return m;
    }
}
