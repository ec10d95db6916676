package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19: a text typed in the chat (with an emoji and an emoticon) reaches the other side as
 * typed, is shown with the emoticon drawn as an emoji, and the other side's answers are shown too,
 * in the order they were written.
 */
@RunWith(RobolectricTestRunner.class)
public class Job19SendTextTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job19_sendsTextToTheOtherSideAndShowsItsAnswer() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");

        screen.type("Hi Bob \uD83D\uDE00 see you :)");
        screen.pressSend();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the text at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertEquals("Hi Bob \uD83D\uDE00 see you :)", got.getString("body"));
        assertEquals(conv, got.getString("convIdentity"));
        assertEquals(screen.me.data.sipID, got.getString("author"));
        ChatScreen.waitFor(() -> screen.texts().contains("Hi Bob \uD83D\uDE00 see you \uD83D\uDE42"), "the sent text in the list");
        assertEquals("the input is cleared", "", screen.input().getText().toString());

        screen.textFromOther(conv, 1, "Great \uD83D\uDC4D");
        ChatScreen.waitFor(() -> screen.texts().contains("Great \uD83D\uDC4D"), "the other side's answer in the list");
        assertTrue(screen.texts().indexOf("Great \uD83D\uDC4D") > screen.texts().indexOf("Hi Bob \uD83D\uDE00 see you \uD83D\uDE42"));

        // two answers arriving in the other order than written are shown in the order written
        Messages first = answer("first answer", System.currentTimeMillis() + 1000), second = answer("second answer", first.time + 1000);
        screen.peer.send(screen.me.data, 10, second, conv, 1);
        ChatScreen.waitFor(() -> screen.texts().contains("second answer"), "the second answer");
        screen.peer.send(screen.me.data, 10, first, conv, 1);
        ChatScreen.waitFor(() -> screen.texts().contains("first answer"), "the first answer");
        assertTrue(screen.texts().toString(), screen.texts().indexOf("first answer") < screen.texts().indexOf("second answer"));
    }

    private static Messages answer(String body, long time) {
        Messages m = new Messages();
        m.body = body;
        m.type = 1;
        m.time = time;
        m.messageIdentity = "other-" + time;
        return m;
    }
}
