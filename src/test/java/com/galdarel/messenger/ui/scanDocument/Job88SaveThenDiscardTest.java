package com.galdarel.messenger.ui.scanDocument;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.open;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.toForeground;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.waitNext;
import static com.galdarel.messenger.ui.scanDocument.Scans.back;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Job 88: a new document imported from the gallery and saved, its review → Back, then a change in
 * the editor and Back → Discard: the editor showed the saved pages, and the saved document keeps
 * its 2 pages, its files on disk and each page's photo on the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job88SaveThenDiscardTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job88_changeAfterSaveThenDiscardKeepsTheSavedDocument() throws Exception {
        host = Scans.signedIn("scanner88d");
        DocumentFileActivity list = Scans.listFromMore(host, "leaf1.jpg", "leaf2.jpg");

        DocumentEditActivity editor = Scans.importFromGallery(list, 2);
        Scans.await("the pages cut out of the imported images", () -> Scans.detected(editor, 2));
        AppHost.touch(editor.findViewById(R.id.tv_save));
        DocumentReviewActivity review = open(waitNext(editor));
        DocumentFile doc = Scans.stored().get(0);
        back(review);
        Scans.await("the review closed", review::isFinishing);
        assertTrue(toForeground() == editor);
        for (DocumentContent page : editor.getViewModel().documentData.contents)
            assertTrue("the editor's page image " + page.croppedPath, new File(page.croppedPath).isFile());

        // a change, then Back → Discard
        DocumentContent first = editor.getViewModel().documentData.contents.get(0);
        String unrotated = first.croppedPath;
        AppHost.touch(Scans.tool(editor, R.string.rotate));
        Scans.await("the page rotated", () -> !first.croppedPath.equals(unrotated));
        back(editor);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the discard dialog", ask != null && ask.isShowing());
        AppHost.touch(ask.findViewById(R.id.tv_confirm));
        Scans.await("the editor closed", editor::isFinishing);
        assertTrue(toForeground() == list);

        assertEquals(1, Scans.stored().size());
        assertEquals(2, Scans.stored().get(0).pageNumber);
        for (String page : doc.path.split(","))
            for (String image : page.split(":")) assertTrue(image, new File(image).isFile());
        Scans.await("the document listed with 2 pages", () -> Scans.row(list, doc.name) != null
                && Scans.withText(Scans.row(list, doc.name), list.getResources().getQuantityString(R.plurals.total_pages, 2, 2)) != null);
        Scans.cropEachPage(list, doc);
    }
}
