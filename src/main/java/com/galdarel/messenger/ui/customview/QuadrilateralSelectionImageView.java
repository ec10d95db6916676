/*
 * Shows an image with a draggable four-corner selection: the image outside the quadrilateral is
 * darkened, corners are drawn as dots, and each edge has a marker at its midpoint. Corners are
 * kept in view coordinates. onSizeChanged or setPoints must set them before the first draw, and
 * onDraw must run before any touch, because it computes the midpoints that touch handling
 * hit-tests. A corner drag is accepted only while the shape stays convex, and dragging an edge
 * marker slides that edge's two corners across it. getPoints and setPoints convert through the
 * image matrix, so callers work in the drawable's own coordinates.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.ui.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QuadrilateralSelectionImageView extends AppCompatImageView {
    public Paint overlayPaint;
    public Paint outlinePaint;
    public Paint pointPaint;
    public Paint arrowFillPaint;
    public Paint arrowStrokePaint;
    /**
     * Corner positions in view pixels. edgeStart, edgeEnd and dragPoint hold references to these
     * same objects, so setting a point through one of those references moves the corner.
     */
    public PointF topLeft;
    public PointF topRight;
    public PointF bottomLeft;
    public PointF bottomRight;
    /**
     * Compared by identity in ACTION_MOVE to tell which corner is being dragged.
     */
    public PointF dragPoint;
    public PointF edgeStart;
    public PointF edgeEnd;
    public Path polygonPath;
    public Path overlayPath;
    /**
     * Field initializers run after the superclass constructor and before initPaints, so the dp
     * sizes are ready when the paints use them.
     */
    public float pointRadius = AppUtils.dpToPx(getContext(), 8.0F);
    public float markerWidth = AppUtils.dpToPx(getContext(), 30.0F);
    public float markerHeight = AppUtils.dpToPx(getContext(), 8.0F);
    public float strokeWidthPx = AppUtils.dpToPx(getContext(), 2.0F);
    /**
     * Replaced with new objects on every draw and used only as touch targets.
     */
    public PointF topMidpoint;
    public PointF bottomMidpoint;
    public PointF leftMidpoint;
    public PointF rightMidpoint;
    /**
     * Last touch position, used to compute each step of an edge drag.
     */
    public PointF touchOffset = new PointF();

    public QuadrilateralSelectionImageView(Context context) {
        super(context);
        initPaints();
    }

    public QuadrilateralSelectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public QuadrilateralSelectionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Maps the drawable's bounds through the image matrix to find where the image sits in view
     * coordinates. With no drawable, the result is an empty rectangle at the origin.
     */
    private RectF getImageBounds() {
        RectF bounds = new RectF();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return bounds;
        }
        RectF rect = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(bounds, rect);
        return bounds;
    }

    /**
     * The z component of the 2D cross product; it is zero when the vectors are parallel.
     */
    public final float cross(PointF p1, PointF p2) {
        return p1.x * p2.y - p1.y * p2.x;
    }

    /**
     * Draws a rounded marker, markerWidth by markerHeight, centered on the edge midpoint and
     * turned along the edge, first filled and then outlined. Returns the midpoint for hit-testing.
     */
    public final PointF drawArrow(Canvas canvas, PointF start, PointF end) {
        float midX = (start.x + end.x) / 2;
        float midY = (start.y + end.y) / 2;


        // Filled rounded marker at the edge midpoint, rotated along the edge
        RectF rectF = new RectF(0, 0, markerWidth, markerHeight);
        Path path = new Path();
        path.addRoundRect(rectF, pointRadius, pointRadius, Path.Direction.CCW);
        path.offset(midX - markerWidth / 2, midY - markerHeight / 2);
        // The angle from midpoint to end equals the angle of the whole edge: a top edge from left
        // to right gives 0 degrees, a right edge going down gives 90.
        double degrees = Math.toDegrees(Math.atan2(end.y - midY, end.x - midX));
        Matrix matrix = new Matrix();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // Rotating about the marker's own center keeps it on the midpoint.
        matrix.postRotate((float) degrees, bounds.centerX(), bounds.centerY());
        path.transform(matrix);
        canvas.drawPath(path, arrowFillPaint);

        // Outline of the same marker
        Path path2 = new Path();
        path2.addRoundRect(rectF, pointRadius, pointRadius, Path.Direction.CCW);
        path2.offset(midX - markerWidth / 2, midY - markerHeight / 2);
        Matrix matrix2 = new Matrix();
        RectF bounds2 = new RectF();
        path2.computeBounds(bounds2, true);
        matrix2.postRotate((float) degrees, bounds2.centerX(), bounds2.centerY());
        path2.transform(matrix2);
        canvas.drawPath(path2, arrowStrokePaint);

        return new PointF(midX, midY);
    }

    public final PointF toImagePoint(PointF inputPoint) {
        Matrix matrix = new Matrix();
        // Inverting the image matrix turns view coordinates back into drawable coordinates.
        getImageMatrix().invert(matrix);
        return transformPoint(inputPoint, matrix);
    }

    public final PointF toViewPoint(PointF inputPoint) {
        return transformPoint(inputPoint, getImageMatrix());
    }

    public final PointF transformPoint(PointF inputPoint, Matrix matrix) {
        float[] points = new float[] { inputPoint.x, inputPoint.y };
        matrix.mapPoints(points);
        return new PointF(points[0], points[1]);
    }

    /**
     * Called from every constructor; also creates fresh paths.
     */
    public final void initPaints() {
        arrowFillPaint = new Paint();
        arrowFillPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_white));
        arrowFillPaint.setAntiAlias(true);
        arrowFillPaint.setStyle(Paint.Style.FILL);
        arrowFillPaint.setStrokeWidth(markerHeight);

        arrowStrokePaint = new Paint();
        arrowStrokePaint.setColor(ContextCompat.getColor(getContext(), R.color.polygon_point));
        arrowStrokePaint.setAntiAlias(true);
        arrowStrokePaint.setStyle(Paint.Style.STROKE);
        arrowStrokePaint.setStrokeWidth(strokeWidthPx);

        overlayPaint = new Paint();
        overlayPaint.setColor(Color.parseColor("#80000000"));

        outlinePaint = new Paint();
        outlinePaint.setColor(ContextCompat.getColor(getContext(), R.color.polygon_point));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidthPx);

        pointPaint = new Paint();
        pointPaint.setColor(ContextCompat.getColor(getContext(), R.color.polygon_point));
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(strokeWidthPx);

        polygonPath = new Path();
        overlayPath = new Path();
    }

    // Checks whether the diagonals p1-L2P1 and L1P1-L2P2 cross each other
    public final boolean segmentsIntersect(PointF p1, PointF L1P1, PointF L2P1, PointF L2P2) {
        // s1 runs along the diagonal from L2P2 to L1P1, and s2 along the one from L2P1 to p1.
        PointF s1 = subtractPoints(L1P1, L2P2);
        PointF s2 = subtractPoints(p1, L2P1);
        double denominator = cross(s1, s2);
        // s is the fraction along s1 and t the fraction along s2 where the two lines meet. Both
        // lying in [0,1] means the diagonals cross, which holds exactly when the quadrilateral is
        // convex. Example: corners (0,0), (10,0), (10,10), (0,10) give denominator -200 and s = t
        // = 0.5, so the method returns true.
        double s = cross(subtractPoints(L2P1, L2P2), s2) / denominator;
        double t = cross(subtractPoints(L2P1, L2P2), s1) / denominator;
        return !(s < 0) && !(s > 1) && !(t < 0) && !(t > 1);
    }

    public final PointF subtractPoints(PointF p1, PointF p2) {
        return new PointF(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * Puts the corners on the corners of the displayed image, or all at the origin when there is
     * no drawable.
     */
    public final void resetPoints() {
        RectF imageBounds = getImageBounds();
        float[] points = new float[] { imageBounds.left, imageBounds.top, imageBounds.right, imageBounds.top, imageBounds.right, imageBounds.bottom, imageBounds.left, imageBounds.bottom };
        topLeft = new PointF(points[0], points[1]);
        topRight = new PointF(points[2], points[3]);
        bottomRight = new PointF(points[4], points[5]);
        bottomLeft = new PointF(points[6], points[7]);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilt from the current corners on every draw.
        polygonPath.reset();
        polygonPath.setFillType(Path.FillType.EVEN_ODD);
        polygonPath.moveTo(topLeft.x, topLeft.y);
        polygonPath.lineTo(topRight.x, topRight.y);
        polygonPath.lineTo(bottomRight.x, bottomRight.y);
        polygonPath.lineTo(bottomLeft.x, bottomLeft.y);
        polygonPath.close();

        RectF imageBounds = getImageBounds();
        overlayPath.reset();
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        overlayPath.addRect(imageBounds.left, imageBounds.top, imageBounds.right, imageBounds.bottom, Path.Direction.CW);
        // With EVEN_ODD, the quadrilateral inside the image rectangle becomes a hole, so only the
        // image outside the selection is darkened.
        overlayPath.addPath(polygonPath);
        canvas.drawPath(overlayPath, overlayPaint);

        canvas.drawPath(polygonPath, outlinePaint);
        canvas.drawCircle(topLeft.x, topLeft.y, pointRadius, pointPaint);
        canvas.drawCircle(topRight.x, topRight.y, pointRadius, pointPaint);
        canvas.drawCircle(bottomRight.x, bottomRight.y, pointRadius, pointPaint);
        canvas.drawCircle(bottomLeft.x, bottomLeft.y, pointRadius, pointPaint);
        // onTouchEvent reads the midpoints computed here; they go round the shape as top, right,
        // bottom, left.
        topMidpoint = drawArrow(canvas, topLeft, topRight);
        rightMidpoint = drawArrow(canvas, topRight, bottomRight);
        bottomMidpoint = drawArrow(canvas, bottomRight, bottomLeft);
        leftMidpoint = drawArrow(canvas, bottomLeft, topLeft);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Corners survive later size changes; a reset happens only while a corner is missing.
        if (topLeft == null || topRight == null || bottomRight == null || bottomLeft == null) {
            resetPoints();
        }
    }

    /**
     * Returns the corners in image coordinates, ordered top-left, top-right, bottom-right,
     * bottom-left. The points are new objects, so the view's own corners are untouched.
     */
    public List<PointF> getPoints() {
        ArrayList<PointF> points = new ArrayList<>();
        PointF point1 = subtractPointOffset(toImagePoint(topLeft));
        points.add(point1);
        PointF point2 = subtractPointOffset(toImagePoint(topRight));
        points.add(point2);
        PointF point3 = subtractPointOffset(toImagePoint(bottomRight));
        points.add(point3);
        PointF point4 = subtractPointOffset(toImagePoint(bottomLeft));
        points.add(point4);
        return points;
    }

    // Applies a zero offset; returns the same point
    public PointF addPointOffset(PointF inputPoint) {
        inputPoint.x += 0;
        inputPoint.y += 0;
        return inputPoint;
    }

    // Removes a zero offset; returns the same point
    public PointF subtractPointOffset(PointF inputPoint) {
        inputPoint.x -= 0;
        inputPoint.y -= 0;
        return inputPoint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called for its side effects; its result is ignored and this method decides the return
        // value.
        super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Initialize touchOffset
                touchOffset.x = event.getX();
                touchOffset.y = event.getY();

                // Hit-tests a 200-by-200 pixel box, not scaled by density, around each target.
                // Corners are checked before midpoints, and the first match wins.
                if (event.getX() < topLeft.x + 100 &&
                        event.getX() > topLeft.x - 100 &&
                        event.getY() < topLeft.y + 100 &&
                        event.getY() > topLeft.y - 100) {
                    dragPoint = topLeft;
                } else if (event.getX() < topRight.x + 100 &&
                        event.getX() > topRight.x - 100 &&
                        event.getY() < topRight.y + 100 &&
                        event.getY() > topRight.y - 100) {
                    dragPoint = topRight;
                } else if (event.getX() < bottomRight.x + 100 &&
                        event.getX() > bottomRight.x - 100 &&
                        event.getY() < bottomRight.y + 100 &&
                        event.getY() > bottomRight.y - 100) {
                    dragPoint = bottomRight;
                } else if (event.getX() < bottomLeft.x + 100 &&
                        event.getX() > bottomLeft.x - 100 &&
                        event.getY() < bottomLeft.y + 100 &&
                        event.getY() > bottomLeft.y - 100) {
                    dragPoint = bottomLeft;
                } else if (event.getX() < topMidpoint.x + 100 &&
                        event.getX() > topMidpoint.x - 100 &&
                        event.getY() < topMidpoint.y + 100 &&
                        event.getY() > topMidpoint.y - 100) {
                    dragPoint = topMidpoint;
                    // A midpoint drag moves the edge through these two corner references. Corner
                    // hits leave them null, because ACTION_UP and ACTION_CANCEL clear them after
                    // each gesture.
                    edgeStart = topLeft;
                    edgeEnd = topRight;
                } else if (event.getX() < bottomMidpoint.x + 100 &&
                        event.getX() > bottomMidpoint.x - 100 &&
                        event.getY() < bottomMidpoint.y + 100 &&
                        event.getY() > bottomMidpoint.y - 100) {
                    dragPoint = bottomMidpoint;
                    edgeStart = bottomLeft;
                    edgeEnd = bottomRight;
                } else if (event.getX() < leftMidpoint.x + 100 &&
                        event.getX() > leftMidpoint.x - 100 &&
                        event.getY() < leftMidpoint.y + 100 &&
                        event.getY() > leftMidpoint.y - 100) {
                    dragPoint = leftMidpoint;
                    edgeStart = topLeft;
                    edgeEnd = bottomLeft;
                } else if (event.getX() < rightMidpoint.x + 100 &&
                        event.getX() > rightMidpoint.x - 100 &&
                        event.getY() < rightMidpoint.y + 100 &&
                        event.getY() > rightMidpoint.y - 100) {
                    dragPoint = rightMidpoint;
                    edgeStart = topRight;
                    edgeEnd = bottomRight;
                } else {
                    dragPoint = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PointF p = new PointF(event.getX(), event.getY());
                RectF imageBounds = getImageBounds();
                // A move outside the displayed image is ignored: nothing moves and nothing is
                // redrawn.
                if (event.getY() < imageBounds.top ||
                        event.getY() > imageBounds.bottom ||
                        event.getX() < imageBounds.left ||
                        event.getX() > imageBounds.right) {
                    return false;
                }
                // Stays true for a midpoint drag or no drag at all, so only corner drags are
                // checked.
                boolean diagonalsCross = true;
                if (dragPoint == topLeft) {
                    // Arguments always go top-left, top-right, bottom-right, bottom-left, with the
                    // candidate position in place of the dragged corner.
                    diagonalsCross = segmentsIntersect(p, topRight, bottomRight, bottomLeft);
                } else if (dragPoint == topRight) {
                    diagonalsCross = segmentsIntersect(topLeft, p, bottomRight, bottomLeft);
                } else if (dragPoint == bottomRight) {
                    diagonalsCross = segmentsIntersect(topLeft, topRight, p, bottomLeft);
                } else if (dragPoint == bottomLeft) {
                    diagonalsCross = segmentsIntersect(topLeft, topRight, bottomRight, p);
                }
                if (dragPoint != null && diagonalsCross) {
                    // For a midpoint drag this moves only the midpoint object, which the next draw
                    // replaces.
                    dragPoint.set(event.getX(), event.getY());
                }
                // Previous touch minus current, so subtracting this value applies the finger's
                // movement.
                PointF delta = new PointF(touchOffset.x - event.getX(), touchOffset.y - event.getY());
                if (edgeStart != null && edgeEnd != null) {
                    // A mostly horizontal edge moves up or down, a mostly vertical one left or
                    // right. Example: dragging the top marker from y 200 to y 230 gives delta.y
                    // -30, which moves both top corners down 30 pixels. Each corner moves only if
                    // it stays strictly inside the image, so near a border one corner can move
                    // while the other stays put.
                    if (Math.abs(edgeStart.x - edgeEnd.x) > Math.abs(edgeStart.y - edgeEnd.y)) {
                        if (edgeStart.y - delta.y > imageBounds.top && edgeStart.y - delta.y < imageBounds.bottom)
                            edgeStart.set(edgeStart.x, edgeStart.y - delta.y);
                        if (edgeEnd.y - delta.y > imageBounds.top && edgeEnd.y - delta.y < imageBounds.bottom)
                            edgeEnd.set(edgeEnd.x, edgeEnd.y - delta.y);
                    } else {
                        if (edgeStart.x - delta.x > imageBounds.left && edgeStart.x - delta.x < imageBounds.right)
                            edgeStart.set(edgeStart.x - delta.x, edgeStart.y);
                        if (edgeEnd.x - delta.x > imageBounds.left && edgeEnd.x - delta.x < imageBounds.right)
                            edgeEnd.set(edgeEnd.x - delta.x, edgeEnd.y);
                    }
                    // Updated only during edge drags; a corner drag sets the corner to the finger
                    // position directly.
                    touchOffset.x = event.getX();
                    touchOffset.y = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPoint = null;
                edgeStart = null;
                edgeEnd = null;
                break;
        }

        // Every handled event triggers a redraw.
        invalidate();
        return true;
    }

    /**
     * Expects at least four points in image coordinates, in the same order getPoints returns. A
     * null list restores the full-image selection.
     */
    public void setPoints(List<PointF> points) {
        if (points == null) {
            resetPoints();
        } else {
            // Each conversion returns a new object, so later drags do not change the caller's
            // list.
            topLeft = addPointOffset(toViewPoint(points.get(0)));
            topRight = addPointOffset(toViewPoint(points.get(1)));
            bottomRight = addPointOffset(toViewPoint(points.get(2)));
            bottomLeft = addPointOffset(toViewPoint(points.get(3)));
        }
        invalidate();
    }
}
