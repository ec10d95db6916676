package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Job 85: several documents chosen in the list's select mode are shared as one PDF each, handed to
 * the app's share sheet (the forward picker, the list's own share path; the app builds no
 * ACTION_SEND_MULTIPLE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h1200dp")
public class Job85ShareSeveralTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job85_sharesSelectedDocumentsAsPdfs() throws Exception {
        host = Scans.signedIn("scanner85m");
        Scans.store(host, "Apple", 1_000L);
        Scans.store(host, "Banana", 2_000L);
        Scans.store(host, "Cherry", 3_000L);
        DocumentFileActivity list = Scans.openList(host);
        Scans.await("the documents listed", () -> Scans.row(list, "Apple") != null
                && Scans.row(list, "Banana") != null && Scans.row(list, "Cherry") != null);

        // the more menu's Select, then a tap on two rows checks them
        list.findViewById(R.id.iv_more).performClick();
        ShadowLooper.idleMainLooper();
        list.popupWindow.getContentView().findViewById(R.id.ll_select).performClick();
        Scans.await("the select mode", () -> Scans.row(list, "Apple") != null
                && Scans.row(list, "Apple").findViewById(R.id.iv_check_selected).getVisibility() == View.VISIBLE);
        Scans.row(list, "Apple").performClick();
        ShadowLooper.idleMainLooper();
        Scans.row(list, "Cherry").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(list.getString(R.string.selected_number, 2), ((TextView) list.findViewById(R.id.tv_selected)).getText().toString());

        list.findViewById(R.id.ll_share).performClick();
        Intent[] next = new Intent[1];
        Scans.await("the share sheet", () -> (next[0] = AppHost.nextStarted(list)) != null);
        assertEquals(ForwardPickerActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("arg_key_type_forward", -1));
        ArrayList<RecentFile> files = next[0].getParcelableArrayListExtra("arg_key_list_recent_file_share");
        assertEquals(2, files.size());
        Set<String> names = new TreeSet<>();
        PDFBoxResourceLoader.init(host.app);
        for (RecentFile file : files) {
            names.add(file.fileName);
            assertTrue(file.localPath, file.localPath.endsWith(".pdf"));
            assertEquals(new File(file.localPath).length(), file.fileSize);
            try (PDDocument pdf = PDDocument.load(new File(file.localPath))) {
                assertEquals(1, pdf.getNumberOfPages());
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("Apple.pdf", "Cherry.pdf")), names);
        host.launch(next[0]);
    }
}
