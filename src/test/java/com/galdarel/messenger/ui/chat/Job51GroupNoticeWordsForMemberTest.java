package com.galdarel.messenger.ui.chat;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import static org.junit.Assert.assertFalse;

/**
 * Jobs 50-52 seen by a member: the owner's approval switch (cmd 36), an approval (37), a
 * decline (38) and a hand-over (42), and in another group the owner leaving with this account as the
 * new owner (39), as the owner's app sends them (type 5, the person in the body), read in words in
 * the member's Chats rows and chat, naming the people by the display names the member knows them
 * by, and this account "you".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job51GroupNoticeWordsForMemberTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job51_theOwnersGroupNoticesReadInWordsForAMember() throws Exception {
        screen = new ChatScreen();
        screen.other = Registered.register(screen.host.server, "bob", "Bob-pass-1", "+15550002");
        screen.me = Registered.register(screen.host.server, "alice", "Alice-pass-1", "+15550001");
        Registered osric = Registered.register(screen.host.server, "osric", "Osric-pass-1", "+15550003");
        Registered fenwick = Registered.register(screen.host.server, "fenwick", "Fenwick-pass-1", "+15550004");
        Registered ysolde = Registered.register(screen.host.server, "ysolde", "Ysolde-pass-1", "+15550005");
        // the member knows the owner and the three as friends with their display names
        friend("bob", "Bob Crane");
        friend("osric", "Osric Dunmore");
        friend("fenwick", "Fenwick Hale");
        friend("ysolde", "Ysolde Marr");
        screen.me.saveOnDevice();
        Activity splash = screen.host.launch(screen.host.launchIntent());
        ChatScreen.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null, "the splash screen to route");
        screen.main = Ui.open(AppHost.nextStarted(splash));
        ChatScreen.waitFor(() -> CallManager.registered, "the account's SIP registration");
        screen.peer = OtherSide.online(screen.host.server, screen.other);

        String group = screen.peer.createConversation(1, "Lighthouse Keepers", screen.me.data.sipID, osric.data.sipID);
        screen.peer.send(screen.me.data, 30, Job49GroupNoticesForMemberTest.command(), group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "The group Lighthouse Keepers was created") != null, "the group's row");
        // approval on (body "1"), fenwick approved, ysolde declined, the group handed to osric
        screen.peer.send(screen.me.data, 36, notice("1"), group, 2);
        screen.peer.rest("/api/conversation-api/v1/participant/add/", "conv_id", group, "participants", new String[]{fenwick.data.sipID});
        screen.peer.send(screen.me.data, 37, notice(fenwick.data.sipID), group, 2);
        screen.peer.send(screen.me.data, 38, notice(ysolde.data.sipID), group, 2);
        screen.peer.send(screen.me.data, 42, notice(osric.data.sipID), group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "Osric Dunmore is now the group owner") != null,
                "the hand-over on the group's row");
        // the notices, the approval switch (36) among them, leave no unread badge on the group's row
        View row = ChatScreen.find(screen.main.getWindow().getDecorView(), "Osric Dunmore is now the group owner");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertFalse("no unread badge on the group's row", row.findViewById(R.id.tv_unread).isShown());
        // another group: bob leaves it and makes this account its owner
        String tide = screen.peer.createConversation(1, "Tide Watchers", screen.me.data.sipID, osric.data.sipID);
        screen.peer.send(screen.me.data, 30, Job49GroupNoticesForMemberTest.command(), tide, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "The group Tide Watchers was created") != null, "the second group's row");
        screen.peer.send(screen.me.data, 39, notice(screen.me.data.sipID), tide, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "Bob Crane left the group and made you the owner") != null,
                "the hand-over to this account on the second group's row");

        screen.open("Osric Dunmore is now the group owner");
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), "Admin approval for new members is on") != null
                && ChatScreen.find(screen.list(), "Bob Crane approved Fenwick Hale to join the group") != null
                && ChatScreen.find(screen.list(), "Bob Crane declined the request of Ysolde Marr to join the group") != null
                && ChatScreen.find(screen.list(), "Osric Dunmore is now the group owner") != null,
                "the notices in the member's chat " + shown(screen.list(), new java.util.ArrayList<>()));
    }

    /** Makes the account a friend of this device's account on the server, with that display name. */
    private void friend(String sipId, String alias) {
        State state = screen.host.server.state;
        synchronized (state) {
            State.Account me = state.accounts.get(screen.me.data.sipID), other = state.accounts.get(sipId);
            other.alias = alias;
            me.rel.put(other.sipId, 1);
            other.rel.put(me.sipId, 1);
        }
    }

    /** The texts shown under the view. */
    private static java.util.List<String> shown(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) shown(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static long lastTime;

    /** A notice as the owner's app sends it (ServiceControl.asStoredNotice): type 5, the person in body and cmdAuthor. */
    private static Messages notice(String person) {
        Messages m = Job49GroupNoticesForMemberTest.command();
        m.time = lastTime = Math.max(m.time, lastTime + 1);
        m.messageIdentity = "notice-" + m.time;
        m.type = 5;
        m.body = m.cmdAuthor = person;
        return m;
    }
}
