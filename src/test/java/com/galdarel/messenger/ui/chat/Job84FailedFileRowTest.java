package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import app.chat.item.ChatAdapter;
import app.chat.item.dto.FileContactDto;
import app.chat.item.dto.MessageDto;

/**
 * Jobs 84 and 18: a received document whose download the server keeps cutting off shows, when its
 * row is drawn as failed (file status 7), the idle retry button, not a progress ring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job84FailedFileRowTest {
    private ChatScreen screen;
    private Thread cutting;
    private Messages doc;

    @After
    public void tearDown() {
        cutting.interrupt();
        screen.stop();
    }

    @Test
    public void job84_aDocumentWhoseDownloadFailedShowsTheRetryButton() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        doc = new Messages();
        doc.type = 4;
        doc.body = "budget.txt";
        doc.time = System.currentTimeMillis() - 1000;
        doc.messageIdentity = "other-budget-" + doc.time;
        byte[] plain = "budget 2027: 42\n".repeat(2000).getBytes(StandardCharsets.UTF_8);
        screen.peer.send(screen.me.data, 10, doc, conv, 1, new JSONArray().put(screen.peer.upload("budget.txt", plain, "key-budget", 2)));
        screen.textFromOther(conv, 1, "The budget");
        // every download of the file is cut off at once
        cutting = new Thread(() -> {
            while (!Thread.interrupted()) {
                if (screen.host.server.cutNextDownloadAt < 0) screen.host.server.cutNextDownloadAt = 0;
                Thread.onSpinWait();
            }
        });
        cutting.start();
        screen.open("The budget");

        RecyclerView list = screen.list();
        // the row drawn as failed sets 5 on its button (the chat retries by itself, so the file's
        // status alternates between 7 and 6): a ring at 5% is the stalled one, an idle button the retry
        ChatScreen.waitFor(() -> row(doc) != null && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && ((FileContactDto) item(doc)).getFiles().get(0).file.fileStatus == 7
                && button().getCurrentProgress() == 5 && button().getCurrState() == DownloadButtonProgress.STATE_IDLE,
                "the row drawn as failed, its button idle (no ring)");
        assertTrue("the retry button shows", button().isShown());
    }

    private DownloadButtonProgress button() {
        return row(doc).findViewById(R.id.pg_circle);
    }

    private Object item(Messages m) {
        return ((ChatAdapter) screen.list().getAdapter()).getItemAt(screen.list().getChildAdapterPosition(row(m)));
    }

    /** The shown row of this message, or null. */
    private View row(Messages m) {
        RecyclerView list = screen.list();
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getChildAdapterPosition(list.getChildAt(i));
            Object item = at < 0 ? null : ((ChatAdapter) list.getAdapter()).getItemAt(at);
            if (item instanceof MessageDto && m.messageIdentity.equals(((MessageDto) item).message.messageIdentity)) return list.getChildAt(i);
        }
        return null;
    }
}
