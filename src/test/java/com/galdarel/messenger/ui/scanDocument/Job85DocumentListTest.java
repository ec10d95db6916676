package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 85: the scanned documents are listed, and one is renamed from its pop-up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h1200dp")
public class Job85DocumentListTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job85_listsDocumentsAndRenamesOne() throws Exception {
        host = Scans.signedIn("scanner85");
        Scans.store(host, "Invoice", 1_000L);
        Scans.store(host, "Receipt", 2_000L);
        DocumentFileActivity list = Scans.openList(host);
        Scans.await("both documents listed", () -> Scans.row(list, "Invoice") != null && Scans.row(list, "Receipt") != null);

        Scans.popupOption(list, "Invoice", R.id.ll_rename);
        EditDocumentNameBottomSheet sheet = Scans.sheet(list, EditDocumentNameBottomSheet.class);
        assertNotNull("the rename sheet", sheet);
        EditText name = sheet.requireView().findViewById(R.id.edt_user_name);
        name.setText("Invoice March");
        sheet.requireView().findViewById(R.id.btn_continue).performClick();

        Scans.await("the new name in the list", () -> Scans.row(list, "Invoice March") != null);
        assertNull(Scans.row(list, "Invoice"));
        assertEquals(1, Scans.stored().stream().filter(d -> d.name.equals("Invoice March")).count());
        assertEquals(2, Scans.stored().size());
    }
}
