package com.galdarel.messenger.ui.scanDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Job 88: in the page editor the second page is dragged to the top and made up; the saved document keeps both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job88ReorderFilterTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job88_reordersPagesAndMakesUpOneBeforeSaving() throws Exception {
        host = Scans.signedIn("scanner88r");
        DocumentFileActivity list = Scans.openList(host);
        DocumentEditActivity editor = host.launch(Scans.importImages(list,
                Scans.pagePhoto(host, "white.jpg"), redPagePhoto("red.jpg")));
        Scans.await("the pages cut out of the imported images", () -> Scans.detected(editor, 2));
        List<DocumentContent> pages = editor.getViewModel().documentData.contents;
        DocumentContent white = pages.get(0), red = pages.get(1);
        assertTrue("the red page is red", isRed(centre(red.croppedPath)));

        Scans.tool(editor, R.string.reorder).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.rv_sort);
        drag(rows, 1, 0);
        sheet.findViewById(R.id.txt_done).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("the red page first", pages.get(0) == red && pages.get(1) == white);

        String unfiltered = red.croppedPath;
        Scans.tool(editor, R.string.make_up).performClick();
        Scans.await("the page made up", () -> !red.croppedPath.equals(unfiltered));
        editor.findViewById(R.id.tv_save).performClick();

        Scans.next(host, editor, DocumentReviewActivity.class);
        DocumentFile doc = Scans.stored().get(0);
        String[] saved = doc.path.split(",");
        assertEquals(2, saved.length);
        assertEquals(new File(red.originalPath).getName(), new File(saved[0].split(":")[0]).getName());
        assertEquals(new File(white.originalPath).getName(), new File(saved[1].split(":")[0]).getName());
        int madeUp = centre(saved[0].split(":")[1]);
        assertTrue("grey: " + Integer.toHexString(madeUp), Math.abs(Color.red(madeUp) - Color.green(madeUp)) < 8
                && Math.abs(Color.green(madeUp) - Color.blue(madeUp)) < 8 && Color.red(madeUp) < 100);
    }

    /** A press on the row at from, the drag its ItemTouchHelper starts on a long press, moved over the row at to, and the release. */
    private static void drag(RecyclerView rows, int from, int to) {
        RecyclerView.ViewHolder held = rows.findViewHolderForAdapterPosition(from);
        View target = rows.findViewHolderForAdapterPosition(to).itemView;
        float x = held.itemView.getLeft() + held.itemView.getWidth() / 2f;
        float y = held.itemView.getTop() + held.itemView.getHeight() / 2f;
        float dy = target.getTop() - held.itemView.getTop();
        dy += Math.signum(dy) * held.itemView.getHeight() / 5f;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ((ItemTouchHelper) rows.getItemDecorationAt(0)).startDrag(held);
        for (int step = 1; step <= 4; step++)
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x, y + dy * step / 4, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Like Scans.pagePhoto, with a red block in the middle of the sheet. */
    private File redPagePhoto(String name) throws Exception {
        File file = Scans.pagePhoto(host, name);
        Bitmap photo = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint red = new Paint();
        red.setColor(Color.rgb(200, 30, 30));
        new Canvas(photo).drawRect(400, 500, 800, 1100, red);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static int centre(String path) {
        Bitmap page = BitmapFactory.decodeFile(path);
        return page.getPixel(page.getWidth() / 2, page.getHeight() / 2);
    }

    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 150 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
    }
}
