package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Job 87: a page is cropped again on the crop screen, and the editor takes the new cut-out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job87CropPageTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job87_cropsAPageFromTheEditor() throws Exception {
        host = Scans.signedIn("scanner87");
        DocumentFileActivity list = Scans.openList(host);
        DocumentEditActivity editor = host.launch(Scans.importImages(list, Scans.pagePhoto(host, "c.jpg")));
        Scans.await("the page cut out of the imported image", () -> Scans.detected(editor, 1));
        DocumentContent page = editor.getViewModel().documentData.contents.get(0);
        String detected = page.croppedPath;

        Scans.tool(editor, R.string.crop).performClick();
        Intent open = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        DocumentCropActivity crop = host.launch(open);
        Scans.await("the photo on the crop screen", () -> crop.bitmap != null);
        crop.findViewById(R.id.tv_done).performClick();
        Scans.await("the crop screen done", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());

        Shadows.shadowOf(editor).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertNotEquals("a new cut-out", detected, page.croppedPath);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.croppedPath, o);
        assertTrue("an image", o.outWidth > 0 && o.outHeight > 0);
        assertTrue(editor.getViewModel().hasUnsavedChanges);
    }
}
