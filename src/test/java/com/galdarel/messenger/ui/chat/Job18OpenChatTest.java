package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.localNotification.LocalNotification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 18: from the launcher, the main screen's conversation list opens a chat, headed by the other
 * person's name, at its first unread message, loads the newer pages of its history as the user
 * scrolls down, and tells the other side the messages were read; its header's Back closes it, and
 * the list's row then shows no unread badge (job 11): what was read is stored read, told once.
 */
@RunWith(RobolectricTestRunner.class)
public class Job18OpenChatTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job18_opensChatAtFirstUnreadAndPagesItsHistory() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        for (int i = 1; i <= 40; i++) screen.textFromOther(conv, 1, "history " + i);
        screen.open("history 40");

        ChatScreen.waitFor(() -> screen.texts().contains("history 1"), "the first unread message");
        ChatScreen.waitFor(() -> "bob".contentEquals(screen.fragment.getSecondaryBinding().titleView.getText()),
                "the other person's name in the header");
        assertFalse("only a page around the first unread message is loaded", screen.texts().contains("history 40"));

        ChatScreen.waitFor(() -> {
            screen.list().scrollBy(0, 2000);
            return screen.texts().contains("history 40");
        }, "the newest message after scrolling down");
        assertEquals(40, screen.fragment.adapter.getItemCount());
        ChatScreen.waitFor(() -> !screen.peer.received(11).isEmpty(), "a read receipt at the other side");

        // a new message of the open chat shows in it and raises no banner over its header
        screen.textFromOther(conv, 1, "history 41");
        ChatScreen.waitFor(() -> screen.texts().contains("history 41"), "the new message");
        ChatScreen.idle();
        ViewGroup decor = (ViewGroup) screen.chat.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            assertFalse("no banner over the open chat", decor.getChildAt(i) instanceof LocalNotification);

        screen.back();

        // what was read, the message that came while the chat was open too, is stored read: the
        // row has no badge, and the chat opened again sends a receipt for a new message only
        ChatScreen.waitFor(() -> screen.chatRow("history 41").findViewById(R.id.tv_unread).getVisibility() != View.VISIBLE,
                "the row without its unread badge");
        int receipts = screen.peer.received(11).size();
        screen.open("history 41");
        Messages next = screen.textFromOther(conv, 1, "history 42");
        ChatScreen.waitFor(() -> screen.peer.received(11).toString().contains(next.messageIdentity), "the new message's receipt");
        assertEquals("no receipt again for what was read", receipts + 1, screen.peer.received(11).size());
    }
}
