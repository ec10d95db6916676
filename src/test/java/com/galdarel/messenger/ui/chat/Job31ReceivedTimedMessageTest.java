package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertNull;

import android.view.View;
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
 * Job 31, the other way: a self-destructing message from the other person (5 seconds) is hidden
 * behind a timer warning; tapped, it is shown with its countdown and, once that runs out, removed
 * from the chat and emptied in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class Job31ReceivedTimedMessageTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job31_destroysATimedMessageWhenItsTimeIsUp() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages timed = new Messages();
        timed.body = "gone in five";
        timed.type = 1;
        timed.time = System.currentTimeMillis();
        timed.messageIdentity = "other-timed-" + timed.time;
        timed.isTimer = true;
        timed.timerValue = 5;
        screen.peer.send(screen.me.data, 10, timed, conv, 1);
        screen.open("gone in five");
        ChatScreen.waitFor(() -> warning() != null, "the timer warning in place of the message");
        assertNull("the content stays hidden until the warning is tapped", content());

        warning().performClick();
        ChatScreen.waitFor(() -> content() != null, "the message shown");
        String warned = ((TextView) shown(R.id.tv_timer_title)).getText().toString();
        ChatScreen.waitFor(() -> shown(R.id.tv_timer_title) != null
                && !warned.contentEquals(((TextView) shown(R.id.tv_timer_title)).getText()), "its countdown ticking");

        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.getMessageByIdentity(timed.messageIdentity).body.isEmpty(), "the message emptied when its time is up");
        ChatScreen.waitFor(() -> content() == null, "the message gone from the chat");
    }

    private View warning() {
        return shown(R.id.rl_blur_timer_unselect);
    }

    /** The shown content (text) part of the message's row. */
    private View content() {
        return shown(R.id.ln_top_content);
    }

    private View shown(int id) {
        for (int i = 0; i < screen.list().getChildCount(); i++) {
            View view = screen.list().getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return null;
    }
}
