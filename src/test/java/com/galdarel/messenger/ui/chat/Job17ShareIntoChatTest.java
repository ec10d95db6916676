package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Job 17: a file shared from another app (ACTION_SEND to the main screen) reaches the forward
 * picker; sent from there into a conversation, it reaches the other side, which downloads it as it
 * was.
 */
@RunWith(RobolectricTestRunner.class)
public class Job17ShareIntoChatTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job17_sharedFileReachesTheOtherSide() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Send me the report");
        ChatScreen.waitFor(() -> ChatScreen.find(screen.main.findViewById(R.id.rv_conversations), "Send me the report") != null, "bob's conversation");

        File file = new File(screen.host.app.getCacheDir(), "report.pdf");
        Files.write(file.toPath(), "%PDF-1.4 shared report".getBytes());
        MainActivity main = screen.host.launch(new Intent(Intent.ACTION_SEND).setClass(screen.host.app, MainActivity.class)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        Intent[] next = new Intent[1];
        ChatScreen.waitFor(() -> (next[0] = AppHost.nextStarted(main)) != null
                && ForwardPickerActivity.class.getName().equals(next[0].getComponent().getClassName()), "the forward picker");
        ArrayList<RecentFile> files = next[0].getParcelableArrayListExtra("arg_key_list_recent_file_share");
        assertEquals(1, files.size());
        assertEquals("report.pdf", files.get(0).fileName);
        assertEquals(file.length(), files.get(0).fileSize);
        assertEquals(file.getPath(), files.get(0).localPath);
        ForwardPickerActivity picker = screen.host.launch(next[0]);

        RecyclerView targets = picker.findViewById(R.id.rv_picker);
        ChatScreen.waitFor(() -> ChatScreen.find(targets, "bob") != null, "bob in the picker");
        View row = ChatScreen.find(targets, "bob");
        while (row.getParent() != targets) row = (View) row.getParent();
        row.performClick();
        ChatScreen.idle();
        ChatScreen.waitFor(() -> picker.selectedItems.size() == 1, "bob picked");
        picker.binding.listContainer.performClick();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty()
                && screen.peer.received(10).get(screen.peer.received(10).size() - 1).has("files"), "the file at the other side");
        JSONObject got = screen.peer.received(10).get(screen.peer.received(10).size() - 1);
        assertEquals("report.pdf", got.getJSONArray("files").getJSONObject(0).getString("file_name"));
        assertEquals("the message names its file, as the attach panel's do", "report.pdf", got.getString("body"));
        assertEquals("%PDF-1.4 shared report", new String(Uploads.downloaded(got)));
    }
}
