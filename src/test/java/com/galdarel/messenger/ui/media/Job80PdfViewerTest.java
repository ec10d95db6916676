package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.pdfviewer.PDFView;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;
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

import java.io.ByteArrayOutputStream;

/** Job 80: a password-protected PDF from a chat opens in the app's reader once its password is typed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job80PdfViewerTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job80_readsPasswordPdfInTheApp() throws Exception {
        host = Files.signedIn("files80");
        Conversation chat = Files.conversation("legal");
        RecentFile file = Files.sent(host, chat, "contract.pdf", lockedPdf(host, 3, "open123"), 1_000L, 2);

        FileDetailActivity detail = host.launch(FileDetailActivity.createIntent(host.app, file, 1));
        detail.findViewById(R.id.tv_open_file).performClick();
        Intent[] next = new Intent[1];
        Files.await("the reader started", () -> (next[0] = Shadows.shadowOf(detail).getNextStartedActivity()) != null);
        PdfViewerActivity reader = host.launch(next[0]);

        View passwordPanel = reader.findViewById(R.id.cl_password_protect);
        Files.await("the password asked for", passwordPanel::isShown);
        EditText password = reader.findViewById(R.id.edt_password);
        password.setText("wrong");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String refused = host.app.getString(R.string.title_password_invalid);
        Files.await("the wrong password refused", () -> passwordPanel.isShown() && ShadowDialog.getLatestDialog() != null
                && Files.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refused) != null);

        password.setText("open123");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        PDFView pages = reader.findViewById(R.id.pdfView);
        Files.await("the document shown", () -> !passwordPanel.isShown() && pages.pageCount == 3);
    }

    private static byte[] lockedPdf(AppHost host, int pages, String password) throws Exception {
        PDFBoxResourceLoader.init(host.app);
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-" + password, password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
            doc.save(out);
            return out.toByteArray();
        }
    }
}
