package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galdarel.messenger.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 20: a sent message long-pressed and recalled from its menu is recalled at the other side
 * (the same message, emptied, as command 15) and shown as recalled in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20RecallTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_recallsASentMessageForTheOtherSide() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");
        screen.type("sent by mistake");
        screen.pressSend();
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the text at the other side");
        String identity = screen.peer.received(10).get(0).getString("messageIdentity");
        ChatScreen.waitFor(() -> screen.texts().contains("sent by mistake"), "the sent text in the list");

        screen.menu("sent by mistake", R.string.btn_recall_menu);

        ChatScreen.waitFor(() -> !screen.peer.received(15).isEmpty(), "the recall at the other side");
        JSONObject recall = screen.peer.received(15).get(0);
        assertEquals(identity, recall.getString("messageIdentity"));
        assertEquals("", recall.getString("body"));
        String recalled = screen.chat.getString(R.string.chat_recall_state);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), recalled) != null, "the recalled row");
        assertFalse(screen.texts().contains("sent by mistake"));
    }
}
