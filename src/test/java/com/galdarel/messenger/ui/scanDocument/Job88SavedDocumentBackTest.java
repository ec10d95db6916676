package com.galdarel.messenger.ui.scanDocument;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.open;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.toForeground;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.waitNext;
import static com.galdarel.messenger.ui.scanDocument.Scans.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * Job 88: a new document imported from the gallery (More → Document scanner → More → Import
 * images) and saved: Back from its review and Back in the editor leave without asking, and every
 * page of the saved document still opens and crops. A new document with an unsaved change still
 * asks on Back: Cancel keeps it, Discard drops its pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job88SavedDocumentBackTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job88_savedDocumentLeavesWithoutAskingAndKeepsItsPages() throws Exception {
        host = Scans.signedIn("scanner88s");
        DocumentFileActivity list = Scans.listFromMore(host, "sheet1.jpg", "sheet2.jpg");

        DocumentEditActivity editor = Scans.importFromGallery(list, 2);
        Scans.await("the pages cut out of the imported images", () -> Scans.detected(editor, 2));
        AppHost.touch(editor.findViewById(R.id.tv_save));
        DocumentReviewActivity review = open(waitNext(editor));
        assertEquals(1, Scans.stored().size());
        DocumentFile doc = Scans.stored().get(0);
        assertEquals(2, doc.pageNumber);

        // Back on the review shows the editor again; Back there leaves without asking
        back(review);
        Scans.await("the review closed", review::isFinishing);
        assertTrue(toForeground() == editor);
        back(editor);
        assertFalse("no discard dialog for the saved document", showing(ShadowDialog.getLatestDialog()));
        Scans.await("the editor closed", editor::isFinishing);
        assertTrue(toForeground() == list);

        // every page of the saved document still opens and crops
        for (String page : doc.path.split(","))
            assertTrue(page, new File(page.split(":")[0]).isFile() && new File(page.split(":")[1]).isFile());
        Scans.cropEachPage(list, doc);

        // a new document with an unsaved change asks: Cancel keeps it, Discard drops its pages
        DocumentEditActivity fresh = Scans.importFromGallery(list, 1);
        Scans.await("the page cut out of the imported image", () -> Scans.detected(fresh, 1));
        DocumentContent page = fresh.getViewModel().documentData.contents.get(0);
        String unrotated = page.croppedPath;
        AppHost.touch(Scans.tool(fresh, R.string.rotate));
        Scans.await("the page rotated", () -> !page.croppedPath.equals(unrotated));
        back(fresh);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the discard dialog", showing(ask));
        AppHost.touch(ask.findViewById(R.id.tv_cancel));
        assertFalse(ask.isShowing());
        assertFalse("Cancel keeps the document", fresh.isFinishing());
        assertTrue(new File(page.originalPath).isFile());
        back(fresh);
        Dialog askAgain = ShadowDialog.getLatestDialog();
        assertTrue("the discard dialog again", showing(askAgain));
        AppHost.touch(askAgain.findViewById(R.id.tv_confirm));
        Scans.await("Discard closes the editor", fresh::isFinishing);
        Scans.await("the page's images deleted", () -> !new File(page.originalPath).exists());
        assertEquals("nothing stored for the dropped document", 1, Scans.stored().size());
        for (String kept : doc.path.split(","))
            assertTrue(kept, new File(kept.split(":")[0]).isFile());
    }

    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }
}
