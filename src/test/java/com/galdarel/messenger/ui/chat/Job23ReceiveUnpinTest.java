package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 23, the receiving side of unpinning: the other side pins a message (command 21), then
 * unpins it with command 23 as the app sends it (the conversation only). The bar goes away, the
 * conversation's pinId is -1 and the unpin notice shows. A later pin taken away with command 22
 * (unpin all) also deletes the conversation's pins.
 */
@RunWith(RobolectricTestRunner.class)
public class Job23ReceiveUnpinTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job23_unpinFromTheOtherSide() throws Exception {
        screen = MediaChat.startAsFriends();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages first = screen.textFromOther(conv, 1, "Pin me");
        Messages second = screen.textFromOther(conv, 1, "Then me");
        screen.open("Then me");
        ChatScreen.waitFor(() -> screen.texts().contains("Then me"), "the texts in the list");
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        long convId = dao.getMessageByIdentity(first.messageIdentity).convId;

        first.time = System.currentTimeMillis();
        screen.peer.send(screen.me.data, 21, first, conv, 1);
        ChatScreen.waitFor(() -> "Pin me".equals(Job23PinMessagesTest.barText(screen)), "the other's pin in the bar");
        screen.peer.send(screen.me.data, 23, command(23), conv, 1);
        ChatScreen.waitFor(() -> Job23PinMessagesTest.barText(screen) == null, "the bar to go");
        assertEquals("no pin left", -1, dao.getConversation(convId).pinId);
        String notice = screen.chat.getString(R.string.chat_msg_noti_unpin_message_format_no_color, "");
        ChatScreen.waitFor(() -> showsEnding(screen.list(), notice), "the unpin notice");

        second.time = System.currentTimeMillis();
        screen.peer.send(screen.me.data, 21, second, conv, 1);
        ChatScreen.waitFor(() -> "Then me".equals(Job23PinMessagesTest.barText(screen)), "the second pin in the bar");
        screen.peer.send(screen.me.data, 22, command(22), conv, 1);
        ChatScreen.waitFor(() -> Job23PinMessagesTest.barText(screen) == null, "the bar to go after unpin all");
        assertEquals("no pin left", -1, dao.getConversation(convId).pinId);
        assertTrue("the pins deleted", dao.getMessagePins(convId, 0, 0, 100).isEmpty());
    }

    /** A conversation command as ServiceControl.command builds it (cmdAuthor the sender). */
    private Messages command(int cmd) {
        Messages m = new Messages();
        m.cmd = cmd;
        m.author = m.cmdAuthor = screen.other.data.sipID;
        m.time = m.cmdTime = System.currentTimeMillis();
        m.cmdBody = "";
        m.messageIdentity = "other-" + m.time + "-" + cmd;
        return m;
    }

    private static boolean showsEnding(View v, String ending) {
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(ending) && v.isShown()) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (showsEnding(((ViewGroup) v).getChildAt(i), ending)) return true;
        return false;
    }
}
