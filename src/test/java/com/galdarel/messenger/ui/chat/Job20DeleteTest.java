package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Job 20: a message deleted for me (message menu → delete → confirm), and one deleted through
 * multiple select (message menu → multiple select → delete → confirm), leave the open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20DeleteTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_deletedMessagesLeaveTheChat() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        for (String text : new String[]{"first", "second", "third"}) screen.textFromOther(conv, 1, text);
        screen.open("third");
        ChatScreen.waitFor(() -> screen.texts().equals(Arrays.asList("first", "second", "third")), "the messages");

        screen.menu("first", R.string.txt_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ChatScreen.waitFor(() -> !screen.texts().contains("first"), "the message deleted for me to leave the chat");

        screen.menu("second", R.string.multi_select);
        screen.fragment.headerBinding.layoutDelete.performClick();
        ChatScreen.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ChatScreen.waitFor(() -> !screen.texts().contains("second"), "the selected message to leave the chat");
        assertEquals(Arrays.asList("third"), screen.texts());
    }
}
