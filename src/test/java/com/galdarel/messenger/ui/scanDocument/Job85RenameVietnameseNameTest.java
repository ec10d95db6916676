package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 85: the rename sheet takes Vietnamese names. A typed name over the 220-byte limit is cut
 * on a whole letter, and a name with the capital "Ế" is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h1200dp")
public class Job85RenameVietnameseNameTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job85_renamesToVietnameseNames() throws Exception {
        host = Scans.signedIn("scanner85v");
        Scans.store(host, "Invoice", 1_000L);
        DocumentFileActivity list = Scans.openList(host);
        Scans.await("the document listed", () -> Scans.row(list, "Invoice") != null);

        Scans.popupOption(list, "Invoice", R.id.ll_rename);
        EditDocumentNameBottomSheet sheet = Scans.sheet(list, EditDocumentNameBottomSheet.class);
        assertNotNull("the rename sheet", sheet);
        EditText name = sheet.requireView().findViewById(R.id.edt_user_name);
        View save = sheet.requireView().findViewById(R.id.btn_continue);

        // 219 letters, then "é" on bytes 220-221: the name is cut before the "é"
        String letters = "a".repeat(219);
        name.setText(letters + "éb");
        ShadowLooper.idleMainLooper();
        assertEquals("the long name cut on a whole letter", letters, name.getText().toString());

        name.setText("Ếch đồng");
        Scans.await("the sheet's Save for \"Ếch đồng\"", save::isEnabled);
        AppHost.touch(save);
        Scans.await("the new name in the list", () -> Scans.row(list, "Ếch đồng") != null);
        assertEquals(1, Scans.stored().stream().filter(d -> d.name.equals("Ếch đồng")).count());
    }
}
