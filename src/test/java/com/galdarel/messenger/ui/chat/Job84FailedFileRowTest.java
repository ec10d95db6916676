package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONArray;
import org.json.JSONObject;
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
 * Jobs 84 and 18: a received document the server no longer has (its download answers 404) fails
 * to download, and its row, drawn as failed (file status 7), shows the idle retry button, not a
 * progress ring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job84FailedFileRowTest {
    private ChatScreen screen;
    private Messages doc;

    @After
    public void tearDown() {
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
        // the file as the sender's upload describes it, at a path the server no longer has: every
        // download of it, and every retry, answers 404, so the file stays failed (status 7)
        JSONObject gone = new JSONObject().put("file_name", "budget.txt").put("file_key", "key-budget")
                .put("file_size", plain.length).put("file_extension", 2)
                .put("file_path", screen.host.server.baseUrl() + "/files/gone-budget");
        screen.peer.send(screen.me.data, 10, doc, conv, 1, new JSONArray().put(gone));
        screen.textFromOther(conv, 1, "The budget");
        screen.open("The budget");

        RecyclerView list = screen.list();
        // the row drawn as failed sets 5 on its button: a ring at 5% is a stalled download, an idle
        // button the retry
        ChatScreen.waitFor(() -> row(doc) != null && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && ((FileContactDto) item(doc)).getFiles().get(0).file.fileStatus == 7
                && button().getCurrentProgress() == 5 && button().getCurrState() == DownloadButtonProgress.STATE_IDLE,
                "the row drawn as failed, its button idle (no ring)");
        assertTrue("the retry button shows", button().isShown());
        int[] at = new int[2], name = new int[2];
        button().getLocationOnScreen(at);
        row(doc).findViewById(R.id.txt_text_content).getLocationOnScreen(name);
        assertTrue("the file's name beside the retry button, not over it", name[0] >= at[0] + button().getWidth());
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
