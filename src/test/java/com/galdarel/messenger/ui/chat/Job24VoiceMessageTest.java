package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import app.database.MessageDao;
import app.ui.binding.AudioPlayerBinding;
import net.sqlcipher.Cursor;
import ui.chat.presenter.audio.AudioPlayer;

/**
 * Job 24: holding the chat's send button (empty input) opens the recording panel and records, its
 * clock counting the seconds recorded; its send arrow stores a voice message (type 11) whose file
 * row points at the recording. When the encoding ends, the recording is uploaded and the message reaches the other side with it (one
 * audio file), which the other side downloads and decrypts. (Robolectric's AudioRecord gives no
 * sound: the file holds the encoder's output for silence.) A second voice message recorded and sent
 * right after arrives as well. Its preview (Pause) plays the recording before it is sent, Record
 * records on and Cancel drops it; after a Cancel the preview still shows its buttons, and Delete
 * drops the take and records a new one, which is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24VoiceMessageTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void job24_recordsAndSendsAVoiceMessage() throws Exception {
        Uploads.workHere();
        String conv = openChat("Send a voice note");

        record(screen);
        // three seconds more of recording, by the wall clock: the clock counts on past its first second
        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(50)) ChatScreen.idle();
        String clock = screen.fragment.getCallOverlayBinding().titleText.getText().toString();
        assertTrue("the recording's clock counts seconds: " + clock, clock.matches("00:0[2-9]"));
        File recording = new File(screen.fragment.voiceRecorder.fileUri.getPath());

        // the preview (Pause): its Play plays the recording before it is sent (touched without moving
        // the test's clock, by which ExoPlayer here plays it), Stop stops it, Record records on
        AudioPlayerBinding preview = pause();
        AppHost.touch(preview.repeatButton);
        AudioPlayer player = screen.fragment.audioPlayer;
        assertTrue("Play plays the recording", player.isPlaying() && player.file.equals(recording));
        AppHost.touch(preview.menuButton);
        assertFalse("Stop", player.isPlaying());
        assertTrue("nothing sent yet", screen.peer.received(10).isEmpty());
        ChatScreen.touch(preview.shuffleButton);
        ChatScreen.waitFor(() -> screen.fragment.getCallOverlayBinding().iconB.isShown(), "the recording panel again");

        screen.fragment.getCallOverlayBinding().iconB.performClick();
        // main-thread work runs task by task until the encoded recording's file row is ready (1),
        // so the bytes are read before the send hands the file to the upload (which deletes it)
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 30_000; fileStatus(recording) != 1; main.runOneTask()) {
            assertTrue("the recording's file row readied", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        byte[] recorded = Files.readAllBytes(recording.toPath());

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the voice message at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertEquals(11, got.getInt("type"));
        assertEquals(conv, got.getString("convIdentity"));
        assertEquals(1, got.getJSONArray("files").length());
        assertEquals(4, got.getJSONArray("files").getJSONObject(0).getInt("file_extension"));
        assertTrue("the encoded recording", recorded.length > 0);
        assertArrayEquals(recorded, Uploads.downloaded(got));

        // a second one right after, sent by a touch on the arrow, arrives too (its upload looked for
        // its file row before that was stored); a touch on a voice message then asks no "Pause recording?"
        record(screen);
        ChatScreen.touch(screen.fragment.getCallOverlayBinding().iconB);
        ChatScreen.waitFor(() -> screen.peer.received(10).size() == 2, "the second voice message at the other side");
        RecyclerView list = screen.list();
        View[] first = new View[1]; // the first voice message's play button, once the second's row is below it
        ChatScreen.waitFor(() -> list.getChildCount() > 2 && !list.isAnimating()
                && list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 2)) != RecyclerView.NO_POSITION
                && (first[0] = list.getChildAt(list.getChildCount() - 2).findViewById(R.id.img_file)) != null, "both voice messages in the chat");
        ChatScreen.touch(first[0]);
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertNull(ChatScreen.find(d.getWindow().getDecorView(), screen.chat.getString(R.string.title_pause_recording)));

        // a third, paused: its preview's Cancel drops it
        record(screen);
        ChatScreen.touch(pause().previousButton);
        assertNull("Cancel drops the recording", screen.fragment.voiceRecorder);

        // a fourth: its preview shows its buttons; Delete drops the take and the panel's clock counts
        // a new one, which is paused, recorded on and sent
        record(screen);
        preview = pause();
        for (View b : new View[]{preview.shuffleButton, preview.forwardButton, preview.previousButton, preview.repeatButton, preview.menuButton})
            assertTrue("the preview's buttons", b.isShown() && b.getWidth() > 0 && b.getHeight() > 0);
        Object dropped = screen.fragment.voiceRecorder;
        ChatScreen.touch(preview.forwardButton);
        TextView time = screen.fragment.getCallOverlayBinding().titleText;
        ChatScreen.waitFor(() -> time.isShown() && screen.fragment.voiceRecorder != dropped
                && time.getText().toString().matches("00:0[2-9]"), "the recording panel, its clock counting the new take");
        ChatScreen.touch(pause().shuffleButton);
        View send = screen.fragment.getCallOverlayBinding().iconB;
        Rect seen = new Rect();
        ChatScreen.waitFor(() -> send.getGlobalVisibleRect(seen) && seen.height() == send.getHeight(), "the recording panel again, opened");
        ChatScreen.touch(send);
        ChatScreen.waitFor(() -> screen.peer.received(10).size() == 3, "the new take at the other side");
    }

    /** The chat with the other person opened by this text of theirs, with a microphone for the recorder. */
    private String openChat(String text) throws Exception {
        screen = new ChatScreen().start();
        microphone(screen);
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, text);
        screen.open(text);
        return conv;
    }

    /** The microphone, allowed: silence, each read waiting as long as its samples last (Robolectric's returns at once,
     * faster than real time, and the recorder skips such reads). */
    static void microphone(ChatScreen screen) {
        Shadows.shadowOf(screen.main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(size * 1_000_000_000L / record.getSampleRate());
                return size;
            }
        });
    }

    /** Pause in the recording panel, touched at its centre: the preview, once the player has read its recording. */
    private AudioPlayerBinding pause() {
        Player before = screen.fragment.audioPlayer == null ? null : screen.fragment.audioPlayer.player;
        ChatScreen.touch(screen.fragment.getCallOverlayBinding().closeButton);
        AudioPlayerBinding preview = screen.fragment.bottomBinding;
        ChatScreen.waitFor(() -> preview.repeatButton.isShown() && screen.fragment.audioPlayer != null && screen.fragment.audioPlayer.player != before
                && screen.fragment.audioPlayer.player.getPlaybackState() == Player.STATE_READY, "the preview, its recording read");
        return preview;
    }

    /** Holds a finger on the send button (empty input) past its long-press delay, lets go, and records a second. */
    static void record(ChatScreen screen) throws InterruptedException {
        View send = screen.chat.findViewById(R.id.ib_send_msg);
        int[] at = new int[2];
        send.getLocationInWindow(at);
        float x = at[0] + send.getWidth() / 2f, y = at[1] + send.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        send.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Thread.sleep(400); // the button tells a tap from a hold by the wall clock
        send.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y, 0));
        ChatScreen.waitFor(() -> screen.fragment.getCallOverlayBinding() != null
                && screen.fragment.getCallOverlayBinding().iconB.isShown(), "the recording panel");
        ChatScreen.waitFor(() -> screen.fragment.getMessageId() >= 1000, "a second of recording");
    }

    private static int fileStatus(File recording) {
        try (Cursor c = MessageDao.readDatabase.query("RecentFile", new String[]{"file_status"}, "local_path=?",
                new String[]{recording.getPath()}, null, null, null, "1")) {
            return c.moveToFirst() ? c.getInt(0) : -2;
        }
    }
}
