package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.CreateDocumentPasswordBottomSheet;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import com.galdarel.messenger.ui.scanDocument.unclock.DocumentUnClockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Job 90: a document locked with a password opens only after that password is typed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h1200dp")
public class Job90DocumentPasswordTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job90_lockedDocumentOpensOnlyWithItsPassword() throws Exception {
        host = Scans.signedIn("scanner90");
        Scans.store(host, "Contract", 1_000L);
        DocumentFileActivity list = Scans.openList(host);
        Scans.await("the document listed", () -> Scans.row(list, "Contract") != null);

        Scans.popupOption(list, "Contract", R.id.ll_password);
        CreateDocumentPasswordBottomSheet sheet = Scans.sheet(list, CreateDocumentPasswordBottomSheet.class);
        ((EditText) sheet.requireView().findViewById(R.id.edt_password)).setText("Tiger42");
        ((EditText) sheet.requireView().findViewById(R.id.edt_re_password)).setText("Tiger42");
        sheet.requireView().findViewById(R.id.btn_continue).performClick();
        Scans.await("the password stored", () -> "Tiger42".equals(Scans.stored().get(0).filePassword));

        Scans.await("the list reloaded with the lock", () -> Scans.row(list, "Contract") != null
                && Scans.row(list, "Contract").findViewById(R.id.fl_locked).isShown());
        Scans.row(list, "Contract").performClick();
        DocumentUnClockActivity unlock = Scans.next(host, list, DocumentUnClockActivity.class);

        EditText password = unlock.findViewById(R.id.edt_password);
        password.setText("tiger42");
        unlock.findViewById(R.id.tv_unlock).performClick();
        ShadowLooper.idleMainLooper();
        assertNull("a wrong password opens nothing", AppHost.nextStarted(unlock));

        password.setText("Tiger42");
        unlock.findViewById(R.id.tv_unlock).performClick();
        Intent review = AppHost.nextStarted(unlock);
        assertEquals(DocumentReviewActivity.class.getName(), review.getComponent().getClassName());
    }
}
