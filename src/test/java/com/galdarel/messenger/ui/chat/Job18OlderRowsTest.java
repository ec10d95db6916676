package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.chat.item.dto.MessageDto;

/** Job 18: finger strokes down the list of a chat opened at its first unread load every older row, once each. */
@RunWith(RobolectricTestRunner.class)
public class Job18OlderRowsTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job18_fingerStrokesLoadEveryOlderRow() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        for (int i = 1; i <= 70; i++) screen.textFromOther(conv, 1, "row " + i);
        screen.open("row 70");
        ChatScreen.waitFor(() -> {
            screen.list().scrollBy(0, 3000);
            return screen.texts().contains("row 70");
        }, "the newest row read");
        screen.back();
        for (int i = 71; i <= 90; i++) screen.textFromOther(conv, 1, "row " + i);
        screen.open("row 90");
        ChatScreen.waitFor(() -> !screen.texts().isEmpty(), "the rows");
        ChatScreen.idle();
        List<String> first = screen.texts();
        assertFalse("opened at the first unread: " + first, first.contains("row 1"));

        // the user reads a moment first (past the chat's resume step, 500 ms after it resumed)
        Thread.sleep(1000);
        ChatScreen.idle();
        ChatScreen.waitFor(() -> {
            stroke(screen.list());
            return screen.texts().contains("row 1");
        }, "the oldest row by finger");
        List<String> expected = new ArrayList<>(), rows = new ArrayList<>();
        for (int i = 1; i <= 90; i++) expected.add("row " + i);
        for (int i = 0; i < screen.fragment.adapter.getItemCount(); i++)
            if (screen.fragment.adapter.getItem(i) instanceof MessageDto)
                rows.add(((MessageDto) screen.fragment.adapter.getItem(i)).message.body);
        assertEquals("every row once, in order", expected, rows);
    }

    /** A finger drawn down the list from near its top to near its bottom. */
    private static void stroke(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, top = at[1] + list.getHeight() * 0.2f, bottom = at[1] + list.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        View root = list.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, top, 0));
        for (int i = 1; i <= 10; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, top + (bottom - top) * i / 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, bottom, 0));
        ChatScreen.idle();
    }
}
