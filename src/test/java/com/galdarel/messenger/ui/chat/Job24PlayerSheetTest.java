package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Job 24, the player sheet: a touch on the bubble of a received voice message (not its play icon)
 * opens the sheet, which shows the sender's name, the count (the ten-second recording's length,
 * which the player reads from the file) and the message's date. Job 24: its Play, touched at its
 * centre, plays the note (the count runs down) and Pause stops it. A touch at the centre of the sheet's
 * row closes it and restarts the player; the microphone under it is then held to record a note, which is
 * sent and reaches the other side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24PlayerSheetTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void job24_thePlayerSheetShowsPlaysAndClosesForANewNote() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        Job24VoiceMessageTest.microphone(screen);
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages voice = screen.voiceFromOther(conv, tenSecondWav());
        screen.textFromOther(conv, 1, "Listen");
        screen.open("Listen");
        screen.awaitDownloaded(voice);

        ChatScreen.touch(screen.list().getChildAt(0).findViewById(R.id.ln_top_content));
        TextView[] name = new TextView[1];
        ChatScreen.waitFor(() -> (name[0] = screen.chat.findViewById(R.id.tv_alias_author_audio)) != null && name[0].isShown(), "the player sheet");
        TextView count = screen.chat.findViewById(R.id.tv_count_time_playing_bottomsheet), date = screen.chat.findViewById(R.id.tv_date_audio_playing);
        ChatScreen.waitFor(() -> count.getText().toString().equals("00:10"), "the count, 00:10");
        assertTrue("the sender: " + name[0].getText(), name[0].getText().toString().equals("bob") && name[0].getHeight() > 0);
        assertTrue("the date: " + date.getText(), date.isShown() && date.getText().toString().matches("\\d\\d:\\d\\d, \\d\\d/\\d\\d/\\d{4}"));

        View play = screen.chat.findViewById(R.id.iv_play_pause_playing);
        ChatScreen.touch(play);
        ChatScreen.waitFor(() -> count.getText().toString().matches("00:0\\d"), "the count running down");
        ChatScreen.touch(play);
        String paused = count.getText().toString();
        for (int i = 0; i < 20; i++) ChatScreen.idle();
        assertFalse("Pause stops the note", screen.fragment.audioPlayer.isPlaying());
        assertEquals("the count stays", paused, count.getText().toString());

        View row = screen.chat.findViewById(R.id.cl_playing_control);
        ChatScreen.touch(row);
        ChatScreen.waitFor(() -> !row.isShown(), "the sheet closed");
        assertEquals("the player restarted", 0, screen.fragment.audioPlayer.player.getCurrentPosition());
        Job24VoiceMessageTest.record(screen);
        ChatScreen.touch(screen.fragment.getCallOverlayBinding().iconB);
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the recorded note at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertTrue("a voice note in this chat", got.getInt("type") == 11 && got.getString("convIdentity").equals(conv));
        assertTrue("its recording", Uploads.downloaded(got).length > 0);
    }

    /**
     * Ten seconds of silence as 8 kHz mu-law mono WAV, which the player here reads; having no decoder
     * for mu-law it plays the note by the test's clock (as a plain PCM note it ran through at once).
     */
    static byte[] tenSecondWav() {
        ByteBuffer b = ByteBuffer.allocate(44 + 80000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 80000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 7).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(80000);
        while (b.hasRemaining()) b.put((byte) 0xFF);
        return b.array();
    }
}
