package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import app.database.MessageDao;
import net.sqlcipher.Cursor;

/**
 * Job 27, by touch: the chat's attach sheet → top file: the tip shows first, its continue opens
 * the document picker (PDF and images only), and the picked PDF goes to the other side as a top
 * file (type 10).
 */
@RunWith(RobolectricTestRunner.class)
public class Job27SendTopFileTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job27_sendsAPickedTopFile() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Send me the contract");
        screen.open("Send me the contract");
        File pdf = pdf(screen, "contract.pdf");

        ChatScreen.touch(screen.chat.findViewById(R.id.ib_show_option));
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        ChatScreen.touch(picker.llPickTopFile);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue("the top-file tip shows first", tip != null && tip.isShowing()
                && tip.findViewById(R.id.tv_desc_tip) != null);
        ChatScreen.touch(tip.findViewById(R.id.btn_continue));

        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen.chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertTrue(Arrays.asList(pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));
        Shadows.shadowOf(screen.chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the top file at the other side");
        JSONObject got = screen.peer.received(10).get(0);
        assertEquals(conv, got.getString("convIdentity"));
        assertEquals("a top file", 10, got.getInt("type"));
        assertArrayEquals("the other side downloads the PDF", java.nio.file.Files.readAllBytes(pdf.toPath()), Uploads.downloaded(got));
        try (Cursor c = MessageDao.readDatabase.rawQuery("SELECT m.type, f.top_file FROM Message m JOIN RecentFile f ON f.message_id = m.id"
                + " WHERE f.file_name=?", new String[]{pdf.getName()})) {
            assertTrue("the sent top file is stored with its file", c.moveToFirst());
            assertEquals(10, c.getInt(0));
            assertEquals("its file row is marked a top file", 1, c.getInt(1));
        }
    }

    /** An unlocked PDF with two pages in the app's files folder. */
    static File pdf(ChatScreen screen, String name) throws Exception {
        PDFBoxResourceLoader.init(screen.chat);
        File file = new File(screen.chat.getFilesDir(), name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(file);
        }
        return file;
    }
}
