/*
 * Image view that draws its picture clipped to per-corner rounded rectangles or an oval, with an
 * optional border, and toggles a checked state on each click. The constructor and the setters
 * store settings in view fields. updateDrawable copies them into the current RoundedDrawable and
 * clears its mRebuildShader flag. The next draw then fits bounds, radii and border width to the
 * canvas matrix once, before drawing the image path and then the border path. Non-null images from
 * the setters are turned into a RoundedDrawable where possible. With resize on, the image's width
 * and height choose a weight for the parent's LinearLayout parameters.
 */
package com.android.library.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.StyleableRes;

public class ImageViewRoundedSelectable extends AppCompatImageView implements Checkable {
    /**
     * Lookup table for the integer scaleType attribute, indexed directly by the styled value, so
     * its order decides which ScaleType each integer selects; for example 6 gives CENTER_CROP.
     */
    public static final ScaleType[] SCALE_TYPES = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE};

    /**
     * Id of the resource last shown through setImageResource, with 0 meaning none; the other image
     * setters reset it, so setting the same id again after them reloads it.
     */
    public int resourceId = 0;
    public ImageViewRoundedSelectable(Context context) {
        super(context);
    }

    public ImageViewRoundedSelectable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Checked flag returned by isChecked and merged into the drawable state as state_checked.
     */
    public boolean checked = false;

    public ImageViewRoundedSelectable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomView, defStyle, 0);

        // Returns -1 when the attribute is absent, and setScaleType is then not called here.
        int index = a.getInt(StyleableRes.CustomView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        }
        // The left-top radius is stored in cornerRadius, which getCornerRadius returns; all radii
        // are whole pixels from dimension attributes, 0 when absent.
        cornerRadius = a.getDimensionPixelSize(StyleableRes.CustomView_leftTopCornerRadius, 0);
        rightTopCornerRadius = a.getDimensionPixelSize(StyleableRes.CustomView_rightTopCornerRadius, 0);
        leftBottomCornerRadius = a.getDimensionPixelSize(StyleableRes.CustomView_leftBottomCornerRadius, 0);
        rightBottomCornerRadius = a.getDimensionPixelSize(StyleableRes.CustomView_rightBottomCornerRadius, 0);

        // The Small variants are the per-corner alternatives that setSmallCorners switches to.
        leftTopCornerRadiusSmall = a.getDimensionPixelSize(StyleableRes.CustomView_leftTopCornerRadiusSmall, 0);
        rightTopCornerRadiusSmall = a.getDimensionPixelSize(StyleableRes.CustomView_rightTopCornerRadiusSmall, 0);
        leftBottomCornerRadiusSmall = a.getDimensionPixelSize(StyleableRes.CustomView_leftBottomCornerRadiusSmall, 0);
        rightBottomCornerRadiusSmall = a.getDimensionPixelSize(StyleableRes.CustomView_rightBottomCornerRadiusSmall, 0);


        // When true, the image setters call updateParentWeight with the image's size.
        resize = a.getBoolean(StyleableRes.CustomView_isResize, false);

        // Candidate weights for the parent: updateParentWeight prefers weightWidth for wide images
        // and weightHeight otherwise.
        weightHeight = a.getInteger(StyleableRes.CustomView_weightHeight, 0);
        weightWidth = a.getInteger(StyleableRes.CustomView_weightWidth, 0);

        // Negative attribute radii are rejected before radii is built, so values reaching the
        // array from attributes are zero or more.
        if ((cornerRadius < 0)
                || (rightTopCornerRadius < 0)
                || (leftBottomCornerRadius < 0)
                || (rightBottomCornerRadius < 0)) {
            throw new IllegalArgumentException("radius values cannot be negative.");
        } else if (   (leftTopCornerRadiusSmall < 0)
                || (rightTopCornerRadiusSmall < 0)
                || (leftBottomCornerRadiusSmall < 0)
                || (rightBottomCornerRadiusSmall < 0)) {
            throw new IllegalArgumentException("Small radius  values cannot be negative.");
        }


        // Order follows Path.addRoundRect: x,y pairs for top-left, top-right, bottom-right,
        // bottom-left; each corner uses one value for both axes, so cornerRadius 16 gives
        // {16,16,...}.
        radii = new float[]{
                cornerRadius, cornerRadius,
                rightTopCornerRadius, rightTopCornerRadius,
                rightBottomCornerRadius, rightBottomCornerRadius,
                leftBottomCornerRadius, leftBottomCornerRadius};

        borderWidth = a.getDimensionPixelSize(StyleableRes.CustomView_borderWidth, 0);
        if (borderWidth < 0) {
            throw new IllegalArgumentException("border width cannot be negative.");
        }
        // A missing borderColor falls back to red, so a border width set without a colour is drawn
        // red.
        borderColors = a.getColorStateList(StyleableRes.CustomView_borderColor);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.RED);
        }
        oval = a.getBoolean(StyleableRes.CustomView_oval, false);
        // All attribute values are in fields by now, so the TypedArray can be recycled.
        a.recycle();

        // Pushes the attribute values into the drawable if it is already a RoundedDrawable;
        // otherwise this returns without effect.
        updateDrawable();
    }

    /**
     * Arguments are in dp and multiplied by display density, unlike the constructor's pixel
     * attributes; for example 8 at density 2.0 gives 16 px on both axes of that corner. The
     * per-corner fields are left unchanged, so a later setSmallCorners rebuilds radii from the
     * attribute values.
     */
    public void setCornerRadii(float leftTop, float rightTop, float leftBottom, float rightBottom) {

        float density = getResources().getDisplayMetrics().density;

        leftTop *= density;
        rightTop *= density;
        leftBottom *= density;
        rightBottom *= density;

        radii = new float[]{
                leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom};
        updateDrawable();
    }

    /**
     * For each corner, picks the Small radius when its flag is true and the regular attribute
     * radius otherwise, in pixels with no density scaling; the argument order is leftTop,
     * rightTop, rightBottom, leftBottom.
     */
    public void setSmallCorners(boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        float leftTopF, leftBottomF, rightTopF, rightBottomF;

        leftTopF = leftTop ? leftTopCornerRadiusSmall : cornerRadius;
        rightTopF = rightTop ? rightTopCornerRadiusSmall : rightTopCornerRadius;
        rightBottomF = rightBottom ? rightBottomCornerRadiusSmall : rightBottomCornerRadius;
        leftBottomF = leftBottom ? leftBottomCornerRadiusSmall : leftBottomCornerRadius;
        radii = new float[]{
                leftTopF, leftTopF,
                rightTopF, rightTopF,
                rightBottomF, rightBottomF,
                leftBottomF, leftBottomF};

        // radii is copied into the drawable before the redraw is scheduled.
        updateDrawable();
        // Schedules the redraw through the message queue, so the draw that refits from the cleared
        // flag runs after this returns.
        postInvalidate();
    }
    /**
     * One-entry state array merged when checked; it fills the single extra slot that
     * onCreateDrawableState requests.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    /**
     * Invalidates after a state change such as checked. When the border colour list is stateful,
     * the drawable's onStateChange selects the border colour for the new state.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
    /**
     * Sets the layout weight of the parent view, not of this view, and only when the parent's
     * parameters are LinearLayout ones. Wide input (w > h) prefers weightWidth; otherwise
     * weightHeight is used, and each falls back to the other when it is 0. For example, 400x300
     * with weightWidth 0 and weightHeight 2 gives weight 2. Negative sizes, such as an intrinsic
     * size of -1, skip the update.
     */
    public final void updateParentWeight(int w, int h){
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            if (w >= 0 && h >= 0) {
                if (parent.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    float weight;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent.getLayoutParams();
                    if (w > h) {
                        weight = weightWidth > 0 ? weightWidth : weightHeight;
                    } else {
                        weight = weightHeight > 0 ? weightHeight : weightWidth;
                    }
                    lp.weight = weight;
                    parent.setLayoutParams(lp);
                    parent.requestLayout();

                }
            }
        }
    }

    /**
     * Draws a bitmap clipped to a rounded rect or an oval, with an optional stroked border.
     * Bounds, radii and border are fitted to the canvas on the first draw after each update.
     */
    public static class RoundedDrawable extends Drawable {
        /**
         * Area the image path covers; draw sets it from the clip bounds or from the intrinsic
         * bounds, depending on the scale type.
         */
        public RectF mBounds = new RectF();
        /**
         * mBounds grown outward by half the stroke width, so the stroke, which is centred on its
         * path, lies fully outside the image area.
         */
        public RectF mBorderBounds = new RectF();
        public final Paint mBitmapPaint;
        /**
         * Bitmap size scaled to the display density, also reported as the intrinsic size; both are
         * -1 without a bitmap.
         */
        public final int mBitmapWidth;
        public final int mBitmapHeight;
        public final RectF mIntrinsicBounds = new RectF();
        /**
         * Per-corner x,y radii in addRoundRect order; updateDrawable overwrites them and draw then
         * scales and shrinks them in place.
         */
        public float[] mRadii = {
                0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
        };
        /**
         * Radii for the border path, copied from mRadii before the border width is subtracted;
         * corners with no positive radius keep their earlier value.
         */
        public float[] mBorderRadii = {
                0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
        };
        public final Paint mBorderPaint;
        public boolean oval=false;
        /**
         * Border width in canvas units; updateDrawable sets it in pixels and draw rescales it once
         * per update.
         */
        public float mBorderWidth = 0;

        public ColorStateList mBorderColor =
                ColorStateList.valueOf(0);

        public ScaleType mScaleType = ScaleType.FIT_CENTER;

        public Bitmap mBitmap;
        public BitmapShader mBitmapShader;
        public Path mPath = new Path();
        /**
         * While false, draw refits bounds, radii and border width; it then sets the flag to true
         * so later draws reuse the fitted values.
         */
        public boolean mRebuildShader = false;

        public RoundedDrawable(Bitmap bitmap, Resources r) {
            mBitmap = bitmap;
            // The shader clamps, so parts of the path beyond the bitmap repeat its edge pixels.
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            if (bitmap != null) {

                DisplayMetrics dm = r.getDisplayMetrics();
                mBitmapWidth = bitmap.getScaledWidth(dm);
                mBitmapHeight = bitmap.getScaledHeight(dm);
            } else {
                mBitmapWidth = mBitmapHeight = -1;
            }

            mIntrinsicBounds.set(0, 0, mBitmapWidth, mBitmapHeight);

            mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            mBitmapPaint.setAntiAlias(true);
            mBitmapPaint.setStyle(Paint.Style.FILL);

            mBitmapPaint.setShader(mBitmapShader);

            mBorderPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setAntiAlias(true);
            // The colour list here is still the transparent default, so the border stays invisible
            // until updateDrawable supplies a colour.
            mBorderPaint.setColor(mBorderColor.getColorForState(getState(), 0));
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        /**
         * Returns null for a null bitmap, which lets setImageBitmap(null) clear the image.
         */
        public static RoundedDrawable fromBitmap(Bitmap bitmap, Resources r) {
            if (bitmap != null) {
                return new RoundedDrawable(bitmap, r);
            } else {
                return null;
            }
        }

        /**
         * Converts a drawable for rounded drawing. RoundedDrawables pass through, LayerDrawables
         * have each layer wrapped in place and are returned themselves, and bitmap drawables reuse
         * their bitmap. Any other drawable is rendered once into a new ARGB_8888 bitmap at its
         * intrinsic size. updateDrawable only configures a top-level RoundedDrawable, so layers
         * wrapped inside a LayerDrawable keep their default settings.
         */
        public static Drawable wrapDrawable(Drawable drawable, Resources r) {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof RoundedDrawable) {
                return drawable;
            }
            if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                int count = ld.getNumberOfLayers();

                for (int i = 0; i < count; i++) {
                    Drawable d = ld.getDrawable(i);
                    // Recursion also wraps layers of nested LayerDrawables.
                    ld.setDrawable(i, wrapDrawable(d, r));
                }

                return ld;
            }

            Bitmap bm = null;
            if (drawable instanceof BitmapDrawable) {
                bm = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try{
                    // The size is at least 2x2, so a drawable reporting -1 by -1 still renders
                    // into a 2x2 bitmap; the snapshot does not follow later changes to the source
                    // drawable.
                    Bitmap rendered = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 2),
                            Math.max(drawable.getIntrinsicHeight(), 2),
                            Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(rendered);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bm = rendered;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

            return bm != null ? new RoundedDrawable(bm, r) : drawable;
        }

        /**
         * Shrinks the canvas so the image plus a border on both sides fits where the image alone
         * was. Each axis is scaled by size/(size + 2*border); for example width 100 with border 10
         * gives 100/120 ≈ 0.833. Fit modes and MATRIX then shift by the border width so the outer
         * stroke edge starts at the origin. CENTER and CENTER_CROP first undo the canvas
         * translation under the combined scale, then move the border's top-left corner to the
         * origin.
         */
        public final void adjustCanvasForBorder(Canvas canvas) {
            final Matrix m = canvas.getMatrix();
            float[] values = new float[9];
            m.getValues(values);

            float xScale = values[Matrix.MSCALE_X];
            float yScale = values[Matrix.MSCALE_Y];

            float xTrans = values[Matrix.MTRANS_X];
            float yTrans = values[Matrix.MTRANS_Y];

            float adjustedXScale = mBounds.width() / (mBounds.width() + mBorderWidth + mBorderWidth);
            float adjustedYScale = mBounds.height() / (mBounds.height() + mBorderWidth + mBorderWidth);

            canvas.scale(adjustedXScale, adjustedYScale);


            if (   mScaleType == ScaleType.FIT_START
                    || mScaleType == ScaleType.FIT_END
                    || mScaleType == ScaleType.FIT_XY
                    || mScaleType == ScaleType.FIT_CENTER
                    || mScaleType == ScaleType.CENTER_INSIDE
                    || mScaleType == ScaleType.MATRIX) {
                canvas.translate(mBorderWidth, mBorderWidth);
            } else if ((mScaleType == ScaleType.CENTER) || mScaleType == ScaleType.CENTER_CROP) {
                canvas.translate(-xTrans / (xScale * adjustedXScale), -yTrans / (yScale * adjustedYScale));
                canvas.translate(-(mBounds.left - mBorderWidth), -(mBounds.top - mBorderWidth));
            }
        }

        /**
         * Divides every radius by the canvas x scale so that corners keep their on-screen size
         * once the matrix scales the path back up; for example radius 24 under x scale 2 becomes
         * 12. The x scale is used for both axes. The array changes in place, so this runs once per
         * updateDrawable copy, which the mRebuildShader flag enforces.
         */
        public final void scaleRadii(Matrix m) {
            float[] values = new float[9];
            m.getValues(values);

            for (int i = 0; i < mRadii.length; i++) {
                mRadii[i] /= values[Matrix.MSCALE_X];
            }
        }

        public void draw(Canvas canvas) {
            canvas.save();

            // mRebuildShader is cleared by updateDrawable, after which bounds, radius and border
            // adjustments are made again from the raw values.
            if (!mRebuildShader) {
                final Rect r = canvas.getClipBounds();
                final Matrix m = canvas.getMatrix();
                if (ScaleType.CENTER == mScaleType) {
                    mBounds.set(r);
                } else if (ScaleType.CENTER_CROP == mScaleType) {
                    scaleRadii(m);
                    mBounds.set(r);
                } else if (ScaleType.FIT_XY == mScaleType) {
                    // FIT_XY stretches the shader over the clip rectangle so the bitmap fills it;
                    // radii are not divided in this mode.
                    Matrix mShaderMatrix = new Matrix();
                    mShaderMatrix.setRectToRect(mIntrinsicBounds, new RectF(r), Matrix.ScaleToFit.FILL);
                    mBitmapShader.setLocalMatrix(mShaderMatrix);
                    mBounds.set(r);
                } else if (ScaleType.FIT_START == mScaleType ||
                        ScaleType.FIT_END == mScaleType ||
                        ScaleType.FIT_CENTER == mScaleType ||
                        ScaleType.CENTER_INSIDE == mScaleType ||
                        ScaleType.MATRIX == mScaleType) {
                    // In these modes the path is the bitmap's intrinsic rectangle, which the
                    // canvas matrix maps onto the view, so the radii are divided by its scale.
                    scaleRadii(m);
                    mBounds.set(mIntrinsicBounds);
                }

                if (mBorderWidth > 0) {
                    final Matrix matrix = canvas.getMatrix();
                    float[] values = new float[9];
                    matrix.getValues(values);

                    // Converts the border width to local units. With canvas x scale s, bounds
                    // width W and pixel width b, the new width is W*b/(s*W - 2b). For example W
                    // 200, s 0.5, b 10 gives 2000/80 = 25; adjustCanvasForBorder then scales by
                    // 200/250 = 0.8, so the stroke shows as 25*0.8*0.5 = 10 px.
                    float totalWidth = values[Matrix.MSCALE_X] * mBounds.width();

                    mBorderWidth = (mBounds.width() * mBorderWidth) / (totalWidth - mBorderWidth * 2);

                    mBorderPaint.setStrokeWidth(mBorderWidth);
                    mBorderBounds.set(mBounds);

                    mBorderBounds.inset(-mBorderWidth / 2, -mBorderWidth / 2);

                    // Only rounded corners are reduced by the border width, so the image corner
                    // sits inside the rounded stroke; square corners stay square.
                    for (int i = 0; i < mRadii.length; ++i) {
                        if (mRadii[i] > 0) {
                            mBorderRadii[i] = mRadii[i];
                            mRadii[i] -= mBorderWidth;
                        }
                    }
                }

                // Later draws skip refitting until the next updateDrawable, because the in-place
                // changes above would compound if repeated.
                mRebuildShader = true;
            }



            mPath.reset();
            // Oval mode ignores the radii and uses the ellipse inscribed in the bounds.
            if(this.oval) {
                if (mBorderWidth > 0) {
                    // The canvas is shrunk only when a border is drawn, so image and stroke
                    // together occupy the original area.
                    adjustCanvasForBorder(canvas);
                    mPath.addOval(mBounds, Path.Direction.CW);
                    canvas.drawPath(mPath, mBitmapPaint);
                    mPath.reset();
                    mPath.addOval(mBorderBounds, Path.Direction.CW);
                    canvas.drawPath(mPath, mBorderPaint);
                } else {
                    mPath.addOval(mBounds, Path.Direction.CW);
                    canvas.drawPath(mPath, mBitmapPaint);
                }

            } else {
                if (mBorderWidth > 0) {
                    adjustCanvasForBorder(canvas);
                    mPath.addRoundRect(mBounds, mRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mBitmapPaint);
                    mPath.reset();
                    mPath.addRoundRect(mBorderBounds, mBorderRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mBorderPaint);
                } else {
                    mPath.addRoundRect(mBounds, mRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mBitmapPaint);
                }
            }

            // Undoes the scale and translations from adjustCanvasForBorder, balancing the save at
            // the top.
            canvas.restore();
        }

        public int getOpacity() {
            // Reports opaque only for a bitmap without alpha drawn at full paint alpha.
            return mBitmap == null || mBitmap.hasAlpha() || mBitmapPaint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
        }

        /**
         * Paint settings here affect only the bitmap; the border paint keeps its own alpha and
         * filter.
         */
        public void setAlpha(int alpha) {
            mBitmapPaint.setAlpha(alpha);
            invalidateSelf();
        }

        public void setColorFilter(ColorFilter cf) {
            mBitmapPaint.setColorFilter(cf);
            invalidateSelf();
        }

        public void setDither(boolean dither) {
            mBitmapPaint.setDither(dither);
            invalidateSelf();
        }

        public void setFilterBitmap(boolean filter) {
            mBitmapPaint.setFilterBitmap(filter);
            invalidateSelf();
        }

        public int getIntrinsicWidth() {
            return mBitmapWidth;
        }

        public int getIntrinsicHeight() {
            return mBitmapHeight;
        }

        /**
         * Stateful only when the border colour list varies by state, which is when the view
         * forwards state changes to this drawable.
         */
        public boolean isStateful() {
            return mBorderColor.isStateful();
        }

        /**
         * Returns true only when the border colour changed, which tells the caller a redraw is
         * needed; nothing else here depends on state.
         */
        public boolean onStateChange(int[] state) {
            final int newColor = mBorderColor.getColorForState(state, 0);
            if (mBorderPaint.getColor() != newColor) {
                mBorderPaint.setColor(newColor);
                return true;
            } else {
                return super.onStateChange(state);
            }
        }
    }

    /**
     * Returns the left-top attribute radius in pixels, not a value set through setCornerRadii or
     * setSmallCorners.
     */
    public float getCornerRadius() {
        return cornerRadius;
    }


    /**
     * Scale type last passed to setScaleType; getScaleType returns it and updateDrawable hands it
     * to the drawable.
     */
    public ScaleType scaleType = ScaleType.FIT_CENTER;
    public float cornerRadius = 0, rightTopCornerRadius = 0, leftBottomCornerRadius = 0, rightBottomCornerRadius = 0,
            leftTopCornerRadiusSmall = 0, rightTopCornerRadiusSmall = 0, leftBottomCornerRadiusSmall = 0, rightBottomCornerRadiusSmall = 0,
            borderWidth = 0, weightWidth = 0, weightHeight = 0;
    public boolean resize = false;
    public ColorStateList borderColors = ColorStateList.valueOf(Color.RED);
    public boolean oval = false;
    /**
     * Current image as given to the superclass, usually a RoundedDrawable; updateDrawable
     * configures it only when it is one.
     */
    public Drawable drawable;
    /**
     * Active per-corner radii in addRoundRect order; updateDrawable requires exactly 8 values.
     */
    public float[] radii = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked can be merged into the array without
        // overflowing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Converts dp to pixels before comparing, so 2 dp at density 3 stores 6; an unchanged value
     * skips the update and the redraw.
     */
    public void setBorderWidthDP(float width) {
        float density = getResources().getDisplayMetrics().density;
        float dp = density * width;
        if (borderWidth == dp) {
            return;
        }

        borderWidth = dp;
        updateDrawable();
        invalidate();
    }

    public int getBorderColor() {
        // Returns the list's default colour, not the colour for the current state.
        return borderColors.getDefaultColor();
    }

    public void setBorderColor(int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    /**
     * A null list falls back to red, as in the constructor; only a positive border width triggers
     * a redraw, since with zero width no stroke is drawn.
     */
    public void setBorderColor(ColorStateList colors) {
        if (borderColors.equals(colors)) {
            return;
        }
        borderColors = colors != null ? colors : ColorStateList.valueOf(Color.RED);
        updateDrawable();
        if (borderWidth > 0) {
            invalidate();
        }
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Each click toggles the checked state before the given listener runs, so the listener
        // sees the new state; a null listener still installs this toggling wrapper.
        super.setOnClickListener(v -> {
            toggle();
            if (listener != null) {
                listener.onClick(v);
            }
        });

    }

    /**
     * Takes effect at the next draw, because updateDrawable copies the flag into the drawable.
     */
    public void setOval(boolean mOval) {
        this.oval = mOval;
        updateDrawable();
        invalidate();
    }

    /**
     * The bitmap is wrapped directly, skipping the layer and rendering paths, and a null bitmap
     * clears the image; resize uses the raw pixel size here but intrinsic sizes in the other
     * setters.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (resize && bitmap != null) {
            updateParentWeight(bitmap.getWidth(), bitmap.getHeight());
        }
        resourceId = 0;
        drawable = RoundedDrawable.fromBitmap(bitmap, getResources());
        super.setImageDrawable(drawable);
        updateDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        // Setting the same id again does nothing. A missing resource leaves d null and resets the
        // id, which clears the image; id 0 also clears it.
        if (resourceId != resId) {
            resourceId = resId;
            Resources rsrc = getResources();
            Drawable d = null;
            if (rsrc != null) {
                if (resourceId != 0) {
                    try {
                        d = rsrc.getDrawable(resourceId);
                    } catch (Resources.NotFoundException e) {
                        resourceId = 0;
                    }
                }
                d = RoundedDrawable.wrapDrawable(d, getResources());
            }
            drawable = d;
            if (resize && drawable != null) {
                updateParentWeight(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            super.setImageDrawable(drawable);
            updateDrawable();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            resourceId = 0;
            this.drawable = null;
            super.setImageDrawable(drawable);
        } else {
            if (resize) {
                // Resize uses the incoming drawable's intrinsic size before wrapping; sizes of -1
                // skip the weight update inside updateParentWeight.
                updateParentWeight(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            resourceId = 0;
            this.drawable = RoundedDrawable.wrapDrawable(drawable, getResources());
            super.setImageDrawable(this.drawable);
            updateDrawable();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The superclass loads the URI into a drawable, which is read back and passed through
        // setImageDrawable to be wrapped and configured.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());

    }

    /**
     * Copies view settings into the current drawable. Without a rounded drawable it does nothing. Radii
     * are copied into the drawable's existing array, so exactly 8 values are required. A null
     * colour list disables the border.
     */
    public final void updateDrawable() {
        if (!(drawable instanceof RoundedDrawable)) {
            return;
        }
        RoundedDrawable roundedDrawable = (RoundedDrawable) drawable;
        if (scaleType != null) {
            roundedDrawable.mScaleType = scaleType;
        }
        if (radii != null) {
            if (radii.length != 8) {
                throw new ArrayIndexOutOfBoundsException("radii[] needs 8 values");
            }
            for (int i = 0; i < radii.length; i++) {
                roundedDrawable.mRadii[i] = radii[i];
            }
        }
        // Raw pixel width; draw converts it to canvas units on the next pass.
        roundedDrawable.mBorderWidth = borderWidth;
        roundedDrawable.mBorderPaint.setStrokeWidth(borderWidth);
        if (borderColors == null) {
            // Zero width makes draw skip every border step.
            roundedDrawable.mBorderWidth = 0;
            roundedDrawable.mBorderColor = ColorStateList.valueOf(0);
            roundedDrawable.mBorderPaint.setColor(0);
        } else {
            roundedDrawable.mBorderColor = borderColors;
            roundedDrawable.mBorderPaint.setColor(borderColors.getColorForState(roundedDrawable.getState(), 0));
        }
        roundedDrawable.oval = oval;
        roundedDrawable.mRebuildShader = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recopies the raw values, so the next draw refits bounds and radii for the new size
        // instead of reusing the ones already scaled.
        updateDrawable();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // The field is kept alongside the superclass value because getScaleType and updateDrawable
        // read the field.
        this.scaleType = scaleType;
        updateDrawable();
    }

}
