package com.galdarel.messenger.ui.scanDocument;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.in;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.open;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.toForeground;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        MainActivity main = open(waitNext(open(host.launchIntent())));
        File[] shots = Job25SendPhotoTest.gallery(main, "leaf1.jpg", "leaf2.jpg");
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
            assertTrue(toForeground() == edit);
        }
    }

    /** The list's More → Import images, this many gallery photos ticked, Import: the editor it opens. */
    private static DocumentEditActivity importFromGallery(DocumentFileActivity list, int photos) {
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
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GalleryView found = findGallery(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The system Back, and what it posted run. */
    private static void back(ComponentActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
    }
}
