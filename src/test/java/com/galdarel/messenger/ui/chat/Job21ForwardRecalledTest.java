package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21's rule for recalled originals: when the other person recalls the message while the forward
 * picker is open, the forward stops, nothing is sent, and the picker says the message was recalled
 * and closes when that notice is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class Job21ForwardRecalledTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job21_aRecalledMessageIsNotForwarded() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages original = screen.textFromOther(conv, 1, "Soon recalled");
        screen.open("Soon recalled");
        ChatScreen.waitFor(() -> screen.texts().contains("Soon recalled"), "bob's text");
        screen.menu("Soon recalled", R.string.forward);
        Activity picker = screen.host.launch(AppHost.nextStarted(screen.chat));
        ChatScreen.waitFor(() -> ChatScreen.find(picker.getWindow().getDecorView(), "bob") != null, "bob in the picker");

        original.cmd = 15;
        screen.peer.send(screen.me.data, 15, original, conv, 1);
        ChatScreen.waitFor(() -> ((app.database.MessageDao) app.database.AppHelper.getMessageStore())
                .getMessageByIdentity(original.messageIdentity).cmd == 15, "the recall stored on this device");

        View row = ChatScreen.find(picker.getWindow().getDecorView(), "bob");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        ChatScreen.idle();
        picker.findViewById(R.id.ll_forward).performClick();

        String recalled = picker.getString(R.string.message_was_recalled);
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recalled) != null, "the recalled notice");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice.findViewById(R.id.ib_close));
        notice.findViewById(R.id.ib_close).performClick();
        ChatScreen.idle();
        ChatScreen.waitFor(picker::isFinishing, "the picker to close");
        assertEquals("nothing is forwarded", 0, screen.peer.received(10).size());
    }
}
