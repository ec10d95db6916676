package com.galdarel.messenger.ui.scanDocument;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 86: pictures no larger than the detector's 800 px working copy, imported into the scanner,
 * show as the editor's page, the review's page and the list row's thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job86PagePhotosShowTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job86_smallImportedPicturesShowAsPages() throws Exception {
        host = Scans.signedIn("scanner86photos");
        DocumentFileActivity list = Scans.openList(host);
        DocumentEditActivity editor = host.launch(Scans.importImages(list, picture("a.jpg"), picture("b.jpg")));
        Scans.await("the editor's page showing the picture", () -> showsPicture(editor.findViewById(R.id.iv_document)));

        AppHost.touch(editor.findViewById(R.id.tv_save));
        DocumentReviewActivity review = Scans.next(host, editor, DocumentReviewActivity.class);
        Scans.await("the review's page showing the picture", () -> showsPicture(review.findViewById(R.id.iv_document)));

        DocumentFileActivity again = Scans.openList(host);
        Scans.await("the list row's thumbnail showing the picture", () -> Scans.row(again, review.getViewModel().documentFile.name) != null
                && showsPicture(Scans.row(again, review.getViewModel().documentFile.name).findViewById(R.id.iv_thumbnail)));
    }

    /** A 640x480 photo: a red disc in the middle of a brown table. */
    private File picture(String name) throws Exception {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(120, 110, 90));
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawCircle(320, 240, 190, red);
        File file = new File(host.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The image view holds a bitmap whose middle is the picture's red. */
    private static boolean showsPicture(View view) {
        if (!(view instanceof ImageView) || !(((ImageView) view).getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60;
    }
}
