package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 20, the other way: a message the other person recalls (command 15 for the same message) is
 * emptied in the database and shown as recalled in the open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20ReceivedRecallTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_showsAMessageTheOtherSideRecalls() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages wrong = screen.textFromOther(conv, 1, "wrong chat, sorry");
        screen.open("wrong chat, sorry");
        ChatScreen.waitFor(() -> screen.texts().contains("wrong chat, sorry"), "the message");

        wrong.body = "";
        screen.peer.send(screen.me.data, 15, wrong, conv, 1);

        String recalled = screen.chat.getString(R.string.chat_recall_state);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), recalled) != null, "the recalled row");
        assertEquals("[]", screen.texts().toString());
        Messages stored = ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(wrong.messageIdentity);
        assertEquals(15, stored.cmd);
        assertEquals("", stored.body);
    }
}
