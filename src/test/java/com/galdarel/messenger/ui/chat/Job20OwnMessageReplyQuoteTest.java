package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 20: the user sends words from the chat and the other person replies quoting them; on the
 * user's device the reply's quote names the user as the app names the account elsewhere (the
 * account's name, which the profile and the reply bar show).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job20OwnMessageReplyQuoteTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_aReplyToTheOwnMessageNamesTheAccountInItsQuote() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Are the mooring fees paid?");
        screen.open("Are the mooring fees paid?");
        screen.type("Not yet, due Friday");
        screen.pressSend();
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the words at the other side");
        JSONObject mine = screen.peer.received(10).get(0);

        // the other side's reply, as its SendReplyMessage builds it
        Messages reply = new Messages();
        reply.type = 1;
        reply.body = "I'll pay them then";
        reply.time = System.currentTimeMillis() + 1;
        reply.messageIdentity = "other-reply-" + reply.time;
        reply.cmdBody = mine.getString("body");
        reply.cmdAuthor = mine.getString("author");
        reply.cmdIdentity = mine.getString("messageIdentity");
        screen.peer.send(screen.me.data, 17, reply, conv, 1, null);
        ChatScreen.waitFor(() -> screen.texts().contains("I'll pay them then"), "the reply");

        String name = ((MessageDao) AppHelper.getAccountStore()).getAccount().alias;
        assertFalse("the account has a name", name.isEmpty());
        TextView quoted = screen.row("I'll pay them then").findViewById(R.id.txt_author_reply);
        assertEquals("Not yet, due Friday",
                ((TextView) screen.row("I'll pay them then").findViewById(R.id.txt_content_reply)).getText().toString());
        assertEquals(name, quoted.getText().toString());
    }
}
