package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Job 24, the player sheet: a touch on the bubble of a received voice message (not its play icon)
 * opens the sheet, which shows the sender's name, the count (the one-second recording's length,
 * which the player reads from the file) and the message's date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24PlayerSheetTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job24_aTouchOnTheBubbleShowsThePlayerSheet() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages voice = screen.voiceFromOther(conv, oneSecondWav());
        screen.textFromOther(conv, 1, "Listen");
        screen.open("Listen");
        screen.awaitDownloaded(voice);

        ChatScreen.touch(screen.list().getChildAt(0).findViewById(R.id.ln_top_content));
        TextView[] name = new TextView[1];
        ChatScreen.waitFor(() -> (name[0] = screen.chat.findViewById(R.id.tv_alias_author_audio)) != null && name[0].isShown(), "the player sheet");
        TextView count = screen.chat.findViewById(R.id.tv_count_time_playing_bottomsheet), date = screen.chat.findViewById(R.id.tv_date_audio_playing);
        ChatScreen.waitFor(() -> count.getText().toString().equals("00:01"), "the count, 00:01");
        assertTrue("the sender: " + name[0].getText(), name[0].getText().toString().equals("bob") && name[0].getHeight() > 0);
        assertTrue("the date: " + date.getText(), date.isShown() && date.getText().toString().matches("\\d\\d:\\d\\d, \\d\\d/\\d\\d/\\d{4}"));
    }

    /** A second of silence as 8 kHz 8-bit mono WAV, which the player here can read. */
    private static byte[] oneSecondWav() {
        ByteBuffer b = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }
}
