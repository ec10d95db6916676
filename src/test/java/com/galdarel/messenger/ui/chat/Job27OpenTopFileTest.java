package com.galdarel.messenger.ui.chat;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.pdfviewer.PDFView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 27, the receiving side: the other person uploads a PDF locked with a password (encrypted
 * under its file key) and sends it as a top file. It shows in the open chat, which downloads it,
 * and a tap opens it in the app's reader only with its password.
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
        screen.textFromOther(conv, 1, "The password is on paper");
        screen.open("The password is on paper");
        Messages top = topFileFromOther(conv, "contract.pdf", "open-123");

        String topFile = screen.chat.getString(R.string.text_top_file);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), topFile) != null, "the top file's row");
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        // the chat downloads a received file as its row shows (auto download, on by default)
        ChatScreen.waitFor(() -> dao.listRecentFilesByMessage(dao.getMessageByIdentity(top.messageIdentity).messageId).get(0).fileStatus == 8, "the top file downloaded");
        ChatScreen.waitFor(() -> {
            screen.row(topFile).findViewById(R.id.ln_top_content).performClick();
            return Shadows.shadowOf(screen.chat).peekNextStartedActivity() != null;
        }, "the reader started");
        PdfViewerActivity reader = screen.host.launch(Shadows.shadowOf(screen.chat).getNextStartedActivity());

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

    /**
     * The other person's top file (type 10): the locked PDF uploaded encrypted under its file key,
     * then the message with its file entry, as the sender's upload describes it.
     */
    private Messages topFileFromOther(String conv, String name, String pdfPassword) throws Exception {
        PDFBoxResourceLoader.init(screen.host.app);
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            StandardProtectionPolicy policy = new StandardProtectionPolicy(pdfPassword, pdfPassword, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
            doc.save(plain);
        }
        JSONObject file = screen.peer.upload(name, plain.toByteArray(), "key-" + name, 2);
        Messages m = new Messages();
        m.type = 10;
        m.body = file.getString("file_path");
        m.time = System.currentTimeMillis();
        m.messageIdentity = "other-top-" + m.time;
        screen.peer.send(screen.me.data, 10, m, conv, 1, new JSONArray().put(file));
        return m;
    }
}
