package app.lib.core.widget.zoom.attacher;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom, drag and double-tap zoom for an ImageView. The picture is first fitted into the
 * view (centered, whole picture visible); {@link #imageMatrix} holds the user's zoom and pan on
 * top of that, and {@link #updateMatrix()} applies both to the view after keeping the picture
 * within the view's edges. A single tap is handed to the view's click listener.
 */
public class ImageAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** Hears every pan by the user, in pixels. */
    public interface OnViewDragListener {
        void onDrag(float dx, float dy);
    }

    /** Hears every zoom step by the user. */
    public interface OnScaleChangedListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3f;

    public final ImageView imageView;
    /** The user's zoom and pan over the fitted picture. */
    public final Matrix imageMatrix = new Matrix();

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public OnViewDragListener onViewDragListener;
    public OnScaleChangedListener onScaleChangeListener;
    public float minScale = MIN_SCALE;
    public float midScale = MID_SCALE;
    public float maxScale = MAX_SCALE;

    public ImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                    float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                    float applied = target / scale;
                    imageMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                    if (onScaleChangeListener != null) {
                        onScaleChangeListener.onScaleChange(applied, detector.getFocusX(), detector.getFocusY());
                    }
                    updateMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                imageMatrix.postTranslate(-distanceX, -distanceY);
                if (onViewDragListener != null) {
                    onViewDragListener.onDrag(-distanceX, -distanceY);
                }
                updateMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return imageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale);
                setScale(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** The current zoom over the fitted picture (1 = fitted). */
    public float getScale() {
        imageMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale, float focusX, float focusY) {
        float target = Math.max(minScale, Math.min(maxScale, scale));
        float factor = target / getScale();
        imageMatrix.postScale(factor, factor, focusX, focusY);
        if (onScaleChangeListener != null) {
            onScaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
        updateMatrix();
    }

    /** Fits a new picture and drops the user's zoom. */
    public void update() {
        imageMatrix.reset();
        fitBase();
        updateMatrix();
    }

    /** Keeps the picture within the view and shows base and user matrix on the view. */
    public void updateMatrix() {
        keepInBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(imageMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private void fitBase() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable == null || viewW <= 0 || viewH <= 0) {
            return;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, w, h), new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
    }

    private void keepInBounds() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(imageMatrix);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m.mapRect(rect);
        float viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewW) {
            dx = (viewW - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewW) {
            dx = viewW - rect.right;
        }
        if (rect.height() <= viewH) {
            dy = (viewH - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewH) {
            dy = viewH - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            // While zoomed in, a pager around the view must not steal the drag.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > minScale || event.getPointerCount() > 1);
        }
        return handled || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            fitBase();
            updateMatrix();
        }
    }
}
