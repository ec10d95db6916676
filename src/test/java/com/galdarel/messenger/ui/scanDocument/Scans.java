package com.galdarel.messenger.ui.scanDocument;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.Job25SendPhotoTest;
import com.galdarel.messenger.ui.customview.viewpicker.gallery.GalleryView;
import com.galdarel.messenger.ui.loginOrRegister.Ui;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.database.AppHelper;
import app.database.MessageDao;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.in;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.open;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.toForeground;
import static com.galdarel.messenger.ui.loginOrRegister.Ui.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The document-scanner tests' device: a signed-in account (MainKit) and pictures of a page. */
final class Scans {
    private Scans() {
    }

    static AppHost signedIn(String username) throws Exception {
        AppHost host = MainKit.host();
        MainKit.signIn(host, username);
        return host;
    }

    /** A camera photo (larger than the detector's 800 px working copy) of a white sheet on a dark table, as a JPEG in the app's cache. */
    static File pagePhoto(AppHost host, String name) throws Exception {
        Bitmap photo = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(30, 30, 30));
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(180, 240, 1020, 1400, white);
        File file = new File(host.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The document list, from the More tab's entry (MoreFragment starts it by class). */
    static DocumentFileActivity openList(AppHost host) {
        return host.launch(new Intent(host.app, DocumentFileActivity.class));
    }

    /** The images the picker sheet hands to the list screen; the editor the list screen starts. */
    static Intent importImages(DocumentFileActivity list, File... images) {
        List<Media> picked = new ArrayList<>();
        for (File f : images) picked.add(new Media(f));
        DocumentFileActivity.onImagesPicked(list, picked);
        return AppHost.nextStarted(list);
    }

    /** The editor holds this many pages, each cut out of its image (the loading cover gone). */
    static boolean detected(com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity editor, int pages) {
        List<com.galdarel.messenger.ui.scanDocument.scan.DocumentContent> contents = editor.getViewModel().documentData.contents;
        if (contents.size() != pages || Boolean.TRUE.equals(editor.getViewModel().loadingLive.getValue())) return false;
        for (com.galdarel.messenger.ui.scanDocument.scan.DocumentContent page : contents)
            if (page.croppedPath.isEmpty()) return false;
        return true;
    }

    /** Stores a scanned document of one page the way CreatePdfJob stores one. */
    static DocumentFile store(AppHost host, String name, long createdAt) throws Exception {
        File page = pagePhoto(host, name + ".jpg");
        DocumentFile doc = new DocumentFile();
        doc.name = name;
        doc.path = page.getAbsolutePath() + ":" + page.getAbsolutePath();
        doc.pageNumber = 1;
        doc.createdAt = createdAt;
        doc.updatedAt = createdAt;
        doc.id = MessageDao.writeDatabase.insert("DocumentFile", null, doc.toContentValues());
        return doc;
    }

    /** The first visible view under root showing exactly this text, or null. */
    static android.view.View withText(android.view.View root, String text) {
        if (root.getVisibility() != android.view.View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The row of the document list showing this name (the list's direct child), or null. */
    static android.view.View row(DocumentFileActivity list, String name) {
        android.view.View rows = list.findViewById(com.galdarel.messenger.R.id.rv_document_file);
        android.view.View found = withText(rows, name);
        while (found != null && found.getParent() != rows) found = (android.view.View) found.getParent();
        return found;
    }

    /** Holds a finger on the document's row (which opens no document) and taps the option of the pop-up it opens. */
    static void popupOption(DocumentFileActivity list, String name, int option) {
        hold(row(list, name));
        if (AppHost.nextStarted(list) != null) throw new AssertionError("the held finger also opened the document");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(option).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** A finger put down at the view's centre through its window, held past the long-press time, then lifted. */
    static void hold(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The bottom sheet of this type the screen shows, or null. */
    static <T extends androidx.fragment.app.Fragment> T sheet(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The editor's tool of this name, scrolled into the tool row. */
    static android.view.View tool(com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity editor, int name) {
        androidx.recyclerview.widget.RecyclerView tools = editor.findViewById(com.galdarel.messenger.R.id.rv_function);
        String text = editor.getString(name);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            tools.scrollToPosition(i);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            android.view.View found = withText(tools, text);
            if (found != null) {
                while (found.getParent() != tools) found = (android.view.View) found.getParent();
                return found;
            }
        }
        throw new AssertionError("no tool " + text);
    }


    /** From the launcher: these page photos in the gallery, More → Document scanner: the document list. */
    static DocumentFileActivity listFromMore(AppHost host, String... photos) throws Exception {
        MainActivity main = open(waitNext(open(host.launchIntent())));
        for (File shot : Job25SendPhotoTest.gallery(main, photos))
            Files.copy(pagePhoto(host, shot.getName()).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        RecyclerView utilities = in(Ui.moreTab(main), R.id.rv_utilities);
        await("the Document scanner tile", () -> withText(utilities, main.getString(R.string.document_scanner)) != null);
        AppHost.touch(withText(utilities, main.getString(R.string.document_scanner)));
        return open(waitNext(main));
    }

    /** The list's More → Import images, this many gallery photos ticked, Import: the editor it opens. */
    static DocumentEditActivity importFromGallery(DocumentFileActivity list, int photos) {
        // the sheet loads the media twice (on its resume, then its gallery's attach, which clears
        // the ticks): counted from the sheet's start
        int[][] loads = new int[1][];
        FragmentManager.FragmentLifecycleCallbacks counting = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, android.view.View v, android.os.Bundle state) {
                if (f instanceof ImagePickerBottomSheet) loads[0] = Job25SendPhotoTest.landed(findGallery(v));
            }
        };
        list.getSupportFragmentManager().registerFragmentLifecycleCallbacks(counting, true);
        AppHost.touch(list.binding.sortIcon);
        AppHost.touch(list.popupWindow.getContentView().findViewById(R.id.ll_import_images));
        ImagePickerBottomSheet sheet = sheet(list, ImagePickerBottomSheet.class);
        assertNotNull("the picker sheet", sheet);
        GalleryView gallery = findGallery(sheet.getView());
        await("the gallery's photos", () -> gallery.rvImagePicker.getChildCount() >= photos);
        await("the gallery's loads landed, its tiles showing the photos", () -> loads[0] != null && loads[0][0] >= 2
                && java.util.stream.IntStream.range(0, photos).allMatch(i -> Job25SendPhotoTest.tile(gallery, i) != null));
        list.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(counting);
        for (int i = 0; i < photos; i++) AppHost.touch(gallery.rvImagePicker.getChildAt(i).findViewById(R.id.fr_count_item));
        await("the Import button", () -> gallery.btnImportImages.isShown());
        AppHost.touch(gallery.btnImportImages);
        return open(waitNext(list));
    }

    private static GalleryView findGallery(android.view.View root) {
        if (root instanceof GalleryView) return (GalleryView) root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                GalleryView found = findGallery(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The system Back, and what it posted run. */
    static void back(ComponentActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    /** List → the document → Edit: each page's Crop shows its photo and Done returns; then Back to the list. */
    static void cropEachPage(DocumentFileActivity list, DocumentFile doc) {
        await("the document listed", () -> row(list, doc.name) != null);
        AppHost.touch(row(list, doc.name));
        DocumentReviewActivity review = open(waitNext(list));
        await("the Edit action", () -> withText(review.binding.mediaList, review.getString(R.string.edit)) != null);
        AppHost.touch(withText(review.binding.mediaList, review.getString(R.string.edit)));
        DocumentEditActivity edit = open(waitNext(review));
        await("the document's pages", () -> detected(edit, doc.pageNumber));
        for (int i = 0; i < doc.pageNumber; i++) {
            int at = i;
            edit.binding.pager.setCurrentItem(at, false);
            await("page " + (at + 1), () -> edit.binding.pager.getCurrentItem() == at);
            AppHost.touch(tool(edit, R.string.crop));
            DocumentCropActivity crop = open(waitNext(edit));
            await("the page's photo on the crop screen", () -> crop.bitmap != null);
            AppHost.touch(crop.findViewById(R.id.tv_done));
            await("the crop screen done", crop::isFinishing);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
            assertNotNull(Shadows.shadowOf(crop).getResultIntent().getBundleExtra("data"));
            assertTrue(toForeground() == edit);
        }
        back(edit);
        await("the editor closed", edit::isFinishing);
        back(review);
        await("the review closed", review::isFinishing);
        assertTrue(toForeground() == list);
    }

    static List<DocumentFile> stored() {
        return ((MessageDao) AppHelper.getDatabaseStore()).getDocumentFiles();
    }

    static void await(String what, java.util.function.BooleanSupplier done) {
        MainKit.await(what, done);
    }

    static <T extends Activity> T next(AppHost host, Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        await(type.getSimpleName() + " to start", () -> (next[0] = AppHost.nextStarted(from)) != null);
        if (!type.getName().equals(next[0].getComponent().getClassName()))
            throw new AssertionError("started " + next[0]);
        return host.launch(next[0]);
    }
}
