package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.galdarel.messenger.data.db.table.Messages;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 22: a reaction picked on the long-press bar is stored as the sender's own reaction and goes
 * to the other side as command 19 naming the message and the reaction type; such a packet, as
 * received, is stored as the reactor's reaction to that message (not as an edit of it).
 */
@RunWith(RobolectricTestRunner.class)
public class Job22ReactionTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job22_reactionReachesTheOtherSideAndIsStored() throws Exception {
        screen = MediaChat.startAsFriends();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        String identity = screen.textFromOther(conv, 1, "React to me").messageIdentity;
        screen.open("React to me");
        ChatScreen.waitFor(() -> screen.texts().contains("React to me"), "the text in the list");

        JSONObject sent = screen.react("React to me", 2); // the third reaction: type 3
        assertEquals("names the message", identity, sent.getString("cmdAuthor"));
        assertEquals("carries the type", "3", sent.getString("cmdBody"));
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.getMessageReaction(identity, screen.me.data.sipID).type == 3, "the own reaction stored");

        // the other side answers with its own reaction in the same form
        Messages back = new Gson().fromJson(sent.toString(), Messages.class);
        back.time = System.currentTimeMillis();
        back.cmdBody = "2";
        screen.peer.send(screen.me.data, 19, back, conv, 1);
        ChatScreen.waitFor(() -> dao.getMessageReaction(identity, screen.other.data.sipID).type == 2, "the other's reaction stored");
        Messages target = dao.getMessageByIdentity(identity);
        assertNotEquals("the message is no edit", 19, target.cmd);
        assertEquals("the message keeps its text", "React to me", target.body);
        int[] count = new int[1];
        dao.getMessageReactions(target.messageId, n -> count[0] = n);
        assertEquals("two people reacted", 2, count[0]);
    }
}
