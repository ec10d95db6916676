/*
 * Finds the four corners of a document in a bitmap and cuts the document out as a straightened
 * image with OpenCV. findDocumentCorners shrinks the picture with maxImageSize as the limit. It
 * then searches each colour channel for large convex four-sided contours, using Canny edges and
 * two fixed thresholds. It orders the chosen contour's corners and scales and rotates them back
 * into the full bitmap. cropDocument takes such corners, undoes the rotation with rotatePoints and
 * warps the enclosed area onto a rectangle. The remaining static helpers rotate or convert bitmaps
 * and measure or compare points.
 */
package app.image.resize;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.SparseArray;

import app.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public final class DocumentDetector {
    /**
     * Size limit handed to ImageCaptureUtils.scaleToFit before detection; it is public and
     * mutable, so changing it affects every later call to findDocumentCorners.
     */
    public static double maxImageSize = 800.0;

    /**
     * Warps the quadrilateral given by four points onto an upright rectangle and returns it as a
     * new RGBA Mat that the caller must release. Returns null for a null bitmap; a list with fewer
     * than four points throws.
     */
    public static final Mat cropDocument(Bitmap bitmap, int rotation, List<? extends Point> points) {
        if (bitmap == null) {
            return null;
        }
        ImageBounds imageBounds = ImageCaptureUtils.getImageBounds(bitmap, rotation);
        Point first = points.get(0);
        Point second = points.get(1);
        Point third = points.get(2);
        // Input index 0 is read as top-left, 1 as top-right, 2 as bottom-left and 3 as
        // bottom-right. The list is reordered to bottom-right, top-left, bottom-left, top-right so
        // that the reads at indices 0 to 3 further down match their names.
        Iterable<Point> ordered = Preconditions.listOf(points.get(3), first, third, second);
        Point center = new Point((imageBounds.width - 2) / 2.0, (imageBounds.height - 2) / 2.0);
        // Undoes the capture rotation, so 90 becomes 270 and 0 stays 0, taking the points back to
        // the unrotated bitmap's frame.
        int reverseRotation = rotation == 0 ? 0 : 360 - rotation;
        // The points are copied because rotatePoints changes them in place, which would otherwise
        // move the caller's corners.
        ArrayList<Point> rotated = new ArrayList<>(Preconditions.collectionSizeOrDefault(ordered, 10));
        for (Point point : ordered) {
            rotated.add(new Point(point.x, point.y));
        }
        rotatePoints(rotated, reverseRotation, center);
        Mat original = new Mat();
        Utils.bitmapToMat(bitmap, original);

        Point bottomRight = rotated.get(0);
        Point topLeft = rotated.get(1);
        Point bottomLeft = rotated.get(2);
        Point topRight = rotated.get(3);
        double topLeftX = topLeft.x;
        double topRightX = topRight.x;
        double bottomLeftX = bottomLeft.x;
        double bottomRightX = bottomRight.x;
        double topLeftY = topLeft.y;
        double topRightY = topRight.y;
        double bottomLeftY = bottomLeft.y;
        double bottomRightY = bottomRight.y;
        double factor = 2;
        // Each edge length uses only the x (or y) difference, times the square root of 2: a
        // difference of 100 gives about 141.
        double bottomWidth = Math.sqrt(Math.pow(bottomRightX - bottomLeftX, 2.0) * factor);
        double topWidth = Math.sqrt(Math.pow(topRightX - topLeftX, 2.0) * factor);
        double rightHeight = Math.sqrt(Math.pow(topRightY - bottomRightY, 2.0) * factor);
        double leftHeight = Math.sqrt(Math.pow(topLeftY - bottomLeftY, 2.0) * factor);
        // The shorter edge of each opposite pair goes to getPageSize, so a top of 300 and a bottom
        // of 280 pass a width of 280.
        Pair<Integer, Integer> pageSize = ImageCaptureUtils.getPageSize(
                (int) (bottomWidth < topWidth ? bottomWidth : topWidth),
                (int) (rightHeight < leftHeight ? rightHeight : leftHeight));
        int pageWidth = pageSize.getFirst().intValue();
        int pageHeight = pageSize.getSecond().intValue();
        // Zero-filled four-channel target, matching the RGBA layout that Utils.bitmapToMat
        // produces.
        Mat dst = Mat.zeros(pageHeight, pageWidth, CvType.CV_8UC4);
        double lastColumn = pageWidth - 1;
        double lastRow = pageHeight - 1;
        Mat destination = new MatOfPoint2f(new Point(0.0, 0.0), new Point(lastColumn, 0.0),
                new Point(0.0, lastRow), new Point(lastColumn, lastRow));
        Mat source = new MatOfPoint2f(new Point(topLeftX, topLeftY), new Point(topRightX, topRightY),
                new Point(bottomLeftX, bottomLeftY), new Point(bottomRightX, bottomRightY));
        // Maps point for point in list order: top-left to (0,0), top-right to (lastColumn,0),
        // bottom-left to (0,lastRow) and bottom-right to (lastColumn,lastRow).
        Mat transform = Imgproc.getPerspectiveTransform(source, destination);
        Size dsize = dst.size();
        Imgproc.warpPerspective(original, dst, transform, dsize);
        // Only dst survives; every other native Mat made here is freed before returning.
        original.release();
        source.release();
        destination.release();
        transform.release();
        return dst;
    }

    /** The name the scan jobs call cropDocument by. */
    public static final Mat cropToDocument(Bitmap bitmap, int rotation, List<? extends Point> points) {
        return cropDocument(bitmap, rotation, points);
    }

    /**
     * Returns four corner points in the full bitmap's pixel coordinates, rotated by rotation about
     * its centre. When no four-sided candidate exists, the corners of the whole scaled frame stand
     * in.
     */
    public static final List<Point> findDocumentCorners(Bitmap bitmap, int rotation) {
        ResizedDimensions dimensions = ImageCaptureUtils.scaleToFit(bitmap.getHeight(), bitmap.getWidth(), maxImageSize);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) dimensions.calculatedWidth, (int) dimensions.calculatedHeight, true);
        // Ratio used at the end to map points back: a bitmap 1600 wide scaled to 800 gives 2.
        double scale = (double) bitmap.getWidth() / scaledBitmap.getWidth();
        Mat original = new Mat();
        Utils.bitmapToMat(scaledBitmap, original);
        // Recycled once copied, because only the Mat is used afterwards. A picture already within
        // the limit comes back as the caller's own bitmap, which stays in use.
        if (scaledBitmap != bitmap) {
            scaledBitmap.recycle();
        }
        Size size = original.size();
        double width = size.width;
        double height = size.height;
        Mat blurred = new Mat();
        Mat edges = new Mat();
        // Median blur with a 9-pixel aperture, applied once and shared by both the edge search and
        // the threshold search.
        Imgproc.medianBlur(original, blurred, 9);
        // Single-channel 8-bit buffer (type 0 is CV_8UC1) that each colour channel is copied into
        // in turn.
        Mat channel = new Mat(blurred.size(), 0);
        ArrayList<MatOfPoint> contours = new ArrayList<>();
        ArrayList<MatOfPoint> threshSquares = new ArrayList<>();
        // Canny hits are keyed by channelIndex + cannyThreshold. A later square with the same key
        // replaces the earlier one, while cannyIds records the key once per hit.
        SparseArray<MatOfPoint> cannySquares = new SparseArray<>();
        ArrayList<Integer> cannyIds = new ArrayList<>();
        // Every approximated contour is kept here so that all can be released at the end.
        ArrayList<MatOfPoint> allSquares = new ArrayList<>();
        for (int channelIndex = 0; channelIndex < 3; channelIndex++) {
            List<Mat> sources = Preconditions.listOf(blurred);
            List<Mat> targets = Preconditions.listOf(channel);
            MatOfInt fromTo = new MatOfInt(channelIndex, 0);
            // Copies channel channelIndex of blurred into channel, for indices 0, 1 and 2 only, so
            // the fourth (alpha) channel is never searched.
            Core.mixChannels(sources, targets, fromTo);
            fromTo.release();
            // Pass 0 tries six Canny settings; passes 1 and 2 use plain binary thresholds.
            for (int pass = 0; pass < 3; pass++) {
                if (pass == 0) {
                    // Low thresholds run 10, 20, … 60, each with a high threshold twice as large.
                    for (int cannyThreshold = 10; cannyThreshold <= 60; cannyThreshold += 10) {
                        Imgproc.Canny(channel, edges, cannyThreshold, cannyThreshold * 2);
                        Mat kernel = new Mat();
                        // Two dilations with the default 3×3 kernel (an empty Mat) close small
                        // gaps so that outlines form closed contours.
                        Imgproc.dilate(edges, edges, kernel, new Point(-1.0, -1.0), 2);
                        kernel.release();
                        // Channel 2 at threshold 60 gives key 62. Because channelIndex is below
                        // 10, keys from different thresholds never collide, and a higher key means
                        // a higher threshold.
                        int id = channelIndex + cannyThreshold;
                        ArrayList<MatOfPoint> found = new ArrayList<>();
                        Mat hierarchy = new Mat();
                        // Mode 3 is RETR_TREE and method 2 is CHAIN_APPROX_SIMPLE.
                        Imgproc.findContours(edges, found, hierarchy, 3, 2);
                        hierarchy.release();
                        MatOfPoint2f approx = new MatOfPoint2f();
                        int count = found.size();
                        for (int index = 0; index < count; index++) {
                            MatOfPoint2f curve = new MatOfPoint2f();
                            Point[] curvePoints = found.get(index).toArray();
                            found.get(index).release();
                            curve.fromArray(Arrays.copyOf(curvePoints, curvePoints.length));
                            // The tolerance is 3% of the closed perimeter: a 1000-pixel outline
                            // may deviate by 30 pixels, which collapses a slightly bent edge into
                            // one side.
                            double epsilon = Imgproc.arcLength(curve, true) * 0.03;
                            Imgproc.approxPolyDP(curve, approx, epsilon, true);
                            curve.release();
                            MatOfPoint square = new MatOfPoint();
                            allSquares.add(square);
                            Point[] approxArray = approx.toArray();
                            square.fromArray(Arrays.copyOf(approxArray, approxArray.length));
                            // Only polygons that reduced to exactly four vertices go on, so every
                            // accepted square has four points.
                            if (approx.total() == 4L) {
                                double area = Math.abs(Imgproc.contourArea(approx));
                                double divisor = 5;
                                // only convex quadrilaterals covering more than 1/25 of the image
                                if (area > height / divisor * (width / divisor) && Imgproc.isContourConvex(square)) {
                                    double maxCosine = 0.0;
                                    // For j = 2, 3 and 4 the call receives vertices (2,0,1),
                                    // (3,1,2) and (0,2,3), so three of the four corners are
                                    // checked.
                                    for (int j = 2; j < 5; j++) {
                                        double cosine = Math.abs(Preconditions.angleCosine(approxArray[j % 4], approxArray[j - 2], approxArray[j - 1]));
                                        if (maxCosine < cosine) {
                                            maxCosine = cosine;
                                        }
                                    }
                                    // A candidate is accepted only if the largest absolute
                                    // angleCosine among those corners stays under 0.5.
                                    if (maxCosine < 0.5) {
                                        cannySquares.put(id, square);
                                        cannyIds.add(Integer.valueOf(id));
                                    }
                                }
                            }
                        }
                        approx.release();
                    }
                } else {
                    // Binary threshold (type 0) with cut-offs of 200 - 175/3 ≈ 141.7 in pass 1 and
                    // 200 - 175/4 = 156.25 in pass 2; brighter pixels become foreground.
                    Imgproc.threshold(channel, edges, 200 - 175 / (pass + 2.0F), 256.0, 0);
                    ArrayList<MatOfPoint> found = new ArrayList<>();
                    Mat hierarchy = new Mat();
                    Imgproc.findContours(edges, found, hierarchy, 3, 2);
                    hierarchy.release();
                    MatOfPoint2f approx = new MatOfPoint2f();
                    int count = found.size();
                    for (int index = 0; index < count; index++) {
                        MatOfPoint2f curve = new MatOfPoint2f();
                        Point[] curvePoints = found.get(index).toArray();
                        found.get(index).release();
                        curve.fromArray(Arrays.copyOf(curvePoints, curvePoints.length));
                        double epsilon = Imgproc.arcLength(curve, true) * 0.03;
                        Imgproc.approxPolyDP(curve, approx, epsilon, true);
                        curve.release();
                        Point[] approxArray = approx.toArray();
                        MatOfPoint square = new MatOfPoint();
                        allSquares.add(square);
                        square.fromArray(Arrays.copyOf(approxArray, approxArray.length));
                        if (approx.total() == 4L) {
                            double area = Math.abs(Imgproc.contourArea(approx));
                            double divisor = 5;
                            // Same tests as the Canny branch; for an 800×600 frame the area must
                            // exceed 160 × 120 = 19200.
                            if (area > height / divisor * (width / divisor) && Imgproc.isContourConvex(square)) {
                                double maxCosine = 0.0;
                                for (int j = 2; j < 5; j++) {
                                    maxCosine = Math.max(maxCosine, Math.abs(Preconditions.angleCosine(approxArray[j % 4], approxArray[j - 2], approxArray[j - 1])));
                                }
                                if (maxCosine < 0.5) {
                                    threshSquares.add(square);
                                }
                            }
                        }
                    }
                    approx.release();
                }
            }
        }
        // Picks the highest key, which is the Canny hit at the strictest threshold and, within it,
        // the last channel; -1 means no Canny square was found.
        int maxId = -1;
        for (Integer id : cannyIds) {
            int value = id.intValue();
            if (value > maxId) {
                maxId = value;
            }
        }
        if (maxId != -1) {
            // A Canny square, when present, takes slot 0, so it wins over any threshold square.
            contours.add(cannySquares.get(maxId));
        }
        ArrayList<MatOfPoint> squaresProba = new ArrayList<>();
        // The border margin is 1% of the width, so 8 pixels for an 800-wide frame, applied to both
        // x and y.
        int margin = (int) (edges.size().width * 0.01F);
        int threshCount = threshSquares.size();
        for (int index = 0; index < threshCount; index++) {
            MatOfPoint square = threshSquares.get(index);
            List<Point> pointsProba = Arrays.asList(square.toArray());
            // keep only squares that do not touch the image border
            boolean inside = true;
            for (Point point : pointsProba) {
                double limit = margin;
                // A point passes only with margin <= x < width - margin and margin <= y < height -
                // margin; one corner outside this band rejects the whole square.
                if (!(point.x < limit) && !(point.x >= edges.size().width - limit)) {
                    if (!(point.y < limit) && !(point.y >= edges.size().height - limit)) {
                        continue;
                    }
                }
                inside = false;
                break;
            }
            if (inside) {
                squaresProba.add(square);
            }
        }
        MatOfPoint largest = new MatOfPoint();
        double maxArea = -1.0;
        int largestContourIndex;
        // The largest threshold square away from the border is preferred; if none qualifies, the
        // largest of all threshold squares is taken instead.
        if (squaresProba.size() != 0) {
            int probaCount = squaresProba.size();
            largestContourIndex = 0;
            for (int index = 0; index < probaCount; index++) {
                double area = Imgproc.contourArea(squaresProba.get(index), false);
                // Areas equal to or larger than the full frame are skipped.
                if (area > maxArea && area < edges.size().height * edges.size().width) {
                    largestContourIndex = index;
                    maxArea = area;
                }
            }
            if (squaresProba.size() > 0) {
                largest = squaresProba.get(largestContourIndex);
            } else {
                ArrayList<Point> corners = new ArrayList<>();
                corners.add(new Point(0.0, 0.0));
                corners.add(new Point(width, 0.0));
                corners.add(new Point(0.0, height));
                corners.add(new Point(width, height));
                largest.fromArray(corners.toArray(new Point[0]));
            }
        } else {
            largestContourIndex = 0;
            for (int index = 0; index < threshCount; index++) {
                double area = Imgproc.contourArea(threshSquares.get(index), false);
                if (area > maxArea && area < edges.size().height * edges.size().width) {
                    largestContourIndex = index;
                    maxArea = area;
                }
            }
            if (threshSquares.size() > 0) {
                largest = threshSquares.get(largestContourIndex);
            } else {
                ArrayList<Point> corners = new ArrayList<>();
                corners.add(new Point(0.0, 0.0));
                corners.add(new Point(width, 0.0));
                corners.add(new Point(0.0, height));
                corners.add(new Point(width, height));
                largest.fromArray(corners.toArray(new Point[0]));
            }
        }
        // Slot 0 holds the Canny square if there is one and this square otherwise; the rest
        // follow, but only slot 0 feeds the corner ordering.
        contours.add(largest);
        for (Integer id : cannyIds) {
            if (id == null || id.intValue() != maxId) {
                contours.add(cannySquares.get(id.intValue()));
            }
        }
        int remaining = threshSquares.size();
        for (int index = 0; index < remaining; index++) {
            if (index != largestContourIndex) {
                contours.add(threshSquares.get(index));
            }
        }

        // order the corners: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right
        Point[] unsorted = contours.get(0).toArray();
        SparseArray<Point> sorted = new SparseArray<>();
        Point topRight = null;
        Point leftmost = null;
        Point secondLeftmost = null;
        // Picks the two points with the smallest x, and on ties the earlier point keeps its place.
        // This relies on four points, which every candidate in contours has.
        for (Point point : unsorted) {
            if (leftmost != null) {
                double leftmostX = leftmost.x;
                double pointX = point.x;
                if (!(leftmostX > pointX)) {
                    if (secondLeftmost != null && !(secondLeftmost.x > pointX)) {
                        continue;
                    }
                    secondLeftmost = point;
                    continue;
                }
            }
            secondLeftmost = leftmost;
            leftmost = point;
        }
        Point bottomRight = null;
        // The other two points split by y, the smaller y becoming topRight. For (10,10), (100,12),
        // (12,90), (105,95), the left pair is (10,10) and (12,90), topRight is (100,12) and
        // bottomRight is (105,95).
        for (Point point : unsorted) {
            if (point != leftmost && point != secondLeftmost) {
                if (topRight != null && !(topRight.y > point.y)) {
                    bottomRight = point;
                } else {
                    bottomRight = topRight;
                    topRight = point;
                }
            }
        }
        sorted.put(1, topRight);
        sorted.put(3, bottomRight);
        // The left point with the larger y is bottom-left; in the example (12,90) goes to key 2
        // and (10,10) to key 0.
        if (leftmost.y > secondLeftmost.y) {
            sorted.put(2, leftmost);
            sorted.put(0, secondLeftmost);
        } else {
            sorted.put(0, leftmost);
            sorted.put(2, secondLeftmost);
        }
        List<Point> result = ImageCaptureUtils.toList(sorted);
        // Native buffers are released only after the corners exist as Java Point objects.
        original.release();
        blurred.release();
        edges.release();
        channel.release();
        for (MatOfPoint square : allSquares) {
            square.release();
        }
        largest.release();
        // Scales back to full resolution: (100,50) with scale 2 becomes (200,100).
        for (Point point : result) {
            point.x *= scale;
            point.y *= scale;
        }
        // Rotates about the full bitmap's centre so the points match the rotated picture, the
        // frame that cropDocument undoes with 360 - rotation.
        rotatePoints(result, rotation, new Point((bitmap.getWidth() - 1) / 2.0, (bitmap.getHeight() - 1) / 2.0));
        return result;
    }

    /**
     * Rotates points clockwise by angle degrees about center in place and returns the same list.
     * They are shifted to fit the bounding box of the rotated frame, whose size is taken as twice
     * center.
     */
    public static final List<Point> rotatePoints(List<? extends Point> points, int angle, Point center) {
        Mat rotationMatrix = Imgproc.getRotationMatrix2D(center, -(double) angle, 1.0);
        double cos = Math.abs(rotationMatrix.get(0, 0)[0]);
        double sin = Math.abs(rotationMatrix.get(0, 1)[0]);
        double centerY = center.y;
        double factor = 2;
        double centerX = center.x;
        // Bounding box of the rotated frame: for center (49.5, 99.5) and 90 degrees, cos 0 and sin
        // 1 give 199 by 99.
        double boundWidth = centerX * factor * cos + centerY * factor * sin;
        double boundHeight = centerX * factor * sin + centerY * factor * cos;
        // move the translation so the rotated content is centred in the new bounds
        Mat.Atable<Double> translationX = rotationMatrix.at(Double.class, 0, 2);
        double currentX = translationX.getV().doubleValue();
        // Adds the change of centre to the translation; in that example the x offset becomes about
        // 199 and the y offset about 0, so (0,0) lands near (199,0).
        translationX.setV(Double.valueOf(boundWidth / 2.0 - center.x + currentX));
        Mat.Atable<Double> translationY = rotationMatrix.at(Double.class, 1, 2);
        double currentY = translationY.getV().doubleValue();
        translationY.setV(Double.valueOf(boundHeight / 2.0 - center.y + currentY));
        for (Point point : points) {
            // The input coordinates, each product and the offset are each truncated to int before
            // summing, so results are whole pixels.
            int x = (int) (rotationMatrix.get(0, 0)[0] * (int) point.x) + (int) (rotationMatrix.get(0, 1)[0] * (int) point.y)
                    + (int) rotationMatrix.get(0, 2)[0];
            int y = (int) (rotationMatrix.get(1, 0)[0] * (int) point.x) + (int) (rotationMatrix.get(1, 1)[0] * (int) point.y)
                    + (int) rotationMatrix.get(1, 2)[0];
            point.x = x;
            point.y = y;
        }
        return (List<Point>) points;
    }

    /**
     * Returns in degrees the turn between the vectors point1→point2 and point2→point3: 0 for
     * straight on and 90 at a right-angle corner. Two equal consecutive points give NaN.
     */
    public static final double angleAt(Point point1, Point point2, Point point3) {
        double x2 = point2.x;
        double dx1 = x2 - point1.x;
        double y2 = point2.y;
        double dy1 = y2 - point1.y;
        double dx2 = point3.x - x2;
        double dy2 = point3.y - y2;
        double length1 = Math.sqrt(dy1 * dy1 + dx1 * dx1);
        return Math.toDegrees(Math.acos((dy1 * dy2 + dx1 * dx2) / (Math.sqrt(dy2 * dy2 + dx2 * dx2) * length1)));
    }

    /**
     * Comparator ordering points by x + y, so the smallest sum is the point nearest the top-left.
     */
    public static final int compareByDiagonalSum(Point o1, Point o2) {
        double sum = o1.y + o1.x;
        return Double.compare(sum, o2.y + o2.x);
    }

    /**
     * Returns a copy rotated by degrees on a canvas that fits the turned image, so 90 swaps width
     * and height. On any exception it prints the trace and returns null.
     */
    public static final Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Bitmap rotated = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            rotated = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotated;
    }

    /**
     * Copies mat into a new ARGB_8888 bitmap of cols×rows; Utils.matToBitmap needs an 8-bit image
     * with 1, 3 or 4 channels.
     */
    public static final Bitmap matToBitmap(Mat mat) {
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    /**
     * True only when each of the four turns around point1→point2→point3→point4 lies within 10
     * degrees of 90; a 10×10 square gives 90 at every corner.
     */
    public static final boolean isRectangle(Point point1, Point point2, Point point3, Point point4) {
        double angle1 = angleAt(point1, point2, point3);
        double angle2 = angleAt(point2, point3, point4);
        double angle3 = angleAt(point3, point4, point1);
        double angle4 = angleAt(point4, point1, point2);
        return Math.abs(90.0d - angle1) <= 10.0d && Math.abs(90.0d - angle2) <= 10.0d && Math.abs(90.0d - angle3) <= 10.0d && Math.abs(90.0d - angle4) <= 10.0d;
    }

    /**
     * Comparator ordering points by y - x, so the smallest value lies toward the top-right.
     */
    public static final int compareByDiagonalDifference(Point o1, Point o2) {
        double difference = o1.y - o1.x;
        return Double.compare(difference, o2.y - o2.x);
    }
}
