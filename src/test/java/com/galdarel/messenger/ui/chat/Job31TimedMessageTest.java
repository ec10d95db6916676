package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.util.AppUtils;

/**
 * Job 31: a timer picked from the chat header's timer icon (5 seconds) is announced above the
 * input and goes with the next text to the other side as a self-destructing message; read there and
 * its time up, it leaves the row and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class Job31TimedMessageTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job31_sendsATimedMessage() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");

        String fiveSeconds = chooseFiveSeconds(screen);
        assertEquals(screen.chat.getString(R.string.msg_timer_warning, fiveSeconds),
                ((android.widget.TextView) screen.chat.findViewById(R.id.title_noti_timer)).getText().toString());

        screen.type("self destruct");
        screen.pressSend();
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the text at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertEquals("self destruct", got.getString("body"));
        assertTrue(got.getBoolean("isTimer"));
        assertEquals(5, got.getInt("timerValue"));

        // the other side reads it; once its time is up, the text and its countdown leave the row
        // as the text leaves the database
        readByOther(screen, conv, got.getString("messageIdentity"));
        goneWhenTimeIsUp(screen, got.getString("messageIdentity"));
    }

    /** The chat header's timer icon, then its 5 seconds choice; gives that choice's words. */
    static String chooseFiveSeconds(ChatScreen screen) {
        screen.chat.findViewById(R.id.iv_timer).performClick();
        ChatScreen.idle();
        String fiveSeconds = AppUtils.formatDurationLong(screen.chat, 5);
        RecyclerView choices = screen.chat.findViewById(R.id.rv_timer);
        ChatScreen.waitFor(() -> choices != null && ChatScreen.find(choices, fiveSeconds) != null, "the timer choices");
        View choice = ChatScreen.find(choices, fiveSeconds);
        while (choice.getParent() != choices) choice = (View) choice.getParent();
        choice.performClick();
        ChatScreen.idle();
        return fiveSeconds;
    }

    /** The other side's read receipt (cmd 11) for the sent message of this identity. */
    static void readByOther(ChatScreen screen, String conv, String identity) throws Exception {
        Messages receipt = new Messages();
        receipt.time = System.currentTimeMillis();
        receipt.messageIdentity = "receipt-" + receipt.time;
        receipt.cmdAuthor = identity;
        receipt.cmdBody = "6";
        screen.peer.send(screen.me.data, 11, receipt, conv, 1);
    }

    /** Once its time is up, the text leaves the database, and it and its countdown leave the last row. */
    static void goneWhenTimeIsUp(ChatScreen screen, String identity) {
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.getMessageByIdentity(identity).body.isEmpty(), "the message emptied when its time is up");
        ChatScreen.waitFor(() -> {
            View row = screen.list().getChildAt(screen.list().getChildCount() - 1);
            return !row.findViewById(R.id.ln_top_content).isShown() && !row.findViewById(R.id.ll_timer).isShown()
                    && row.findViewById(R.id.rl_blur_timer).isShown();
        }, "the text and its countdown gone from the row");
    }
}
