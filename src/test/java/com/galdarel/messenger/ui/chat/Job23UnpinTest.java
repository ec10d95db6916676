package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 23, the pin bar's own actions: its arrow opens the bar's options, and Unpin there (for a
 * message of this account) takes the bar away, clears the conversation's pin and tells the other
 * side with command 23.
 */
@RunWith(RobolectricTestRunner.class)
public class Job23UnpinTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job23_unpinFromTheBar() throws Exception {
        screen = MediaChat.startAsFriends();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello");
        screen.open("Hello");
        screen.type("Mine");
        screen.pressSend();
        ChatScreen.waitFor(() -> screen.texts().contains("Mine") && !screen.peer.received(10).isEmpty(), "the own text sent");
        Job23PinMessagesTest.pin(screen, "Mine");
        ChatScreen.waitFor(() -> "Mine".equals(Job23PinMessagesTest.barText(screen)), "the pin bar");

        View bar = screen.chat.findViewById(R.id.cl_pin);
        bar.findViewById(R.id.ib_down).performClick();
        ChatScreen.idle();
        View unpin = bar.findViewById(R.id.tv_unpin);
        assertTrue("the options show", unpin.isShown());
        unpin.performClick();

        // the tap takes the bar away at once (a reload of the pin racing the unpin may bring it back)
        assertNull("the bar is gone", screen.chat.findViewById(R.id.cl_pin));
        ChatScreen.waitFor(() -> !screen.peer.received(23).isEmpty(), "the unpin at the other side");
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        Messages mine = dao.getMessageByIdentity(screen.peer.received(10).get(0).getString("messageIdentity"));
        assertEquals("no pin left", -1, dao.getConversation(mine.convId).pinId);
    }
}
