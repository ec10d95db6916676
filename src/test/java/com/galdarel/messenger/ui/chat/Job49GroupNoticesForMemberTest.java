package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 49 seen by a member (as Job49GroupDeletedForMemberTest): the owner's group events (cmd 30
 * created, 35 renamed, as the owner's app sends them) show to the member as notices in words, and
 * the member's app takes the new name and knows the group's members.
 */
@RunWith(RobolectricTestRunner.class)
public class Job49GroupNoticesForMemberTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job49_theOwnersGroupEventsShowAsNoticesAndTheNewNameForAMember() throws Exception {
        screen = new ChatScreen().start();
        Registered carol = Registered.register(screen.host.server, "carol", "Carol-pass-1", "+15550003");
        String group = screen.peer.createConversation(1, "Hikers", screen.me.data.sipID, carol.data.sipID);
        screen.peer.send(screen.me.data, 30, command(), group, 2);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "The group Hikers was created") != null, "the notice on the group's row");
        screen.peer.rename(group, "Hikers 2");
        screen.peer.send(screen.me.data, 35, command(), group, 2);
        screen.open("The group was renamed Hikers 2");
        ChatScreen.waitFor(() -> ChatScreen.find(screen.chat.getWindow().getDecorView(), "Hikers 2") != null
                && ChatScreen.find(screen.list(), "The group Hikers was created") != null
                && ChatScreen.find(screen.list(), "The group was renamed Hikers 2") != null, "the new name and both notices in the chat");
        // the member's app holds the other two members, as group info counts them
        MessageDao dao = (MessageDao) AppHelper.getParticipantStore();
        assertEquals(2, dao.listParticipantSipIds(dao.getConversationByIdentity(group).id).size());
    }

    /** A command packet as the owner's service builds it (ServiceControl.command): no body. */
    private static Messages command() {
        Messages m = new Messages();
        m.time = System.currentTimeMillis();
        m.messageIdentity = "cmd-" + m.time;
        return m;
    }
}
