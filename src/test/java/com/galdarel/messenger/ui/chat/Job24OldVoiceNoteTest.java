package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import app.util.TaggedValue;

/**
 * Job 24, a voice note received an hour after it was sent (younger than 20 days): once downloaded,
 * its row in the chat sits still (no download progress, event 11, over three seconds), and a touch
 * on its bubble opens the player sheet, whose Play plays it (the count runs down).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24OldVoiceNoteTest {
    private ChatScreen screen;
    private final AtomicInteger progress = new AtomicInteger();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        screen.stop();
    }

    @Subscribe
    public void onEvent(TaggedValue event) {
        if (event.tag == 11) progress.incrementAndGet();
    }

    @Test
    public void job24_aVoiceNoteAnHourOldSitsStillAndPlays() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        // sent an hour ago (its time is the sender's send time), received now
        JSONObject file = screen.peer.upload("voice.m4a", Job24PlayerSheetTest.tenSecondWav(), "key-voice", 4);
        Messages voice = new Messages();
        voice.type = 11;
        voice.body = file.getString("file_path");
        voice.time = System.currentTimeMillis() - 3_600_000;
        voice.messageIdentity = "other-voice-" + voice.time;
        screen.peer.send(screen.me.data, 10, voice, conv, 1, new JSONArray().put(file));
        screen.textFromOther(conv, 1, "Listen");
        screen.open("Listen");
        screen.awaitDownloaded(voice);

        EventBus.getDefault().register(this);
        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(50)) ChatScreen.idle();
        assertTrue("the row sits still: " + progress + " download progress events in 3 s", progress.get() == 0);

        ChatScreen.touch(screen.list().getChildAt(0).findViewById(R.id.ln_top_content));
        TextView[] count = new TextView[1];
        ChatScreen.waitFor(() -> (count[0] = screen.chat.findViewById(R.id.tv_count_time_playing_bottomsheet)) != null
                && count[0].isShown() && count[0].getText().toString().equals("00:10"), "the player sheet, 00:10");
        View play = screen.chat.findViewById(R.id.iv_play_pause_playing);
        ChatScreen.touch(play);
        ChatScreen.waitFor(() -> count[0].getText().toString().matches("00:0\\d"), "the count running down");
    }
}
