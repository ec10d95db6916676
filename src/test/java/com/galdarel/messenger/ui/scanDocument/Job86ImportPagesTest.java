package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Job 86: images imported into the scanner become the pages of a new document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job86ImportPagesTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job86_importedImagesBecomeAStoredDocument() throws Exception {
        host = Scans.signedIn("scanner86");
        DocumentFileActivity list = Scans.openList(host);
        File first = Scans.pagePhoto(host, "page1.jpg");
        File second = Scans.pagePhoto(host, "page2.jpg");

        DocumentEditActivity editor = host.launch(Scans.importImages(list, first, second));
        Scans.await("the pages cut out of the imported images", () -> Scans.detected(editor, 2));
        editor.findViewById(R.id.tv_save).performClick();

        DocumentReviewActivity review = Scans.next(host, editor, DocumentReviewActivity.class);
        assertEquals(1, Scans.stored().size());
        DocumentFile doc = Scans.stored().get(0);
        assertEquals(2, doc.pageNumber);
        for (String page : doc.path.split(","))
            for (String image : page.split(":")) assertTrue(image, new File(image).isFile());
        assertEquals(doc.name, ((TextView) review.findViewById(R.id.tv_document_name)).getText().toString());
    }
}
