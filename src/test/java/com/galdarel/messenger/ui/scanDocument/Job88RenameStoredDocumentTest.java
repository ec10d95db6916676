package com.galdarel.messenger.ui.scanDocument;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.open;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.toForeground;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 88: a stored 2-page document renamed in the editor (list → document → Edit → its title →
 * new name → the sheet's Save → Back) changes only its name: the list row keeps its date and
 * "2 pages", the stored row its path and page count, and the review shows both pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job88RenameStoredDocumentTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job88_renamingStoredDocumentInEditorKeepsItsPages() throws Exception {
        host = Scans.signedIn("scanner88r");
        DocumentFileActivity list = open(new android.content.Intent(host.app, DocumentFileActivity.class));
        DocumentEditActivity editor = open(Scans.importImages(list,
                Scans.pagePhoto(host, "a.jpg"), Scans.pagePhoto(host, "b.jpg")));
        Scans.await("the pages cut out of the imported images", () -> Scans.detected(editor, 2));
        AppHost.touch(editor.findViewById(R.id.tv_save));
        DocumentReviewActivity saved = open(waitNext(editor));
        DocumentFile before = Scans.stored().get(0);
        // Back to the list, through the editor where it is still shown under the review
        back(saved);
        if (!editor.isFinishing()) back(editor);
        assertTrue(toForeground() == list);
        Scans.await("the document listed", () -> Scans.row(list, before.name) != null);
        String date = text(Scans.row(list, before.name), R.id.tv_created_at);

        AppHost.touch(Scans.row(list, before.name));
        DocumentReviewActivity review = open(waitNext(list));
        Scans.await("the Edit action", () -> Scans.withText(review.binding.mediaList, review.getString(R.string.edit)) != null);
        AppHost.touch(Scans.withText(review.binding.mediaList, review.getString(R.string.edit)));
        DocumentEditActivity edit = open(waitNext(review));
        AppHost.touch(edit.findViewById(R.id.tv_document_name));
        EditDocumentNameBottomSheet sheet = Scans.sheet(edit, EditDocumentNameBottomSheet.class);
        assertNotNull("the rename sheet", sheet);
        EditText name = sheet.requireView().findViewById(R.id.edt_user_name);
        View save = sheet.requireView().findViewById(R.id.btn_continue);
        name.setText("");
        ShadowLooper.idleMainLooper();
        assertFalse("no Save for an empty name", save.isEnabled());
        name.setText("Tide almanac");
        Scans.await("the sheet's Save", save::isEnabled);
        AppHost.touch(save);
        Scans.await("the sheet closed", () -> Scans.sheet(edit, EditDocumentNameBottomSheet.class) == null);
        back(edit);
        Scans.await("the editor closed", edit::isFinishing);
        back(review);
        Scans.await("the review closed", review::isFinishing);
        assertTrue(toForeground() == list);

        Scans.await("the new name listed", () -> Scans.row(list, "Tide almanac") != null);
        View row = Scans.row(list, "Tide almanac");
        assertEquals(date, text(row, R.id.tv_created_at));
        assertEquals("2 pages", text(row, R.id.tv_total_pages));
        DocumentFile after = Scans.stored().get(0);
        assertEquals("Tide almanac", after.name);
        assertEquals(before.path, after.path);
        assertEquals(2, after.pageNumber);
        assertEquals(before.createdAt, after.createdAt);

        AppHost.touch(row);
        DocumentReviewActivity reopened = open(waitNext(list));
        Scans.await("the review's two pages", () -> "1 / 2".equals(reopened.binding.txtNumberOfStickers.getText().toString()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The system Back, and what it posted run. */
    private static void back(androidx.activity.ComponentActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
    }
}
