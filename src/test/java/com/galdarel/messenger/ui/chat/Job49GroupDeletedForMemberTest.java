package com.galdarel.messenger.ui.chat;

import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 49 seen by a member: the owner deletes the group on the server and tells the members (cmd
 * 31, as the owner's group info sends it); the group leaves the member's conversation list.
 */
@RunWith(RobolectricTestRunner.class)
public class Job49GroupDeletedForMemberTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job49_theOwnersDeleteRemovesTheGroupForAMember() throws Exception {
        screen = new ChatScreen().start();
        String group = screen.peer.createConversation(1, "Hikers", screen.me.data.sipID);
        screen.textFromOther(group, 2, "welcome hikers");
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "bob: welcome hikers") != null, "the group in the list");

        screen.peer.rest("/api/conversation-api/v1/conversation/delete/", "conv_id", group);
        Messages deleted = new Messages();
        deleted.time = System.currentTimeMillis();
        deleted.messageIdentity = "deleted-" + deleted.time;
        screen.peer.send(screen.me.data, 31, deleted, group, 4);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.getWindow().getDecorView(), "Hikers") == null, "the group gone from the list");
    }
}
