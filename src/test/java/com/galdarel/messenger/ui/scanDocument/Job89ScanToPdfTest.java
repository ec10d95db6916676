package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf.ConvertPdfActivity;
import com.galdarel.messenger.ui.customview.pdfcreator.ui.detailpage.DetailPageActivity;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.MessageDao;
import app.pdf.detailpage.sheet.SortSheet;
import app.media.files.MediaFileUtils;

/**
 * Job 89: from the document list, a document's review screen offers Create PDF; its pages are
 * picked (in tap order) into a new document, which the list then shows; its pages, plus one
 * converted page, are saved as a PDF of three pages. Nothing in the tree starts DetailPageActivity,
 * so it starts from its own createIntent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp", shadows = Job89ScanToPdfTest.SkiaPdf.class)
public class Job89ScanToPdfTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job89_picksPagesConvertsAndSavesPdf() throws Exception {
        host = Scans.signedIn("scanner89");
        String p1 = page(300, 400), p2 = page(320, 400), p3 = page(340, 400);
        DocumentFile doc = new DocumentFile();
        doc.name = "Three pages";
        doc.path = p1 + ":" + p1 + "," + p2 + ":" + p2 + "," + p3 + ":" + p3;
        doc.pageNumber = 3;
        doc.id = MessageDao.writeDatabase.insert("DocumentFile", null, doc.toContentValues());

        DocumentFileActivity list = Scans.openList(host);
        Scans.await("the document listed", () -> Scans.row(list, "Three pages") != null);
        Scans.row(list, "Three pages").performClick();
        DocumentReviewActivity review = Scans.next(host, list, DocumentReviewActivity.class);
        Scans.await("the review's actions", () -> Scans.withText(review.findViewById(R.id.rv_action), review.getString(R.string.create_pdf)) != null);
        ((android.view.View) Scans.withText(review.findViewById(R.id.rv_action), review.getString(R.string.create_pdf)).getParent()).performClick();
        PickPagesActivity pick = Scans.next(host, review, PickPagesActivity.class);
        RecyclerView pages = pick.findViewById(R.id.rv_pages);
        Scans.await("the document's pages to pick", () -> pages.getChildCount() == 3);
        pages.getChildAt(2).performClick();
        pages.getChildAt(0).performClick();
        pick.findViewById(R.id.ll_create_pdf).performClick();
        Scans.await("the picked pages stored", pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        DocumentFile made = shadowOf(pick).getResultIntent().getBundleExtra("data").getParcelable("documentFile");
        assertEquals(2, made.pageNumber);
        String[] picked = made.path.split(",");
        assertEquals("tap order", 340, width(picked[0]));
        assertEquals(300, width(picked[1]));
        DocumentFileActivity listAgain = Scans.openList(host);
        Scans.await("the new document listed", () -> Scans.row(listAgain, made.name) != null);
        // its pages are stored alone, each its own preview: the row shows the first as its thumbnail
        android.widget.ImageView thumbnail = Scans.row(listAgain, made.name).findViewById(R.id.iv_thumbnail);
        assertNotNull("the new document's thumbnail", ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap());

        DetailPageActivity detail = host.launch(DetailPageActivity.createIntent(host.app, new ArrayList<>(Arrays.asList(picked))));
        // the sort sheet: the first page dragged past the second; each row's label follows its place
        detail.findViewById(R.id.ic_close_left).performClick();
        SortSheet sort = (SortSheet) ShadowDialog.getLatestDialog();
        RecyclerView rows = sort.findViewById(R.id.rv_sort);
        ShadowLooper.idleMainLooper();
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(sort.touchHelper, "mCallback");
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        ShadowLooper.idleMainLooper();
        assertTrue(rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.txtpage);
            assertEquals("Page " + (rows.getChildAdapterPosition(rows.getChildAt(i)) + 1), label.getText().toString());
        }
        sort.findViewById(R.id.txt_cancel_detail).performClick();
        detail.findViewById(R.id.img_right).performClick();
        ConvertPdfActivity convert = Scans.next(host, detail, ConvertPdfActivity.class);
        // Done leaves the endless loading spinner running; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        convert.findViewById(R.id.tv_done).performClick();
        Scans.await("the page converted", convert::isFinishing);
        shadowOf(detail).receiveResult(convert.getIntent(), shadowOf(convert).getResultCode(), shadowOf(convert).getResultIntent());
        assertEquals(3, detail.getPages().size());

        detail.findViewById(R.id.ic_close_right).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_file_name)).setText("Receipts 89");
        sheet.findViewById(R.id.save).performClick();
        Scans.await("the PDF saved", detail::isFinishing);
        String pdf = shadowOf(detail).getResultIntent().getStringExtra("realPath");
        assertNotNull(pdf);
        try (PDDocument saved = PDDocument.load(new File(pdf))) {
            assertEquals(3, saved.getNumberOfPages());
            assertEquals("pages in their order", 340, (int) saved.getPage(0).getMediaBox().getWidth());
            assertEquals(300, (int) saved.getPage(1).getMediaBox().getWidth());
        }
    }

    /** Untapping the only picked page leaves nothing to make a document of; a PDF needs a name; save and send sends it. */
    @Test
    public void job89_needsPickedPagesAndName() throws Exception {
        host = Scans.signedIn("scanner89b");
        String p1 = page(300, 400);
        DocumentFile doc = new DocumentFile();
        doc.name = "One page";
        doc.path = p1 + ":" + p1;
        doc.pageNumber = 1;
        MessageDao.writeDatabase.insert("DocumentFile", null, doc.toContentValues());

        PickPagesActivity pick = host.launch(PickPagesActivity.createIntent(host.app, Scans.stored().get(0)));
        RecyclerView pages = pick.findViewById(R.id.rv_pages);
        pages.getChildAt(0).performClick();
        assertTrue(pick.findViewById(R.id.ll_create_pdf).isEnabled());
        pages.getChildAt(0).performClick();
        assertFalse("nothing picked", pick.findViewById(R.id.ll_create_pdf).isEnabled());

        DetailPageActivity detail = host.launch(DetailPageActivity.createIntent(host.app, new ArrayList<>(List.of(p1))));
        detail.findViewById(R.id.ic_close_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("no name, no PDF", detail.isFinishing());
        assertEquals(0, new File(MediaFileUtils.getRecentPdfDirectory(detail)).list().length);

        // named, then save and send: the saved PDF goes to the forward picker, to be sent
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_file_name)).setText("Invoice 89");
        sheet.findViewById(R.id.save_send).performClick();
        Scans.await("the PDF saved", detail::isFinishing);
        String pdf = shadowOf(detail).getResultIntent().getStringExtra("realPath");
        ForwardPickerActivity picker = Scans.next(host, detail, ForwardPickerActivity.class);
        RecentFile sent = picker.getIntent().getExtras().getParcelable("arg_key_recent_file_forward");
        assertEquals(pdf, sent.localPath);
    }

    /**
     * Robolectric has no native Skia PDF backend (PdfDocument's native document is 0, "document is
     * closed!"). Pages are drawn on bitmaps of the page size, and writeTo makes the PDF of them
     * with pdfbox-android, one page per bitmap.
     */
    @Implements(PdfDocument.class)
    public static class SkiaPdf {
        private final List<Bitmap> pages = new ArrayList<>();
        private Bitmap current;

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ReflectionHelpers.ClassParameter.from(Canvas.class, new Canvas(current)),
                    ReflectionHelpers.ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            pages.add(current);
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
            try (PDDocument doc = new PDDocument()) {
                for (Bitmap b : pages) {
                    PDPage page = new PDPage(new PDRectangle(b.getWidth(), b.getHeight()));
                    doc.addPage(page);
                    try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                        content.drawImage(JPEGFactory.createFromImage(doc, b), 0, 0, b.getWidth(), b.getHeight());
                    }
                }
                doc.save(out);
            }
        }

        @Implementation
        protected void close() {
        }
    }

    private String page(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFFFFFFF);
        File f = new File(host.app.getFilesDir(), "page" + w + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    private static int width(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth;
    }
}
