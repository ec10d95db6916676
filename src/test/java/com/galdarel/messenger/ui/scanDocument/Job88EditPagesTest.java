package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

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
import org.robolectric.shadows.ShadowLooper;

/** Job 88: in the page editor a page is deleted and another rotated; the saved document keeps that. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job88EditPagesTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job88_deletesAndRotatesPagesBeforeSaving() throws Exception {
        host = Scans.signedIn("scanner88");
        DocumentFileActivity list = Scans.openList(host);
        DocumentEditActivity editor = host.launch(Scans.importImages(list,
                Scans.pagePhoto(host, "a.jpg"), Scans.pagePhoto(host, "b.jpg")));
        Scans.await("the pages cut out of the imported images", () -> Scans.detected(editor, 2));
        DocumentContent kept = editor.getViewModel().documentData.contents.get(1);
        BitmapFactory.Options before = bounds(kept.croppedPath);

        Scans.tool(editor, R.string.delete).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Scans.await("one page left", () -> editor.getViewModel().documentData.contents.size() == 1);
        assertTrue("the second page is the one kept", editor.getViewModel().documentData.contents.get(0) == kept);

        String unrotated = kept.croppedPath;
        Scans.tool(editor, R.string.rotate).performClick();
        Scans.await("the page rotated", () -> !kept.croppedPath.equals(unrotated));
        editor.findViewById(R.id.tv_save).performClick();

        DocumentReviewActivity review = Scans.next(host, editor, DocumentReviewActivity.class);
        DocumentFile doc = Scans.stored().get(0);
        assertEquals(1, doc.pageNumber);
        BitmapFactory.Options after = bounds(doc.path.split(":")[1]);
        assertEquals(before.outWidth, after.outHeight);
        assertEquals(before.outHeight, after.outWidth);

        // Edit, then Back with no change: the editor closes onto the document's review, opening nothing
        Scans.await("the Edit action", () -> Scans.withText(review.binding.mediaList, review.getString(R.string.edit)) != null);
        AppHost.touch(Scans.withText(review.binding.mediaList, review.getString(R.string.edit)));
        DocumentEditActivity again = Scans.next(host, review, DocumentEditActivity.class);
        again.getOnBackPressedDispatcher().onBackPressed();
        Scans.await("the editor closed", again::isFinishing);
        assertNull("no document list opened over the document", AppHost.nextStarted(again));
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }
}
