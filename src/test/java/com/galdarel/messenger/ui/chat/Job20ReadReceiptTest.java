package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 18 and 20, the reader's side of a read receipt: a message that arrives in the open chat is
 * told to its sender as read (command 11 naming its identity, status 6), as CallManager.receiveStatus
 * reads it. A class of its own: a second app start in Job20MessageDetailTest's JVM breaks the first.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20ReadReceiptTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_theOpenChatTellsTheSenderItsMessageWasSeen() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");
        Messages read = screen.textFromOther(conv, 1, "Seen with the chat open");
        ChatScreen.waitFor(() -> receiptFor(read.messageIdentity) != null, "the receipt naming the message read");
        assertEquals("6", receiptFor(read.messageIdentity).optString("cmdBody"));
    }

    private JSONObject receiptFor(String identity) {
        for (JSONObject o : screen.peer.received(11)) if (identity.equals(o.optString("cmdAuthor"))) return o;
        return null;
    }
}
