package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/** Jobs 11, 20, 82: the other person's edit and recall of a conversation's newest message, seen from the Chats list. */
@RunWith(RobolectricTestRunner.class)
public class Job20ReceivedEditRecallTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    /** Jobs 11, 20, 82: an edit and a recall of the newest message show in its Chats row ("Message was recalled"); a recalled PDF leaves no file. */
    @Test
    public void job20_editAndRecallShowInTheChatsRowAndTheRecallLeavesNoFile() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages pump = screen.textFromOther(conv, 1, "Pump two is off until Friday");
        screen.chatRow("Pump two is off until Friday");
        pump.body = "Pump two is on again";
        screen.peer.send(screen.me.data, 14, pump, conv, 1);
        screen.chatRow("Pump two is on again");

        Messages pdf = new Messages();
        pdf.type = 4;
        pdf.body = "ladder.pdf";
        pdf.time = System.currentTimeMillis() + 1;
        pdf.messageIdentity = "other-pdf-" + pdf.time;
        screen.peer.send(screen.me.data, 10, pdf, conv, 1,
                new JSONArray().put(screen.peer.upload("ladder.pdf", "Bring the long ladder".getBytes(), "key-pdf", 2)));
        screen.chatRow(screen.main.getString(com.galdarel.messenger.R.string.txt_file));
        long id = dao().getMessageByIdentity(pdf.messageIdentity).messageId;
        pdf.body = "";
        screen.peer.send(screen.me.data, 15, pdf, conv, 1);
        screen.chatRow(screen.main.getString(com.galdarel.messenger.R.string.message_was_recalled));
        assertEquals("the recalled PDF's files", 0, dao().listRecentFilesByMessage(id).size());
    }

    private static MessageDao dao() {
        return (MessageDao) AppHelper.getMessageStore();
    }
}
