package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.loginOrRegister.Ui;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job 23: a touch on a pinned message in the pinned list brings the chat to it, loaded or not, and
 * highlights its row.
 */
@RunWith(RobolectricTestRunner.class)
public class Job23ReachPinTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job23_reachesAnUnloadedPinFromTheList() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages pinned = null;
        for (int i = 1; i <= 80; i++) {
            Messages m = screen.textFromOther(conv, 1, "Ledger line " + i);
            if (i == 2) pinned = m;
        }
        screen.open("Ledger line 80");
        ChatScreen.waitFor(() -> {
            screen.list().scrollBy(0, 3000);
            return screen.texts().contains("Ledger line 80");
        }, "the newest text");
        screen.back();
        screen.open("Ledger line 80");
        ChatScreen.waitFor(() -> screen.texts().contains("Ledger line 80"), "the newest page");
        pinned.time = System.currentTimeMillis();
        screen.peer.send(screen.me.data, 21, pinned, conv, 1);
        ChatScreen.waitFor(() -> "Ledger line 2".equals(Job23PinMessagesTest.barText(screen)), "the pin bar");
        assertFalse("the pinned text is not loaded", screen.texts().contains("Ledger line 2"));

        ChatScreen.touch(screen.chat.findViewById(R.id.cl_pin));
        ChatScreen.waitFor(() -> Shadows.shadowOf(screen.chat).peekNextStartedActivity() != null, "the pinned list");
        // the pinned list is transparent: the chat under it is paused, not stopped
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen.chat);
        Activity list = screen.host.launch(AppHost.nextStarted(screen.chat));
        ChatScreen.waitFor(() -> ChatScreen.find(list.findViewById(R.id.rv_msg_pin), "Ledger line 2") != null, "the pin in the list");
        ChatScreen.touch(ChatScreen.find(list.findViewById(R.id.rv_msg_pin), "Ledger line 2"));
        assertTrue("the list closes", list.isFinishing());
        Ui.toForeground();

        ChatScreen.waitFor(() -> screen.texts().contains("Ledger line 2")
                && screen.row("Ledger line 2").findViewById(R.id.ln_top_content).getBackground() instanceof AnimationDrawable,
                "the pinned text shown and highlighted");
    }
}
