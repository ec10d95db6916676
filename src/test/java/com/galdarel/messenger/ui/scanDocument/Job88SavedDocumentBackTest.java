package com.galdarel.messenger.ui.scanDocument;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.in;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.open;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.toForeground;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.chat.Job25SendPhotoTest;
import com.galdarel.messenger.ui.customview.viewpicker.gallery.GalleryView;
import com.galdarel.messenger.ui.loginOrRegister.Ui;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        MainActivity main = open(waitNext(open(host.launchIntent())));
        File[] shots = Job25SendPhotoTest.gallery(main, "sheet1.jpg", "sheet2.jpg");
        for (File shot : shots)
            Files.copy(Scans.pagePhoto(host, shot.getName()).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);

        Fragment more = Ui.moreTab(main);
        RecyclerView utilities = in(more, R.id.rv_utilities);
        Scans.await("the Document scanner tile", () -> Scans.withText(utilities, main.getString(R.string.document_scanner)) != null);
        AppHost.touch(Scans.withText(utilities, main.getString(R.string.document_scanner)));
        DocumentFileActivity list = open(waitNext(main));

        DocumentEditActivity editor = importFromGallery(list, 2);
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
        Scans.await("the document listed", () -> Scans.row(list, doc.name) != null);
        AppHost.touch(Scans.row(list, doc.name));
        DocumentReviewActivity again = open(waitNext(list));
        Scans.await("the Edit action", () -> Scans.withText(again.binding.mediaList, again.getString(R.string.edit)) != null);
        AppHost.touch(Scans.withText(again.binding.mediaList, again.getString(R.string.edit)));
        DocumentEditActivity edit = open(waitNext(again));
        Scans.await("the document's pages", () -> Scans.detected(edit, 2));
        for (int i = 0; i < 2; i++) {
            int at = i;
            edit.binding.pager.setCurrentItem(at, false);
            Scans.await("page " + (at + 1), () -> edit.binding.pager.getCurrentItem() == at);
            AppHost.touch(Scans.tool(edit, R.string.crop));
            DocumentCropActivity crop = open(waitNext(edit));
            Scans.await("the page's photo on the crop screen", () -> crop.bitmap != null);
            AppHost.touch(crop.findViewById(R.id.tv_done));
            Scans.await("the crop screen done", crop::isFinishing);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
            assertNotNull(Shadows.shadowOf(crop).getResultIntent().getBundleExtra("data"));
            assertTrue(toForeground() == edit);
        }
        back(edit);
        Scans.await("the editor closed", edit::isFinishing);
        back(again);
        Scans.await("the review closed", again::isFinishing);
        assertTrue(toForeground() == list);

        // a new document with an unsaved change asks: Cancel keeps it, Discard drops its pages
        DocumentEditActivity fresh = importFromGallery(list, 1);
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

    /** The list's More → Import images, this many gallery photos ticked, Import: the editor it opens. */
    private DocumentEditActivity importFromGallery(DocumentFileActivity list, int photos) {
        AppHost.touch(list.binding.sortIcon);
        AppHost.touch(list.popupWindow.getContentView().findViewById(R.id.ll_import_images));
        ImagePickerBottomSheet sheet = Scans.sheet(list, ImagePickerBottomSheet.class);
        assertNotNull("the picker sheet", sheet);
        GalleryView gallery = findGallery(sheet.getView());
        Scans.await("the gallery's photos", () -> gallery.rvImagePicker.getChildCount() >= photos);
        for (int i = 0; i < photos; i++) AppHost.touch(gallery.rvImagePicker.getChildAt(i).findViewById(R.id.fr_count_item));
        Scans.await("the Import button", () -> gallery.btnImportImages.isShown());
        AppHost.touch(gallery.btnImportImages);
        return open(waitNext(list));
    }

    private static GalleryView findGallery(View root) {
        if (root instanceof GalleryView) return (GalleryView) root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                GalleryView found = findGallery(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The system Back, and what it posted run. */
    private static void back(androidx.activity.ComponentActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }
}
