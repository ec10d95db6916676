package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import app.database.MessageDao;
import net.sqlcipher.Cursor;

/**
 * Job 26: the chat's attach sheet → file tab opens the document picker; the picked file is stored
 * as a file message with its RecentFile row, uploaded, and the message reaches the other side with
 * the file, which the other side downloads and decrypts.
 */
@RunWith(RobolectricTestRunner.class)
public class Job26SendFileTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job26_sendsAPickedFile() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Send me the notes");
        screen.open("Send me the notes");
        File doc = new File(screen.chat.getFilesDir(), "notes.txt");
        Files.write(doc.toPath(), "meeting notes".getBytes());

        screen.chat.findViewById(R.id.ib_show_option).performClick();
        ChatScreen.idle();
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        picker.llPickFile.performClick();
        ChatScreen.idle();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen.chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        Shadows.shadowOf(screen.chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        ChatScreen.idle();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the file message at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertEquals(conv, got.getString("convIdentity"));
        int type = got.getInt("type");
        assertEquals("a document, named by its body", 4, type);
        assertEquals("notes.txt", got.getString("body"));
        assertEquals("meeting notes", new String(Uploads.downloaded(got)));
        try (Cursor c = MessageDao.readDatabase.rawQuery("SELECT type FROM Message WHERE type=?", new String[]{String.valueOf(type)})) {
            assertTrue("the sent message is stored with the type the other side got", c.moveToFirst());
        }
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), "notes.txt") != null && ChatScreen.find(screen.list(), "13 B") != null,
                "the sent file's name and size in the list");
    }
}
