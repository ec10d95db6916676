package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetInputTopFilePassword;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Job 27, the password sheet that an unlocked PDF gets once picked as a top file: a repeat that
 * doesn't match, or a too short password, is refused with its notice and nothing is sent; a
 * matching one sends the PDF locked with that password.
 */
@RunWith(RobolectricTestRunner.class)
public class Job27TopFilePasswordTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job27_passwordSheetLocksTheTopFile() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Lock it please");
        screen.open("Lock it please");
        File picked = Job27SendTopFileTest.pdf(screen, "offer.pdf");
        File elsewhere = new File(screen.chat.getCacheDir(), "offer.pdf");
        assertTrue(picked.renameTo(elsewhere));

        // what the fragment does when its PDF check finds the picked file opens without a password
        screen.fragment.showTopFilePasswordDialog(new Intent().setData(Uri.fromFile(elsewhere)));
        ChatScreen.idle();
        BottomSheetInputTopFilePassword sheet = screen.fragment.getPasswordDialog();
        assertTrue(sheet.isShowing());
        assertEquals("offer.pdf", sheet.tvContent.getText().toString());

        submit(sheet, "secret-1", "secret-2");
        assertNotice(R.string.error_confirm_password_top_file_no_match);
        submit(sheet, "abc", "abc");
        assertNotice(R.string.error_confirm_password_top_file_short);
        assertTrue("nothing sent while refused", screen.peer.received(10).isEmpty());

        submit(sheet, "secret-12", "secret-12");
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the top file at the other side");
        assertEquals(10, screen.peer.received(10).get(0).getInt("type"));
        assertFalse("the sheet closes", sheet.isShowing());
        // the PDF as the other side downloads it
        File sent = new File(screen.chat.getCacheDir(), "sent.pdf");
        java.nio.file.Files.write(sent.toPath(), Uploads.downloaded(screen.peer.received(10).get(0)));
        try (PDDocument doc = PDDocument.load(sent)) {
            fail("the sent top file opens without its password");
        } catch (InvalidPasswordException expected) {
        }
        try (PDDocument doc = PDDocument.load(sent, "secret-12")) {
            assertEquals(2, doc.getNumberOfPages());
        }

        // a ".pdf" that isn't a PDF: the "setting the password failed" dialog, nothing sent
        File fake = new File(screen.chat.getCacheDir(), "notes.pdf");
        java.nio.file.Files.write(fake.toPath(), "Meeting notes\n2 rooms booked\n".getBytes());
        Dialog failed = failureDialog(fake);
        assertNotNull(ChatScreen.find(failed.getWindow().getDecorView(),
                screen.chat.getString(R.string.ignore_pass_send_topfile)));
        assertEquals(1, screen.peer.received(10).size());
        // "Try again" only closes it
        ChatScreen.touch(ChatScreen.find(failed.getWindow().getDecorView(), screen.chat.getString(R.string.try_again)));
        assertFalse("Try again closes the dialog", failed.isShowing());
        assertEquals(1, screen.peer.received(10).size());

        // "Send without a password" sends the file as a top file as it is, and closes the dialog
        failed = failureDialog(fake);
        ChatScreen.touch(ChatScreen.find(failed.getWindow().getDecorView(),
                screen.chat.getString(R.string.ignore_pass_send_topfile)));
        ChatScreen.waitFor(() -> screen.peer.received(10).size() == 2, "the unlocked top file at the other side");
        assertEquals("Meeting notes\n2 rooms booked\n", new String(Uploads.downloaded(screen.peer.received(10).get(1))));
        assertFalse("the dialog closes", failed.isShowing());
    }

    private Dialog failureDialog(File file) {
        screen.fragment.showTopFilePasswordDialog(new Intent().setData(Uri.fromFile(file)));
        ChatScreen.idle();
        submit(screen.fragment.getPasswordDialog(), "secret-12", "secret-12");
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ChatScreen.find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), screen.chat.getString(R.string.try_again)) != null, "the failure dialog");
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(BottomSheetInputTopFilePassword sheet, String password, String repeat) {
        sheet.edtPassword.setText(password);
        sheet.edtRePassword.setText(repeat);
        ChatScreen.touch(sheet.btnSend);
    }

    private void assertNotice(int text) {
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull("the notice " + screen.chat.getString(text),
                ChatScreen.find(notice.getWindow().getDecorView(), screen.chat.getString(text)));
        notice.dismiss();
        ChatScreen.idle();
    }
}
