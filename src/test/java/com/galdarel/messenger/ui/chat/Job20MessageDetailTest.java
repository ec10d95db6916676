package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.DetailMsgNewDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 20, the sender's side of a read receipt: the other side's read receipt (command 11) for a
 * sent message marks it seen and records the reader (a "seen" status row), and is no message of
 * the chat itself. The row in the open chat shows it seen, and the message's detail sheet lists
 * the reader as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20MessageDetailTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_showsTheReaderInTheRowAndTheDetailSheet() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");
        screen.type("read me please");
        screen.pressSend();
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the text at the other side");
        String identity = screen.peer.received(10).get(0).getString("messageIdentity");
        ChatScreen.waitFor(() -> screen.texts().contains("read me please"), "the sent text in the list");

        Messages receipt = new Messages();
        receipt.time = System.currentTimeMillis();
        receipt.messageIdentity = "receipt-" + receipt.time;
        receipt.cmdAuthor = identity;
        receipt.cmdBody = "6";
        screen.peer.send(screen.me.data, 11, receipt, conv, 1);

        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.getMessageByIdentity(identity).status == 5, "the message marked seen");
        assertEquals("one reader seen", 1, dao.countMessageStatus(dao.getMessageByIdentity(identity), 6));
        ChatScreen.waitFor(() -> screen.statusIcon("read me please") == R.drawable.ic_green_seen_msg, "the row shown as seen");
        assertEquals("the receipt is no message of the chat", 2, screen.fragment.adapter.getItemCount());

        screen.menu("read me please", R.string.media_info_detail);
        ChatScreen.waitFor(() -> detail() != null && detail().rvList != null, "the detail sheet");
        RecyclerView readers = detail().rvList;
        ChatScreen.waitFor(() -> readers.getChildCount() > 0, "the reader in the detail sheet");
        assertEquals("one reader", 1, readers.getAdapter().getItemCount());
        assertNotNull("the reader shown as seen",
                ChatScreen.find(readers.getChildAt(0), screen.chat.getString(R.string.chat_info_seen)));
        assertEquals(screen.other.data.sipID, detail().messageStatuses.get(0).viewer);
    }

    /** The drawable the sent row's status icon shows. */
    private DetailMsgNewDialogFragment detail() {
        for (androidx.fragment.app.Fragment f : screen.chat.getSupportFragmentManager().getFragments())
            if (f instanceof DetailMsgNewDialogFragment) return (DetailMsgNewDialogFragment) f;
        return null;
    }
}
