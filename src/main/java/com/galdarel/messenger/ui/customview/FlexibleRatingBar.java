/*
 * Draws a row of rating shapes, either a star-like polygon or a circle, in place of the usual
 * RatingBar drawing. Fill and outline colors follow the current rating and the pressed state. The
 * constructor reads colors, vertex count, rotation and stroke width from theme attributes.
 * onMeasure derives the size of one shape and, when no stroke width was given, a stroke width from
 * that size. onDraw rebuilds one shape path, fills it through a bitmap shader split at the
 * rating's pixel position, and stamps it once per star by offsetting. Colors and shape settings
 * are read at each draw, so changes show on the next redraw.
 */
package com.galdarel.messenger.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.RatingBar;

import app.AppAttrs;

@SuppressLint ("AppCompatCustomView")
public class FlexibleRatingBar extends RatingBar {

    // Side length in pixels of one shape, set in onMeasure as one star cell minus the stroke
    // width; zero until the first measure.
    public float size;
    public int colorOutlineOn = Color.rgb(0x11, 0x11, 0x11);
    public int colorOutlineOff = Color.rgb(0x61, 0x61, 0x61);
    public int colorOutlinePressed = Color.rgb(0xFF, 0xB7, 0x4D);
    public int colorFillOn = Color.rgb(0xFF, 0x98, 0x00);
    public int colorFillOff = Color.TRANSPARENT;
    public int colorFillPressedOn = Color.rgb(0xFF, 0xB7, 0x4D);
    public int colorFillPressedOff = Color.TRANSPARENT;
    public int polygonVertices = 5;
    public int polygonRotation = 0;
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    // A negative value means onMeasure derives the width from size; the constructor default is -1.
    public int strokeWidth;
    public Path polygonPath = new Path();
    public final RectF bounds = new RectF();
    public final Matrix transformMatrix = new Matrix();
    // Ratio of outer to inner radius for star shapes; 2.2 puts the inner points at about 45% of
    // the outer radius.
    public float interiorAngleModifier = 2.2f;
    public final float density = getResources().getDisplayMetrics().density;
    // Replaced on each createShader call; the returned shader draws from it.
    public Bitmap shaderBitmap;

    // Builds a shader as wide as the view, with the part up to the rating's pixel position in
    // colorOn and the rest in colorOff. Shapes are drawn in view coordinates, so a star straddling
    // that position is filled partly in each color. Example: rating 2.5, width 500 and 5 stars
    // give a 250-pixel on-part, splitting the third star down the middle.
    public final BitmapShader createShader(int colorOn, int colorOff) {
        // The result is a width in pixels, the rating times the width of one star cell.
        int numFullStars = (int) (getRating() * getWidth() / getNumStars());
        // A two-part bitmap is built only when the split falls strictly inside the view; at zero
        // or full width a single solid bitmap is used instead.
        if (numFullStars > 0 && getWidth() - numFullStars > 0) {
            Bitmap bitmapOn = Bitmap.createBitmap(numFullStars, getHeight(), Bitmap.Config.ARGB_8888);
            bitmapOn.eraseColor(colorOn);
            Bitmap bitmapOff = Bitmap.createBitmap(getWidth() - numFullStars, getHeight(), Bitmap.Config.ARGB_8888);
            bitmapOff.eraseColor(colorOff);
            shaderBitmap = Bitmap.createBitmap(bitmapOn.getWidth() + bitmapOff.getWidth(), bitmapOn.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shaderBitmap);
            canvas.drawBitmap(bitmapOn, 0, 0, null);
            canvas.drawBitmap(bitmapOff, bitmapOn.getWidth(), 0, null);
        } else {
            shaderBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // A zero width gives an all-off bitmap and a full width an all-on one.
            shaderBitmap.eraseColor(numFullStars > 0 ? colorOn : colorOff);
        }
        // CLAMP repeats the edge pixels, so drawing past the bitmap keeps the nearest color.
        return new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    // Constructors

    public FlexibleRatingBar(Context context) {
        super(context, null);
        // With no attribute set and no default style, values come only from the theme, and each
        // getter falls back to the same default as the field initializer. The index numbers are
        // positions in AppAttrs.FlexibleRatingBar.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, AppAttrs.FlexibleRatingBar, 0, 0);
        try {
            colorOutlineOn = a.getInteger(5, Color.rgb(0x11, 0x11, 0x11));
            colorOutlineOff = a.getInteger(4, Color.rgb(0x61, 0x61, 0x61));
            colorOutlinePressed = a.getInteger(6, Color.rgb(0xFF, 0xB7, 0x4D));
            colorFillOn = a.getInteger(1, Color.rgb(0xFF, 0x98, 0x00));
            colorFillOff = a.getInteger(0, Color.TRANSPARENT);
            colorFillPressedOn = a.getInteger(3, Color.rgb(0xFF, 0xB7, 0x4D));
            colorFillPressedOff = a.getInteger(2, Color.TRANSPARENT);
            polygonVertices = a.getInteger(8, 5);
            polygonRotation = a.getInteger(7, 0);
            // A missing dimension gives -1, which onMeasure treats as a request to compute the
            // width from size.
            strokeWidth = (int) a.getDimension(9, -1);
        } finally {
            // Recycling in finally releases the array even if a read throws.
            a.recycle();
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);
    }

    // Public methods

    @Override
    public void onDraw(Canvas canvas) {
        // Both shaders are rebuilt on every draw, so the split follows the current rating and
        // width.
        BitmapShader shaderOn = createShader(colorFillOn, colorFillOff);
        BitmapShader shaderPressedOn = createShader(colorFillPressedOn, colorFillPressedOff);
        fillPaint.setShader(isPressed() ? shaderPressedOn : shaderOn);
        double rotation = 0;
        polygonPath.rewind();
        // Zero vertices draws a circle of diameter size instead of a polygon.
        if (polygonVertices == 0) {
            polygonPath.addOval(new RectF(0, 0, size, size), Path.Direction.CW);
        } else {
            // The shape is built in a size-by-size box at the origin, centered at (outerRadius,
            // outerRadius).
            float outerRadius = size / 2;
            float innerRadius = outerRadius / interiorAngleModifier;
            // Each step places one outer point followed by one inner point half a step later. For
            // 5 vertices stepAngle is 72 degrees and the inner points sit at 36, 108 degrees and
            // so on, giving a five-pointed star; angle 0 points straight up.
            float stepAngle = (float) Math.toRadians(360f / polygonVertices);
            float halfStepAngle = stepAngle / 2f;
            // EVEN_ODD fill leaves any self-overlap of the outline unfilled.
            polygonPath.setFillType(Path.FillType.EVEN_ODD);
            polygonPath.moveTo(outerRadius, 0);
            while (rotation < 2 * (float) Math.PI) {
                polygonPath.lineTo((float) (outerRadius - outerRadius * Math.sin(rotation)), (float) (outerRadius - outerRadius * Math.cos(rotation)));
                polygonPath.lineTo((float) (outerRadius - innerRadius * Math.sin(rotation + halfStepAngle)), (float) (outerRadius - innerRadius * Math.cos(rotation + halfStepAngle)));
                rotation += stepAngle;
            }
        }
        polygonPath.close();
        polygonPath = polygonPath;
        // in case of rotation to the drawing figure
        if (polygonRotation != 0) {
            // Scales the path so its larger bounding side becomes size/1.15, which leaves room for
            // rotated corners, then rotates it about the origin. The pivot does not matter because
            // each star is recentered below. The path was rewound above, so the transform does not
            // pile up across draws.
            polygonPath.computeBounds(bounds, true);
            float biggestSide = Math.max(bounds.height(), bounds.width());
            transformMatrix.setScale(size / (biggestSide * 1.15f), size / (biggestSide * 1.15f));
            transformMatrix.preRotate(polygonRotation);
            polygonPath.transform(transformMatrix);
        }
        // drawing stars
        for (int i = 0; i < getNumStars(); i++) {
            // A star's outline is on when its index is below the rating, so a partly filled star
            // counts as on: with rating 2.5, stars 0, 1 and 2 get colorOutlineOn. Pressing
            // overrides every outline color.
            strokePaint.setColor(isPressed() ? colorOutlinePressed : i < getRating() ? colorOutlineOn : colorOutlineOff);
            // Offsets are relative to the path's current center, so moving the same path from star
            // to star puts each copy at the center of its cell. With width 500 and 5 stars the
            // centers are at x 50, 150, 250 and so on, vertically centered.
            polygonPath.computeBounds(bounds, true);
            polygonPath.offset((i + 0.5f) * getWidth() / getNumStars() - bounds.centerX(), getHeight() / 2 - bounds.centerY());
            canvas.drawPath(polygonPath, fillPaint);
            canvas.drawPath(polygonPath, strokePaint);
        }
    }

    @Override
    synchronized public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width is 50 dp per star; for example, density 2 and 5 stars give 500 px.
        int desiredSize = (int) (50 * density * getNumStars());
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // measure the width
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(desiredSize, widthSize);
        } else {
            width = desiredSize;
        }
        // measure the height
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Height defaults to the width of one star cell, which makes each cell square.
            height = Math.min(width / getNumStars(), heightSize);
        } else {
            height = width / getNumStars();
        }
        // Trace: a 500 by 100 view with 5 stars gives size 100. With an automatic stroke,
        // strokeWidth becomes 6 (100/15 truncated) and size ends at 94, so the stroke fits inside
        // the cell.
        size = Math.min(height, width / getNumStars());
        // Only the first measure computes the stroke width; after that strokeWidth is no longer
        // negative, so later measures keep it even if size changes.
        if (strokeWidth < 0) {
            strokeWidth = (int) (size / 15);
            strokePaint.setStrokeWidth(strokeWidth);
        }
        size -= strokeWidth;
        setMeasuredDimension(width, height);
    }

    // Setters

    public void setColorFillOff(int colorFillOff) {
        this.colorFillOff = colorFillOff;
    }

    public void setColorFillOn(int colorFillOn) {
        this.colorFillOn = colorFillOn;
    }

    public void setColorFillPressedOff(int colorFillPressedOff) {
        this.colorFillPressedOff = colorFillPressedOff;
    }

    public void setColorFillPressedOn(int colorFillPressedOn) {
        this.colorFillPressedOn = colorFillPressedOn;
    }

    public void setColorOutlineOff(int colorOutlineOff) {
        this.colorOutlineOff = colorOutlineOff;
    }

    public void setColorOutlineOn(int colorOutlineOn) {
        this.colorOutlineOn = colorOutlineOn;
    }

    public void setColorOutlinePressed(int colorOutlinePressed) {
        this.colorOutlinePressed = colorOutlinePressed;
    }

    public void setInteriorAngleModifier(float interiorAngleModifier) {
        this.interiorAngleModifier = interiorAngleModifier;
    }

    public void setPolygonRotation(int polygonRotation) {
        this.polygonRotation = polygonRotation;
    }

    public void setPolygonVertices(int polygonVertices) {
        this.polygonVertices = polygonVertices;
    }

    // Also updates the paint, unlike the color setters whose values are read during each draw. A
    // negative value makes the next onMeasure recompute the width.
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
    }

}
