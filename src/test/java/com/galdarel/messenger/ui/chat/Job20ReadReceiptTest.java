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
 * Job 20's delivery/read detail rests on the other side's receipts: a read receipt (command 11)
 * for a sent message marks it seen and records the reader (a "seen" status row), and is no
 * message of the chat itself.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20ReadReceiptTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_recordsTheOtherSidesReadReceipt() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");
        screen.type("did you read this");
        screen.pressSend();
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the text at the other side");
        String identity = screen.peer.received(10).get(0).getString("messageIdentity");
        ChatScreen.waitFor(() -> screen.texts().contains("did you read this"), "the sent text in the list");

        Messages receipt = new Messages();
        receipt.time = System.currentTimeMillis();
        receipt.messageIdentity = "receipt-" + receipt.time;
        receipt.cmdAuthor = identity;
        receipt.cmdBody = "6";
        screen.peer.send(screen.me.data, 11, receipt, conv, 1);

        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.getMessageByIdentity(identity).status == 5, "the message marked seen");
        assertEquals("one reader seen", 1, dao.countMessageStatus(dao.getMessageByIdentity(identity), 6));
        for (int i = 0; i < 10; i++) ChatScreen.idle();
        assertEquals("the receipt is no message of the chat", 2, screen.fragment.adapter.getItemCount());
    }
}
