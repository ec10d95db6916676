package com.galdarel.messenger.ui.customview.pdfcreator.ui.convertpdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.image.resize.DocumentDetector;
import app.pdf.convert.coroutine.ConvertPdfFinishCoroutine;
import app.pdf.convert.coroutine.ConvertPdfLoadCoroutine;
import app.pdf.convert.coroutine.ConvertPdfRenderCoroutine;
import app.pdf.convert.coroutine.ConvertPdfScanCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.opencv.core.Mat;
import org.opencv.core.Point;

import java.util.List;

/**
 * Turns one picture into a PDF page: the page is found and cut out of the picture (perspective
 * corrected), can be turned a quarter at a time, and Done hands it back through BitmapHolder
 * (RESULT_OK) to the page list (DetailPageActivity).
 */
public final class ConvertPdfActivity extends BaseActivity {
    public static final String ARG_IMAGE_PATH = "arg_image_path";

    /** The page as it will be handed back. */
    public Bitmap bitmap;
    /** Set while the page must be read (again) from the picture file. */
    public boolean needsRefresh = true;
    private Bitmap scannedBitmap;
    private String imagePath = "";
    private View previewView;
    private ImageView imageView;

    public static Intent createIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, ConvertPdfActivity.class);
        intent.putExtra(ARG_IMAGE_PATH, imagePath);
        return intent;
    }

    @Override
    public int getFragmentContainerId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_pdf);
        String path = getIntent().getStringExtra(ARG_IMAGE_PATH);
        imagePath = path == null ? "" : path;
        previewView = findViewById(R.id.fl_preview);
        imageView = findViewById(R.id.iv_preview);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_rotate).setOnClickListener(v -> run(new ConvertPdfLoadCoroutine(this)::invoke));
        findViewById(R.id.iv_scan).setOnClickListener(v -> run(new ConvertPdfScanCoroutine(this)::invoke));
        findViewById(R.id.tv_done).setOnClickListener(v -> run(new ConvertPdfFinishCoroutine(this)::invoke));
        showLoading();
        run(new ConvertPdfRenderCoroutine(this)::invoke);
    }

    private void run(Function1<kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> block) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> block.invoke(continuation));
    }

    /** Reads the picture again when needed; the page shown is then the whole picture. */
    public final void refresh() {
        if (needsRefresh || scannedBitmap == null) {
            scannedBitmap = BitmapFactory.decodeFile(imagePath);
            needsRefresh = false;
        }
        bitmap = scannedBitmap;
    }

    /** The current page, read from the picture if there is none yet. */
    public final Bitmap getScannedBitmap() {
        if (scannedBitmap == null) {
            refresh();
        }
        return scannedBitmap;
    }

    /** After a turn: the turned bitmap becomes the page, and it is shown. */
    public final void processPages() {
        if (bitmap != null) {
            scannedBitmap = bitmap;
        }
        run(new ConvertPdfRenderCoroutine(this)::invoke);
    }

    /** Finds the page in the current picture and cuts it out; a picture with no page is kept. */
    public final void scanDocument() {
        Bitmap source = getScannedBitmap();
        if (source != null) {
            List<Point> corners = DocumentDetector.findDocumentCorners(source, 0);
            if (DocumentDetector.isRectangle(corners.get(0), corners.get(1), corners.get(3), corners.get(2))) {
                Mat page = DocumentDetector.cropDocument(source, 0, corners);
                if (page != null) {
                    scannedBitmap = DocumentDetector.matToBitmap(page);
                    page.release();
                }
            }
        }
        run(new ConvertPdfRenderCoroutine(this)::invoke);
    }

    /** The page scaled to fit width x height (kept as is when there is no size yet). */
    public final Bitmap renderBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        return Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
    }

    public final View getPreviewView() {
        return previewView;
    }

    public final ImageView getImageView() {
        return imageView;
    }
}
