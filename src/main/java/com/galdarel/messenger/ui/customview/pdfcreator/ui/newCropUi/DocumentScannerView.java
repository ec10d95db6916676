/*
 * Shows four corner handles over a frame and draws the quadrilateral joining them as a stroked
 * outline plus a translucent fill. Callers pass corner points through setPoints or the corner
 * setters. They then call layoutHandles to place each handle at once, or snapHandlesToPoints to
 * animate it there; a handle is centred on its point by shifting it left and up by half the
 * top-left handle's width. onSizeChanged derives default corners inset by defaultMargin from the
 * view edges, and the clamp methods pull a corner that has moved outward past those bounds back
 * onto them. The outline follows the handle positions, not the stored points, and is drawn only
 * once the points list is non-empty.
 */
package com.galdarel.messenger.ui.customview.pdfcreator.ui.newCropUi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.image.resize.CaptureMode;
import app.image.resize.CropStrategy;
import app.image.resize.ImageBounds;
import app.util.Preconditions;

import geometry.DoublePoint;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

import java.util.List;

public final class DocumentScannerView extends FrameLayout {
    /**
     * Apart from width and height, which onSizeChanged records, and mScale and mode, which get
     * starting values, these fields change only through their setters. This class keeps them for
     * callers and does not use them in layout or drawing.
     */
    public float horizontalOffset;
    public int height;
    public int width;
    public Function3<? super Float, ? super Float, ? super Boolean, Unit> onTouching;
    public Pair<Bitmap, Integer> image;
    public ImageBounds imageBounds;
    public float verticalOffset;
    public CaptureMode mode = CaptureMode.PREVIEW;
    /**
     * Reset to AUTO_DETECT by every setPoints call, whatever a caller set before.
     */
    public CropStrategy currentDetectMode = CropStrategy.AUTO_DETECT;
    public double defaultMargin = Preconditions.dpToPx(8);
    /**
     * Starts empty, and dispatchDraw draws no outline or fill while it stays empty; setPoints
     * needs at least four entries here.
     */
    public List<? extends DoublePoint> points = CollectionsKt.emptyList();
    /**
     * The four handle instances created here are replaced by createHandle in every constructor, so
     * they never become children; only the constructor-made handles are added.
     */
    public ImageView topLeftHandle = new ImageView(getContext());
    public ImageView topRightHandle = new ImageView(getContext());
    public ImageView bottomRightHandle = new ImageView(getContext());
    public ImageView bottomLeftHandle = new ImageView(getContext());
    /**
     * Created with the view's context but not added as children by this class; they are handed out
     * through the getSpareImageView getters.
     */
    public ImageView spareView1 = new ImageView(getContext());
    public ImageView spareView2 = new ImageView(getContext());
    public ImageView spareView3 = new ImageView(getContext());
    public ImageView spareView4 = new ImageView(getContext());
    public final Paint linePaint;
    public final Paint fillPaint;
    /**
     * Outer bounds used by the clamp methods. They are placeholders in the constructors and are
     * rebuilt from the real size in onSizeChanged.
     */
    public DoublePoint defaultTopLeft;
    public DoublePoint defaultTopRight;
    public DoublePoint defaultBottomLeft;
    public DoublePoint defaultBottomRight;
    /**
     * Overwritten by each getHandlePoint call, so after a draw pass it holds the bottom-left
     * handle's centre.
     */
    public DoublePoint tempPoint;
    public float mScale;
    public boolean needToDrawBitmap;
    /**
     * Current corner points, from which the handles are positioned. All four start at the same
     * coordinates (margin, margin) as separate objects until setPoints or the corner setters
     * replace them.
     */
    public DoublePoint topLeft;
    public DoublePoint topRight;
    public DoublePoint bottomLeft;
    public DoublePoint bottomRight;

    /**
     * The three constructors run the same body, so any change to this setup must be made in each
     * of them.
     */
    public DocumentScannerView(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.tab_item_select));
        paint.setStrokeWidth(Preconditions.dpToPx(getContext(), 2.0f));
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);
        this.linePaint = paint;
        Paint areaPaint = new Paint();
        areaPaint.setColor(Color.parseColor("#33EFA2"));
        areaPaint.setAntiAlias(true);
        // setAlpha runs after setColor and replaces the alpha taken from the parsed colour,
        // leaving the fill mostly transparent at 40 of 255.
        areaPaint.setAlpha(40);
        areaPaint.setStyle(Paint.Style.FILL);
        this.fillPaint = areaPaint;
        this.defaultTopLeft = new DoublePoint(0.0d, 0.0d);
        this.defaultTopRight = new DoublePoint(0.0d, 0.0d);
        this.defaultBottomLeft = new DoublePoint(0.0d, 0.0d);
        this.defaultBottomRight = new DoublePoint(0.0d, 0.0d);
        this.tempPoint = new DoublePoint(1.0d, 1.0d);
        this.mScale = 1.0f;
        this.needToDrawBitmap = true;
        this.topLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.topRight = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.bottomLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.bottomRight = new DoublePoint(this.defaultMargin, this.defaultMargin);
        // The view has not been laid out yet, so getWidth() and getHeight() return 0 here. With a
        // margin of 24, for example, the top-right handle starts at (-24, 24) and the bottom-right
        // one at (-24, -24) until layoutHandles or snapHandlesToPoints moves them.
        this.topLeftHandle = createHandle((int) this.defaultMargin, (int) this.defaultMargin);
        this.topRightHandle = createHandle((int) (getWidth() - this.defaultMargin), (int) this.defaultMargin);
        this.bottomRightHandle = createHandle((int) (getWidth() - this.defaultMargin), (int) (getHeight() - this.defaultMargin));
        this.bottomLeftHandle = createHandle((int) this.defaultMargin, (int) (getHeight() - this.defaultMargin));
        Preconditions.prepareView(this.topLeftHandle);
        Preconditions.prepareView(this.topRightHandle);
        Preconditions.prepareView(this.bottomRightHandle);
        Preconditions.prepareView(this.bottomLeftHandle);
        addView(this.topLeftHandle);
        addView(this.topRightHandle);
        addView(this.bottomRightHandle);
        addView(this.bottomLeftHandle);
        // These are also built from the zero size, so the defaults hold real bounds only after
        // onSizeChanged runs.
        this.defaultTopLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.defaultTopRight = new DoublePoint(getWidth() - this.defaultMargin, this.defaultMargin);
        this.defaultBottomLeft = new DoublePoint(this.defaultMargin, getHeight() - this.defaultMargin);
        this.defaultBottomRight = new DoublePoint(getWidth() - this.defaultMargin, getHeight() - this.defaultMargin);
    }

    public DocumentScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.tab_item_select));
        paint.setStrokeWidth(Preconditions.dpToPx(getContext(), 2.0f));
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);
        this.linePaint = paint;
        Paint areaPaint = new Paint();
        areaPaint.setColor(Color.parseColor("#33EFA2"));
        areaPaint.setAntiAlias(true);
        areaPaint.setAlpha(40);
        areaPaint.setStyle(Paint.Style.FILL);
        this.fillPaint = areaPaint;
        this.defaultTopLeft = new DoublePoint(0.0d, 0.0d);
        this.defaultTopRight = new DoublePoint(0.0d, 0.0d);
        this.defaultBottomLeft = new DoublePoint(0.0d, 0.0d);
        this.defaultBottomRight = new DoublePoint(0.0d, 0.0d);
        this.tempPoint = new DoublePoint(1.0d, 1.0d);
        this.mScale = 1.0f;
        this.needToDrawBitmap = true;
        this.topLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.topRight = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.bottomLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.bottomRight = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.topLeftHandle = createHandle((int) this.defaultMargin, (int) this.defaultMargin);
        this.topRightHandle = createHandle((int) (getWidth() - this.defaultMargin), (int) this.defaultMargin);
        this.bottomRightHandle = createHandle((int) (getWidth() - this.defaultMargin), (int) (getHeight() - this.defaultMargin));
        this.bottomLeftHandle = createHandle((int) this.defaultMargin, (int) (getHeight() - this.defaultMargin));
        Preconditions.prepareView(this.topLeftHandle);
        Preconditions.prepareView(this.topRightHandle);
        Preconditions.prepareView(this.bottomRightHandle);
        Preconditions.prepareView(this.bottomLeftHandle);
        addView(this.topLeftHandle);
        addView(this.topRightHandle);
        addView(this.bottomRightHandle);
        addView(this.bottomLeftHandle);
        this.defaultTopLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.defaultTopRight = new DoublePoint(getWidth() - this.defaultMargin, this.defaultMargin);
        this.defaultBottomLeft = new DoublePoint(this.defaultMargin, getHeight() - this.defaultMargin);
        this.defaultBottomRight = new DoublePoint(getWidth() - this.defaultMargin, getHeight() - this.defaultMargin);
    }

    public DocumentScannerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.tab_item_select));
        paint.setStrokeWidth(Preconditions.dpToPx(getContext(), 2.0f));
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);
        this.linePaint = paint;
        Paint areaPaint = new Paint();
        areaPaint.setColor(Color.parseColor("#33EFA2"));
        areaPaint.setAntiAlias(true);
        areaPaint.setAlpha(40);
        areaPaint.setStyle(Paint.Style.FILL);
        this.fillPaint = areaPaint;
        this.defaultTopLeft = new DoublePoint(0.0d, 0.0d);
        this.defaultTopRight = new DoublePoint(0.0d, 0.0d);
        this.defaultBottomLeft = new DoublePoint(0.0d, 0.0d);
        this.defaultBottomRight = new DoublePoint(0.0d, 0.0d);
        this.tempPoint = new DoublePoint(1.0d, 1.0d);
        this.mScale = 1.0f;
        this.needToDrawBitmap = true;
        this.topLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.topRight = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.bottomLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.bottomRight = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.topLeftHandle = createHandle((int) this.defaultMargin, (int) this.defaultMargin);
        this.topRightHandle = createHandle((int) (getWidth() - this.defaultMargin), (int) this.defaultMargin);
        this.bottomRightHandle = createHandle((int) (getWidth() - this.defaultMargin), (int) (getHeight() - this.defaultMargin));
        this.bottomLeftHandle = createHandle((int) this.defaultMargin, (int) (getHeight() - this.defaultMargin));
        Preconditions.prepareView(this.topLeftHandle);
        Preconditions.prepareView(this.topRightHandle);
        Preconditions.prepareView(this.bottomRightHandle);
        Preconditions.prepareView(this.bottomLeftHandle);
        addView(this.topLeftHandle);
        addView(this.topRightHandle);
        addView(this.bottomRightHandle);
        addView(this.bottomLeftHandle);
        this.defaultTopLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.defaultTopRight = new DoublePoint(getWidth() - this.defaultMargin, this.defaultMargin);
        this.defaultBottomLeft = new DoublePoint(this.defaultMargin, getHeight() - this.defaultMargin);
        this.defaultBottomRight = new DoublePoint(getWidth() - this.defaultMargin, getHeight() - this.defaultMargin);
    }

    /**
     * Used as the half-size offset on both axes when centring handles. It is 0 until the top-left
     * handle has been measured, so any earlier placement puts a handle's top-left corner on the
     * point.
     */
    private final int getPointWidth() {
        return this.topLeftHandle.getWidth();
    }

    /** Animates each handle onto its corner point unless it already lies within 3dp of it. */
    public static final void snapHandlesToPoints(DocumentScannerView view) {
        // A handle keeps its current position only if it lies within the tolerance on both axes;
        // if either axis is off by more, it goes to the target. With a tolerance of 6, a handle at
        // (100, 50) aiming for (104, 52) stays, while one aiming for (110, 50) moves.
        float handleX = view.topLeftHandle.getX();
        float handleY = view.topLeftHandle.getY();
        float targetX = (float) view.topLeft.x - (view.getPointWidth() / 2);
        float targetY = (float) view.topLeft.y - (view.getPointWidth() / 2);
        if (!(Math.abs(handleX - targetX) <= Preconditions.dpToPx(3)) || !(Math.abs(handleY - targetY) <= Preconditions.dpToPx(3))) {
            handleX = targetX;
            handleY = targetY;
        }
        float handleX2 = view.topRightHandle.getX();
        float handleY2 = view.topRightHandle.getY();
        float targetX2 = (float) view.topRight.x - (view.getPointWidth() / 2);
        float targetY2 = (float) view.topRight.y - (view.getPointWidth() / 2);
        if (!(Math.abs(handleX2 - targetX2) <= Preconditions.dpToPx(3)) || !(Math.abs(handleY2 - targetY2) <= Preconditions.dpToPx(3))) {
            handleX2 = targetX2;
            handleY2 = targetY2;
        }
        float handleX3 = view.bottomRightHandle.getX();
        float handleY3 = view.bottomRightHandle.getY();
        float targetX3 = (float) view.bottomRight.x - (view.getPointWidth() / 2);
        float targetY3 = (float) view.bottomRight.y - (view.getPointWidth() / 2);
        if (!(Math.abs(handleX3 - targetX3) <= Preconditions.dpToPx(3)) || !(Math.abs(handleY3 - targetY3) <= Preconditions.dpToPx(3))) {
            handleX3 = targetX3;
            handleY3 = targetY3;
        }
        float handleX4 = view.bottomLeftHandle.getX();
        float handleY4 = view.bottomLeftHandle.getY();
        float targetX4 = (float) view.bottomLeft.x - (view.getPointWidth() / 2);
        float targetY4 = (float) view.bottomLeft.y - (view.getPointWidth() / 2);
        if (!(Math.abs(handleX4 - targetX4) <= Preconditions.dpToPx(3)) || !(Math.abs(handleY4 - targetY4) <= Preconditions.dpToPx(3))) {
            handleX4 = targetX4;
            handleY4 = targetY4;
        }
        // All four targets are settled before any animation starts, and each handle slides over
        // 150 ms. A handle that was within tolerance gets an animation to its own position.
        view.topLeftHandle.animate().x(handleX).y(handleY).setDuration(150L).start();
        view.topRightHandle.animate().x(handleX2).y(handleY2).setDuration(150L).start();
        view.bottomRightHandle.animate().x(handleX3).y(handleY3).setDuration(150L).start();
        view.bottomLeftHandle.animate().x(handleX4).y(handleY4).setDuration(150L).start();
    }

    /**
     * Builds an unattached circle handle with wrap-content size and equal padding on all sides,
     * placed by setX and setY at the given position. Callers add it to the view themselves.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final ImageView createHandle(int x, int y) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.circle);
        imageView.setX(x);
        imageView.setY(y);
        imageView.setPadding(Preconditions.dpToPx(5), Preconditions.dpToPx(5), Preconditions.dpToPx(5), Preconditions.dpToPx(5));
        return imageView;
    }

    /** Returns the centre of the given handle and stores it in the temp point. */
    public final DoublePoint getHandlePoint(ImageView handle) {
        // The x centre uses the top-left handle's width and the y centre uses its height, while
        // placement offsets both axes by the width. The result therefore matches the corner point
        // only when handles are as tall as they are wide. Integer halving drops any fraction: a
        // width of 37 gives an offset of 18.
        float centerX = handle.getX() + (getPointWidth() / 2);
        float centerY = handle.getY() + (this.topLeftHandle.getHeight() / 2);
        // The stored point and the returned point are separate objects, so changing the returned
        // point leaves tempPoint unchanged.
        this.tempPoint = new DoublePoint(centerX, centerY);
        return new DoublePoint(centerX, centerY);
    }

    /**
     * Moves each handle at once so it is centred on its corner point, using the top-left handle's
     * width for both axes. With a width of 40 and a corner at (200, 300), the handle goes to (180,
     * 280). Call this after the corners change, because setPoints and the corner setters do not
     * move handles.
     */
    public final void layoutHandles() {
        this.topLeftHandle.setX(((float) this.topLeft.x) - (getPointWidth() / 2));
        this.topLeftHandle.setY(((float) this.topLeft.y) - (getPointWidth() / 2));
        this.topRightHandle.setX(((float) this.topRight.x) - (getPointWidth() / 2));
        this.topRightHandle.setY(((float) this.topRight.y) - (getPointWidth() / 2));
        this.bottomRightHandle.setX(((float) this.bottomRight.x) - (getPointWidth() / 2));
        this.bottomRightHandle.setY(((float) this.bottomRight.y) - (getPointWidth() / 2));
        this.bottomLeftHandle.setX(((float) this.bottomLeft.x) - (getPointWidth() / 2));
        this.bottomLeftHandle.setY(((float) this.bottomLeft.y) - (getPointWidth() / 2));
    }

    /**
     * Each clamp limits only the two outward directions of its corner, here leftward and downward,
     * so corners may still move inward past one another. It edits the point in place, and because
     * setPoints stores the list's own objects, the points list sees the change too.
     */
    public final void clampBottomLeft() {
        if (this.bottomLeft.x < this.defaultBottomLeft.x) {
            this.bottomLeft.x = this.defaultBottomLeft.x;
        }
        if (this.bottomLeft.y > this.defaultBottomLeft.y) {
            this.bottomLeft.y = this.defaultBottomLeft.y;
        }
    }

    /**
     * Caps rightward and downward movement. With a width of 1080 and a margin of 24 the bound is x
     * = 1056, so an x of 1100 becomes 1056 while 900 is left alone.
     */
    public final void clampBottomRight() {
        if (this.bottomRight.x > this.defaultBottomRight.x) {
            this.bottomRight.x = this.defaultBottomRight.x;
        }
        if (this.bottomRight.y > this.defaultBottomRight.y) {
            this.bottomRight.y = this.defaultBottomRight.y;
        }
    }

    /**
     * Limits leftward and upward movement of the top-left corner to the default inset.
     */
    public final void clampTopLeft() {
        if (this.topLeft.x < this.defaultTopLeft.x) {
            this.topLeft.x = this.defaultTopLeft.x;
        }
        if (this.topLeft.y < this.defaultTopLeft.y) {
            this.topLeft.y = this.defaultTopLeft.y;
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the outline and fill are painted over the handles.
        super.dispatchDraw(canvas);
        if (canvas != null) {
            // The outline joins handle centres taken from the handles' current x and y rather than
            // from the stored points, so the drawn shape differs from the points until the handles
            // are moved.
            if (!this.points.isEmpty()) {
                canvas.drawLine(this.topLeftHandle.getX() + (getPointWidth() / 2), this.topLeftHandle.getY() + (getPointWidth() / 2), this.topRightHandle.getX() + (getPointWidth() / 2), this.topRightHandle.getY() + (getPointWidth() / 2), this.linePaint);
                canvas.drawLine(this.topRightHandle.getX() + (getPointWidth() / 2), this.topRightHandle.getY() + (getPointWidth() / 2), this.bottomRightHandle.getX() + (getPointWidth() / 2), this.bottomRightHandle.getY() + (getPointWidth() / 2), this.linePaint);
                canvas.drawLine(this.bottomRightHandle.getX() + (getPointWidth() / 2), this.bottomRightHandle.getY() + (getPointWidth() / 2), this.bottomLeftHandle.getX() + (getPointWidth() / 2), this.bottomLeftHandle.getY() + (getPointWidth() / 2), this.linePaint);
                canvas.drawLine(this.bottomLeftHandle.getX() + (getPointWidth() / 2), this.bottomLeftHandle.getY() + (getPointWidth() / 2), this.topLeftHandle.getX() + (getPointWidth() / 2), this.topLeftHandle.getY() + (getPointWidth() / 2), this.linePaint);
                // A new Path is built on each pass. Its corners come from getHandlePoint, which
                // also overwrites tempPoint four times per draw.
                Path path = new Path();
                DoublePoint topLeftCenter = getHandlePoint(this.topLeftHandle);
                DoublePoint topRightCenter = getHandlePoint(this.topRightHandle);
                DoublePoint bottomRightCenter = getHandlePoint(this.bottomRightHandle);
                DoublePoint bottomLeftCenter = getHandlePoint(this.bottomLeftHandle);
                path.moveTo((float) topLeftCenter.x, (float) topLeftCenter.y);
                path.lineTo((float) topRightCenter.x, (float) topRightCenter.y);
                path.lineTo((float) bottomRightCenter.x, (float) bottomRightCenter.y);
                path.lineTo((float) bottomLeftCenter.x, (float) bottomLeftCenter.y);
                path.lineTo((float) topLeftCenter.x, (float) topLeftCenter.y);
                canvas.drawPath(path, this.fillPaint);
            }
        }
    }

    /**
     * Limits rightward and upward movement of the top-right corner to the default inset.
     */
    public final void clampTopRight() {
        if (this.topRight.x > this.defaultTopRight.x) {
            this.topRight.x = this.defaultTopRight.x;
        }
        if (this.topRight.y < this.defaultTopRight.y) {
            this.topRight.y = this.defaultTopRight.y;
        }
    }

    public final CropStrategy getCurrentDetectMode() {
        return this.currentDetectMode;
    }

    public final DoublePoint getDefaultBottomLeft() {
        return this.defaultBottomLeft;
    }

    public final DoublePoint getDefaultBottomRight() {
        return this.defaultBottomRight;
    }

    public final double getDefaultMargin() {
        return this.defaultMargin;
    }

    public final DoublePoint getDefaultTopLeft() {
        return this.defaultTopLeft;
    }

    public final DoublePoint getDefaultTopRight() {
        return this.defaultTopRight;
    }

    public final float getHorizontalOffset() {
        return this.horizontalOffset;
    }

    public final Pair<Bitmap, Integer> getImage() {
        return this.image;
    }

    public final ImageBounds getImageBounds() {
        return this.imageBounds;
    }

    public final float getMScale() {
        return this.mScale;
    }

    public final CaptureMode getMode() {
        return this.mode;
    }

    public final boolean getNeedToDrawBitmap() {
        return this.needToDrawBitmap;
    }

    /**
     * Unchecked casts: the listener and list are stored with wildcard types and handed back with
     * exact ones.
     */
    public final Function3<Float, Float, Boolean, Unit> getOnTouching() {
        return (Function3<Float, Float, Boolean, Unit>) this.onTouching;
    }

    public final List<DoublePoint> getPoints() {
        return (List<DoublePoint>) this.points;
    }

    public final DoublePoint getTempPoint() {
        return this.tempPoint;
    }

    public final float getVerticalOffset() {
        return this.verticalOffset;
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.width = w;
        this.height = h;
        // Rebuilds the default corners inset by defaultMargin from the new edges. With w = 1080, h
        // = 1920 and a margin of 24, they become (24, 24), (1056, 24), (24, 1896) and (1056,
        // 1896). Current corners and handles are not moved here.
        this.defaultTopLeft = new DoublePoint(this.defaultMargin, this.defaultMargin);
        this.defaultTopRight = new DoublePoint(this.width - this.defaultMargin, this.defaultMargin);
        this.defaultBottomLeft = new DoublePoint(this.defaultMargin, this.height - this.defaultMargin);
        this.defaultBottomRight = new DoublePoint(this.width - this.defaultMargin, this.height - this.defaultMargin);
    }

    public final void setCurrentDetectMode(CropStrategy cropStrategy) {
        this.currentDetectMode = cropStrategy;
    }

    public final void setDefaultBottomLeft(DoublePoint doublePoint) {
        this.defaultBottomLeft = doublePoint;
    }

    public final void setDefaultBottomRight(DoublePoint doublePoint) {
        this.defaultBottomRight = doublePoint;
    }

    /**
     * A new margin affects only defaults computed afterwards in onSizeChanged; existing corners
     * and default points keep the old inset.
     */
    public final void setDefaultMargin(double margin) {
        this.defaultMargin = margin;
    }

    public final void setDefaultTopLeft(DoublePoint doublePoint) {
        this.defaultTopLeft = doublePoint;
    }

    public final void setDefaultTopRight(DoublePoint doublePoint) {
        this.defaultTopRight = doublePoint;
    }

    public final void setHorizontalOffset(float offset) {
        this.horizontalOffset = offset;
    }

    public final void setImage(Pair<Bitmap, Integer> pair) {
        // A null pair is ignored and the previous image stays; a non-null pair also triggers a
        // redraw.
        if (pair != null) {
            this.image = pair;
            invalidate();
        }
    }

    public final void setImageBounds(ImageBounds imageBounds2) {
        this.imageBounds = imageBounds2;
    }

    public final void setMScale(float scale) {
        this.mScale = scale;
    }

    public final void setMode(CaptureMode captureMode) {
        this.mode = captureMode;
    }

    public final void setNeedToDrawBitmap(boolean z) {
        this.needToDrawBitmap = z;
    }

    public final void setOnTouching(Function3<? super Float, ? super Float, ? super Boolean, Unit> listener) {
        this.onTouching = listener;
    }

    /** Expects the corners in the order top-left, top-right, bottom-left, bottom-right. */
    public final void setPoints(List<? extends DoublePoint> value) {
        // points and currentDetectMode are set before any get, so they keep the new values even if
        // a get fails on a list with fewer than four entries. The corners become the list's own
        // objects, not copies.
        this.points = value;
        this.currentDetectMode = CropStrategy.AUTO_DETECT;
        this.topLeft = value.get(0);
        this.topRight = this.points.get(1);
        this.bottomRight = this.points.get(3);
        this.bottomLeft = this.points.get(2);
        // invalidate redraws the outline from the handles' current positions. The handles follow
        // the new corners only after layoutHandles or snapHandlesToPoints.
        invalidate();
    }

    public final void setTempPoint(DoublePoint doublePoint) {
        this.tempPoint = doublePoint;
    }

    public final void setVerticalOffset(float offset) {
        this.verticalOffset = offset;
    }

    // The names the corner jobs (NoCropPointsJob, PreviewPointsJob) use for the corners and views.

    public final DoublePoint getTopLeftPoint() {
        return this.topLeft;
    }

    /**
     * Replaces only the corner reference: the handle does not move and the points list is not
     * updated. The other corner setters behave the same way.
     */
    public final void setTopLeftPoint(DoublePoint point) {
        this.topLeft = point;
    }

    public final DoublePoint getTopRightPoint() {
        return this.topRight;
    }

    public final void setTopRightPoint(DoublePoint point) {
        this.topRight = point;
    }

    public final DoublePoint getBottomLeftPoint() {
        return this.bottomLeft;
    }

    public final void setBottomLeftPoint(DoublePoint point) {
        this.bottomLeft = point;
    }

    public final DoublePoint getBottomRightPoint() {
        return this.bottomRight;
    }

    public final void setBottomRightPoint(DoublePoint point) {
        this.bottomRight = point;
    }

    public final ImageView getSpareImageView1() {
        return this.spareView1;
    }

    public final ImageView getSpareImageView2() {
        return this.spareView2;
    }

    public final ImageView getSpareImageView3() {
        return this.spareView3;
    }

    public final ImageView getSpareImageView4() {
        return this.spareView4;
    }

    /**
     * Instance form of the static snap, for callers that hold the view.
     */
    public final void snapHandlesToPoints() {
        snapHandlesToPoints(this);
    }
}
