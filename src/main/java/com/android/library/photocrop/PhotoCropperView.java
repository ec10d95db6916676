package com.android.library.photocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.lib.crop.callback.OnCropListener;

/**
 * Shows a picture under a fixed crop frame of a chosen aspect ratio; the user moves and pinches
 * the picture, which always covers the frame. The area outside the frame is dimmed (as a circle
 * when circleDimmedLayer is set). {@link #cropAndSave} writes the framed part of the original
 * picture, scaled down to the maximum size, to the output uri off the main thread.
 */
public class PhotoCropperView extends View {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private Bitmap preview;
    private float previewScale = 1f;
    private Uri inputUri;
    private int sourceWidth;
    private int sourceHeight;
    private float targetAspectRatio = 1f;
    public boolean circleDimmedLayer;
    public boolean showCropFrame = true;
    public float maxScale = 5f;

    public PhotoCropperView(Context context) {
        this(context, null);
    }

    public PhotoCropperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoCropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float current = currentScale();
                float min = minScale();
                float target = Math.max(min, Math.min(min * maxScale, current * factor));
                float applied = target / current;
                matrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                keepCovering();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                keepCovering();
                invalidate();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int widthPx) {
        framePaint.setStrokeWidth(widthPx);
        invalidate();
    }

    /** Width over height of the frame; 0 or less keeps the picture's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        layoutFrame();
        fitPicture();
        invalidate();
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** Loads the picture to crop (scaled for the screen; the crop itself reads the original). */
    public void setImageUri(Uri uri) throws IOException {
        inputUri = uri;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        sourceWidth = bounds.outWidth;
        sourceHeight = bounds.outHeight;
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            throw new IOException("Not a picture: " + uri);
        }
        int longest = Math.max(sourceWidth, sourceHeight);
        int sample = 1;
        while (longest / (sample * 2) >= 2048) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            preview = BitmapFactory.decodeStream(in, null, options);
        }
        if (preview == null) {
            throw new IOException("Cannot read " + uri);
        }
        previewScale = (float) preview.getWidth() / sourceWidth;
        if (targetAspectRatio <= 0) {
            targetAspectRatio = (float) sourceWidth / sourceHeight;
        }
        layoutFrame();
        fitPicture();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
        fitPicture();
    }

    private void layoutFrame() {
        float pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        float availW = getWidth() - 2 * pad;
        float availH = getHeight() - 2 * pad;
        if (availW <= 0 || availH <= 0) {
            return;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : 1f;
        float w = availW;
        float h = w / ratio;
        if (h > availH) {
            h = availH;
            w = h * ratio;
        }
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        frame.set(left, top, left + w, top + h);
    }

    private void fitPicture() {
        if (preview == null || frame.isEmpty()) {
            return;
        }
        float scale = Math.max(frame.width() / preview.getWidth(), frame.height() / preview.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - preview.getWidth() * scale / 2f, frame.centerY() - preview.getHeight() * scale / 2f);
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    private float minScale() {
        if (preview == null) {
            return 1f;
        }
        return Math.max(frame.width() / preview.getWidth(), frame.height() / preview.getHeight());
    }

    /** Moves the picture back so it covers the whole frame. */
    private void keepCovering() {
        if (preview == null) {
            return;
        }
        RectF shown = new RectF(0, 0, preview.getWidth(), preview.getHeight());
        matrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        if (shown.left > frame.left) dx = frame.left - shown.left;
        if (shown.right < frame.right) dx = frame.right - shown.right;
        if (shown.top > frame.top) dy = frame.top - shown.top;
        if (shown.bottom < frame.bottom) dy = frame.bottom - shown.bottom;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (preview != null) {
            canvas.drawBitmap(preview, matrix, bitmapPaint);
        }
        if (frame.isEmpty()) {
            return;
        }
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circleDimmedLayer) {
            outside.addOval(frame, Path.Direction.CW);
        } else {
            outside.addRect(frame, Path.Direction.CW);
        }
        canvas.drawPath(outside, dimPaint);
        if (showCropFrame) {
            canvas.drawRect(frame, framePaint);
        }
    }

    /**
     * Writes the framed part of the original picture to the output, at most maxWidth by maxHeight
     * (0 = no limit), and reports on the main thread.
     */
    public void cropAndSave(Bitmap.CompressFormat format, int quality, int maxWidth, int maxHeight,
                            Uri outputUri, OnCropListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (preview == null || inputUri == null) {
            main.post(() -> listener.onCropError(new IllegalStateException("No picture to crop")));
            return;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF inPreview = new RectF(frame);
        inverse.mapRect(inPreview);
        int left = Math.max(0, Math.round(inPreview.left / previewScale));
        int top = Math.max(0, Math.round(inPreview.top / previewScale));
        int width = Math.min(sourceWidth - left, Math.round(inPreview.width() / previewScale));
        int height = Math.min(sourceHeight - top, Math.round(inPreview.height() / previewScale));
        Context context = getContext().getApplicationContext();
        Uri input = inputUri;
        WORKER.execute(() -> {
            try {
                Bitmap source;
                try (InputStream in = context.getContentResolver().openInputStream(input)) {
                    source = BitmapFactory.decodeStream(in);
                }
                if (source == null) {
                    throw new IOException("Cannot read " + input);
                }
                Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
                float scale = 1f;
                if (maxWidth > 0 && cropped.getWidth() > maxWidth) {
                    scale = Math.min(scale, (float) maxWidth / cropped.getWidth());
                }
                if (maxHeight > 0 && cropped.getHeight() > maxHeight) {
                    scale = Math.min(scale, (float) maxHeight / cropped.getHeight());
                }
                Bitmap result = scale < 1f
                        ? Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true)
                        : cropped;
                try (OutputStream out = context.getContentResolver().openOutputStream(outputUri)) {
                    if (out == null) {
                        throw new IOException("Cannot write " + outputUri);
                    }
                    result.compress(format, quality, out);
                }
                int outW = result.getWidth();
                int outH = result.getHeight();
                main.post(() -> listener.onCropped(outputUri, left, top, outW, outH));
            } catch (Throwable t) {
                main.post(() -> listener.onCropError(t));
            }
        });
    }
}
