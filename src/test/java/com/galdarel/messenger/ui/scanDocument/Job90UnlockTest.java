package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.RemovePasswordBottomSheet;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.database.AppHelper;
import app.database.MessageDao;

/** Job 90: a locked document's password is removed from its pop-up only with that password; then it opens unlocked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h1200dp")
public class Job90UnlockTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job90_removesPasswordOnlyWithTheRightOne() throws Exception {
        host = Scans.signedIn("scanner90u");
        DocumentFile doc = Scans.store(host, "Lease", 1_000L);
        doc.filePassword = "Tiger42";
        ((MessageDao) AppHelper.getDatabaseStore()).updateDocumentFile(doc);
        DocumentFileActivity list = Scans.openList(host);
        Scans.await("the locked document listed", () -> Scans.row(list, "Lease") != null
                && Scans.row(list, "Lease").findViewById(R.id.fl_locked).isShown());

        Scans.popupOption(list, "Lease", R.id.ll_password);
        RemovePasswordBottomSheet sheet = Scans.sheet(list, RemovePasswordBottomSheet.class);
        assertNotNull("the remove-password sheet", sheet);
        EditText password = sheet.requireView().findViewById(R.id.edt_password);
        password.setText("Tiger4");
        sheet.requireView().findViewById(R.id.btn_continue).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("a wrong password removes nothing", "Tiger42", Scans.stored().get(0).filePassword);
        assertNotNull(Scans.sheet(list, RemovePasswordBottomSheet.class));

        password.setText("Tiger42");
        sheet.requireView().findViewById(R.id.btn_continue).performClick();
        Scans.await("the password removed", () -> "".equals(Scans.stored().get(0).filePassword));
        Scans.await("the list without the lock", () -> Scans.row(list, "Lease") != null
                && !Scans.row(list, "Lease").findViewById(R.id.fl_locked).isShown());

        Scans.row(list, "Lease").performClick();
        Intent opened = AppHost.nextStarted(list);
        assertEquals("opens straight in review", DocumentReviewActivity.class.getName(), opened.getComponent().getClassName());
    }
}
