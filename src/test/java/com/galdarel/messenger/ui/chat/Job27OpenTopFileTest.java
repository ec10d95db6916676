package com.galdarel.messenger.ui.chat;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.pdfviewer.PDFView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.common.utils.crypto.ByteFileWriter;
import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 27, the receiving side: a top file from the other person (a PDF locked with a password,
 * downloaded and kept under its file key, as the download worker leaves it; the sender's upload is
 * never started, so the test places it) is tapped in the chat and opens in the app's reader only
 * with its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job27OpenTopFileTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job27_opensAReceivedTopFileWithItsPassword() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages text = screen.textFromOther(conv, 1, "The password is on paper");
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.getMessageByIdentity(text.messageIdentity) != null
                && dao.getMessageByIdentity(text.messageIdentity).messageId >= 0, "the text stored");
        received(dao, dao.getConversationByIdentity(conv), text.time - 1, "contract.pdf", "open-123");
        screen.open("The password is on paper");

        String topFile = screen.chat.getString(R.string.text_top_file);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), topFile) != null, "the top file's row");
        screen.row(topFile).findViewById(R.id.ln_top_content).performClick();
        Intent[] next = new Intent[1];
        ChatScreen.waitFor(() -> (next[0] = Shadows.shadowOf(screen.chat).getNextStartedActivity()) != null, "the reader started");
        PdfViewerActivity reader = screen.host.launch(next[0]);

        View passwordPanel = reader.findViewById(R.id.cl_password_protect);
        ChatScreen.waitFor(passwordPanel::isShown, "the password asked for");
        EditText password = reader.findViewById(R.id.edt_password);
        password.setText("wrong-1");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String refused = reader.getString(R.string.title_password_invalid);
        ChatScreen.waitFor(() -> passwordPanel.isShown() && ShadowDialog.getLatestDialog() != null
                && ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refused) != null, "the wrong password refused");
        ShadowDialog.getLatestDialog().dismiss();

        password.setText("open-123");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        PDFView pages = reader.findViewById(R.id.pdfView);
        ChatScreen.waitFor(() -> !passwordPanel.isShown() && pages.pageCount == 2, "the top file shown");
    }

    /** The other person's top file (type 10), downloaded: its file row points at the local copy. */
    private void received(MessageDao dao, Conversation c, long time, String name, String pdfPassword) throws Exception {
        PDFBoxResourceLoader.init(screen.host.app);
        File plain = new File(screen.host.app.getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            StandardProtectionPolicy policy = new StandardProtectionPolicy(pdfPassword, pdfPassword, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
            doc.save(plain);
        }
        String fileKey = "key-" + name;
        File kept = new File(screen.host.app.getFilesDir(), name);
        ByteFileWriter.write(fileKey.getBytes(StandardCharsets.UTF_8), plain.getPath(), kept.getPath());
        Messages m = new Messages();
        m.cmd = 10;
        m.type = 10;
        m.convId = c.id;
        m.convIdentity = c.identity;
        m.convType = c.type;
        m.author = screen.other.data.sipID;
        m.status = 7;
        m.time = time;
        m.messageIdentity = "other-top-" + time;
        m.messageId = dao.insertMessage(m);
        RecentFile f = new RecentFile();
        f.messageId = m.messageId;
        f.convId = c.id;
        f.author = m.author;
        f.localPath = kept.getPath();
        f.fileSize = kept.length();
        f.fileName = name;
        f.fileKey = fileKey;
        f.fileStatus = 8;
        f.fileExtension = 2;
        f.topFile = 1;
        f.time = time;
        dao.insertRecentFile(f, false);
    }
}
