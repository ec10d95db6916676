package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 24, the playback bar: a received voice message played and then scrolled off the screen by
 * finger brings up the bar at the top, which names its sender and its time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24PlaybackBarTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job24_theBarNamesTheSenderAndTimeOfTheVoiceMessage() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages voice = screen.voiceFromOther(conv, new byte[2000]);
        for (int i = 0; i < 20; i++) screen.textFromOther(conv, 1, "Line " + i + "\nmore\nand more");
        screen.open("Line 19\nmore\nand more");

        RecyclerView list = screen.list();
        screen.awaitDownloaded(voice);
        ChatScreen.touch(list.getChildAt(0).findViewById(R.id.img_file));
        ChatScreen.waitFor(() -> screen.fragment.audioPlayer != null, "the voice message's player");
        // the player's progress tick, which marks the message playing (ExoPlayer plays nothing here)
        screen.fragment.audioPlayer.notifyPrepared(0);

        swipe(list, 0.9f, 0.5f);
        TextView name = screen.chat.findViewById(R.id.tv_alias_playback_header);
        ChatScreen.waitFor(() -> name != null && name.isShown(), "the playback bar");
        assertEquals("bob", name.getText().toString());
        String time = ((TextView) screen.chat.findViewById(R.id.tv_time_playback_header)).getText().toString();
        assertTrue("the voice message's time: " + time, time.matches("\\d\\d:\\d\\d, \\d\\d/\\d\\d/\\d{4}"));
    }

    /**
     * A finger drawn over the list, through its window, between these parts of its height: up over
     * the lower part scrolls the list on, down over the upper part scrolls it back.
     */
    static void swipe(View list, float fromPart, float toPart) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, from = at[1] + list.getHeight() * fromPart, to = at[1] + list.getHeight() * toPart;
        long down = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++)
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, to, 0));
        ChatScreen.idle();
    }
}
