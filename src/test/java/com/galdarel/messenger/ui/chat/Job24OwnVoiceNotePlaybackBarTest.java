package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowAudioRecord;

import app.chat.item.ChatAdapter;
import app.chat.item.dto.FileGroupDto;
import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 24, the playback bar for the account's own voice note: the user records a note and sends it
 * from the chat, plays it and scrolls it off the screen by finger; the bar at the top names the
 * account as the app names it elsewhere (its name, which the profile and the reply bar show).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job24OwnVoiceNotePlaybackBarTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void job24_theBarNamesTheAccountForItsOwnVoiceNote() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        Job24VoiceMessageTest.microphone(screen);
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        for (int i = 0; i < 20; i++) screen.textFromOther(conv, 1, "Line " + i + "\nmore\nand more");
        screen.open("Line 19\nmore\nand more");

        Job24VoiceMessageTest.record(screen);
        // six seconds more of recording, by the wall clock: the note plays on while the list is scrolled
        for (long end = System.currentTimeMillis() + 6_000; System.currentTimeMillis() < end; Thread.sleep(50)) ChatScreen.idle();
        ChatScreen.touch(screen.fragment.getCallOverlayBinding().iconB);
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the voice note at the other side");
        String sent = screen.peer.received(10).get(0).getString("messageIdentity");
        RecyclerView list = screen.list();
        View[] play = new View[1];
        ChatScreen.waitFor(() -> !list.isAnimating() && !list.hasPendingAdapterUpdates() && (play[0] = playButton(list, sent)) != null,
                "the voice note's row, sent");
        ChatScreen.touch(play[0]);
        ChatScreen.waitFor(() -> screen.fragment.audioPlayer != null && sent.equals(screen.fragment.adapter.pendingMessage.messageIdentity),
                "the voice note's player");
        // the player's progress tick, which marks the message playing
        screen.fragment.audioPlayer.notifyPrepared(0);
        ChatScreen.waitFor(() -> screen.fragment.adapter.pendingMessage.state == Messages.PlayState.PLAYING, "the voice note playing");

        Job24PlaybackBarTest.swipe(list, 0.2f, 0.8f);
        TextView name = screen.chat.findViewById(R.id.tv_alias_playback_header);
        ChatScreen.waitFor(() -> name != null && name.isShown(), "the playback bar");
        String alias = ((MessageDao) AppHelper.getAccountStore()).getAccount().alias;
        assertFalse("the account has a name", alias.isEmpty());
        assertEquals(alias, name.getText().toString());
    }

    /** The play button of the shown row of this sent voice note, once its file is uploaded (3). */
    private static View playButton(RecyclerView list, String identity) {
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getChildAdapterPosition(list.getChildAt(i));
            Object item = at < 0 ? null : ((ChatAdapter) list.getAdapter()).getItemAt(at);
            if (item instanceof FileGroupDto && identity.equals(((FileGroupDto) item).message.messageIdentity)
                    && ((FileGroupDto) item).getFiles().get(0).file.fileStatus == 3)
                return list.getChildAt(i).findViewById(R.id.img_file);
        }
        return null;
    }
}
