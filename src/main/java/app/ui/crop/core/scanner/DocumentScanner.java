package app.ui.crop.core.scanner;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Class used assist in detecting and processing documents.
 */

public final class DocumentScanner {

    /**
     * Orders contours by area, largest first
     */
    public static final Comparator<MatOfPoint2f> AREA_ORDER =
            (o1, o2) -> Double.compare(
                    Imgproc.contourArea(o2),
                    Imgproc.contourArea(o1)
            );

    /**
     * Detects the document and returns the largest quadrilateral contour
     * found, scaled back to the coordinates of the given image.
     * If no such contour is found, null is returned.
     *
     * @param bitmap The image
     */
    public final MatOfPoint2f detectDocument(Bitmap bitmap) {
        // Type 0 is CV_8UC1
        Mat init = new Mat(Objects.requireNonNull(bitmap).getHeight(), bitmap.getWidth(), 0, new Scalar(4D));
        // Works on an ARGB_8888 copy, so the conversion gets 32-bit pixels whatever the source
        // config.
        Bitmap bmp32 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Utils.bitmapToMat(bmp32, init);
        // Resize image
        double ratio = 600d / Math.max(init.cols(), init.rows());
        // ratio is 600 over the larger of init.cols() and init.rows(). With 4000 the ratio is 0.15, so
        // both values scale to at most 600, which bounds the work per pass.
        Size targetSize = new Size(init.cols() * ratio, init.rows() * ratio);
        Mat src = new Mat(targetSize, init.type());
        Imgproc.resize(init, src, targetSize);
        // Blur source image once
        Mat blurred = new Mat();
        // The median kernel size must be odd. 9 smooths texture while keeping edges.
        Imgproc.medianBlur(src, blurred, 9);
        // Create destination Mats
        Mat result = new Mat(blurred.size(), 0);
        Mat edges = new Mat();
        ArrayList<MatOfPoint> contours = new ArrayList<>();
        ArrayList<MatOfPoint2f> possibleDocuments = new ArrayList<>();
        ArrayList<Mat> inputMats = new ArrayList<>();
        inputMats.add(blurred);
        ArrayList<Mat> outputMats = new ArrayList<>();
        outputMats.add(result);
        // Used for normalising the threshold limits
        int maxLevel = 2;
        // Number of pixels in the image
        int pixels = src.cols() * src.rows();
        // Runs the search once for each of channels 0, 1 and 2. Each pass copies that channel of
        // blurred into the single-channel result.
        for (int c = 0; c < 3; c++) {
            // From-to pair: source channel c goes to destination channel 0.
            int cc[] = {c, 0};
            MatOfInt matOfFromTo = new MatOfInt(cc);
            Core.mixChannels(inputMats, outputMats, matOfFromTo);
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    // Canny uses thresholds 10 and 20, then dilation with a 3×3 kernel of ones
                    // joins broken edge segments into closed outlines.
                    Imgproc.Canny(result, edges, 10.0, 20.0);
                    Mat kernel = Mat.ones(new Size(3d, 3d), 0);
                    Imgproc.dilate(edges, edges, kernel);
                } else {
                    // With maxLevel 2 and i = 1 this is 2 × 255 / 2 = 255.
                    int threshold = (i + 1) * 255 / maxLevel;
                    // Type 0 is THRESH_BINARY
                    Imgproc.threshold(result, edges, threshold, 255.0, 0);
                }
                // 1 is RETR_LIST, 2 is CHAIN_APPROX_SIMPLE
                Imgproc.findContours(edges, contours, new Mat(), 1, 2);
                for (MatOfPoint mat : contours) {
                    MatOfPoint2f noCurve = new MatOfPoint2f();
                    mat.convertTo(noCurve, CvType.CV_32FC2);
                    // Tolerance is 2% of the closed perimeter, so a 1000-pixel outline may shift
                    // by 20 pixels when simplified.
                    double epsilon = Imgproc.arcLength(noCurve, true) * 0.02D;
                    MatOfPoint2f approxCurve = new MatOfPoint2f();
                    Imgproc.approxPolyDP(noCurve, approxCurve, epsilon, true);
                    MatOfPoint cvt = new MatOfPoint();
                    // Type 4 is CV_32S
                    approxCurve.convertTo(cvt, 4);
                    // Only shapes simplified to exactly four vertices are candidates.
                    if (approxCurve.rows() == 4) {
                        double area = Math.abs(Imgproc.contourArea(approxCurve));
                        // Area must lie between 20% and 98% of the resized image. At 450×600
                        // (270000 pixels) that is 54000 to 264600.
                        if (!(area < 0.2 * pixels) && !(area > pixels * 0.98) && Imgproc.isContourConvex(cvt)) {
                            double maxCosine = 0;
                            Point[] approxPoints = approxCurve.toArray();
                            // j = 2, 3, 4 measures the angle at vertex j-1, i.e. vertices 1, 2 and
                            // 3, between its neighbours j-2 and j mod 4.
                            for (int j = 2; j < 5; j++) {
                                Point p1 = approxPoints[j % 4],
                                        p2 = approxPoints[j - 2],
                                        p0 = approxPoints[j - 1];
                                double dx1 = p1.x - p0.x;
                                double dy1 = p1.y - p0.y;
                                double dx2 = p2.x - p0.x;
                                double dy2 = p2.y - p0.y;
                                // Cosine of the angle between the two edges meeting at p0
                                double cosine = Math.abs((dy1 * dy2 + dx1 * dx2)
                                        / Math.sqrt((dy2 * dy2 + dx2 * dx2) * (dy1 * dy1 + dx1 * dx1) + 1e-10));
                                // The 1e-10 term above keeps the division finite when two vertices
                                // coincide. Only the largest cosine is kept.
                                maxCosine = Math.max(cosine, maxCosine);
                            }
                            // A cosine below 0.3 means each checked angle lies between about 72.5°
                            // and 107.5°.
                            if (maxCosine < 0.3) {
                                possibleDocuments.add(approxCurve);
                            }
                        }
                    }
                }
            }
        }
        // Returns null, not an empty result, when no candidate survived any channel or pass.
        if (possibleDocuments.size() == 0) {
            return null;
        }
        // AREA_ORDER compares the areas directly, so the order is consistent both ways. Equal
        // values keep insertion order because the sort is stable.
        Collections.sort(possibleDocuments, AREA_ORDER);
        MatOfPoint2f biggestDoc = possibleDocuments.get(0);
        // Undoes the resize: with ratio 0.15 each coordinate is multiplied by about 6.67.
        double resizeScale = 1.0f / ratio;

        List<Point> pointList = biggestDoc.toList();
        ArrayList<Point> list = new ArrayList<>();

        for (Point p : pointList) {
            list.add(new Point(p.x * resizeScale, p.y * resizeScale));
        }
        MatOfPoint2f originalContour = new MatOfPoint2f();
        originalContour.fromArray(list.toArray(new Point[0]));

        return originalContour;
    }

    /**
     * Warps the selected quadrilateral of the image into a new upright {@code Bitmap}
     *
     * @param currentImage         Current image
     * @param topLeftX             X coordinate of top left selector crop
     * @param topLeftY             Y coordinate of top left selector crop
     * @param topRightX            X coordinate of top right selector crop
     * @param topRightY            Y coordinate of top right selector crop
     * @param bottomLeftX          X coordinate of bottom left selector crop
     * @param bottomLeftY          Y coordinate of bottom left selector crop
     * @param bottomRightX         X coordinate of bottom right selector crop
     * @param bottomRightY         Y coordinate of bottom right selector crop
     * @return warped {@code Bitmap} ready for further processing
     */
    public final Bitmap warpDocument(Bitmap currentImage, float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {
        // Convert to OpenCV object
        MatOfPoint2f selectedCorners = new MatOfPoint2f();
        // Passed as top-left, top-right, bottom-left, bottom-right. warpPerspective re-sorts the
        // points by y and then x when they split into two pairs, and keeps this order otherwise.
        selectedCorners.fromArray(
                new Point(topLeftX, topLeftY),
                new Point(topRightX, topRightY),
                new Point(bottomLeftX, bottomLeftY),
                new Point(bottomRightX, bottomRightY)
        );
        // Convert bitmap into Mat
        Mat matImage = new Mat(
                Objects.requireNonNull(currentImage).getHeight(),
                currentImage.getWidth(),
                0,
                new Scalar(4D)
        );
        Bitmap bmp32 = currentImage.copy(Bitmap.Config.ARGB_8888, true);
        Utils.bitmapToMat(bmp32, matImage);
        // Crop view
        matImage = warpPerspective(matImage, selectedCorners);
        // Finally, convert back and return Bitmap
        Bitmap outputImage = Bitmap.createBitmap(matImage.cols(), matImage.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(matImage, outputImage);

        return outputImage;
    }

    /**
     * WarpPerspective which takes document contours and applies warpPerspective to it
     */
    private Mat warpPerspective(Mat inputMat, MatOfPoint2f contour) {
        // Correct the mat orientation, so that it will be always cropped correctly
        PointDistance pd = new PointDistance();

        // Split the corners into a top and a bottom pair by their mean y
        List<Point> pointList = contour.toList();
        // Sorting needs exactly two points above the mean y and two at or below it. Ys 0, 10, 20,
        // 100 give a mean of 32.5 with three top points and one bottom point, so the given order
        // is kept.
        int size = pointList.size();
        double mean = 0;
        for (Point point : pointList) {
            mean += point.y;
        }
        mean /= size;
        List<Point> contourPointsA = contour.toList();
        List<Point> topPoints = new ArrayList<>();
        List<Point> bottomPoints = new ArrayList<>();

        for (Point ordPoint : contourPointsA) {
            if (ordPoint.y < mean) {
                topPoints.add(ordPoint);
            } else {
                bottomPoints.add(ordPoint);
            }
        }
        // Within each pair the smaller x is the left corner. With equal x, get(0) becomes left and
        // get(1) right.
        Point tl, tr, bl, br;
        if (topPoints.size() == 2 && bottomPoints.size() == 2) {
            tl = topPoints.get(0).x > topPoints.get(1).x ? topPoints.get(1) : topPoints.get(0);
            tr = topPoints.get(0).x > topPoints.get(1).x ? topPoints.get(0) : topPoints.get(1);
            bl = bottomPoints.get(0).x > bottomPoints.get(1).x ? bottomPoints.get(1) : bottomPoints.get(0);
            br = bottomPoints.get(0).x > bottomPoints.get(1).x ? bottomPoints.get(0) : bottomPoints.get(1);
        } else {
            // Given order: top-left, top-right, bottom-left, bottom-right
            tl = pointList.get(0);
            tr = pointList.get(1);
            bl = pointList.get(2);
            br = pointList.get(3);
        }

        MatOfPoint2f srd = new MatOfPoint2f();
        // Clockwise from top-left, matching the order of poly below so the transform maps each
        // corner to its target.
        srd.fromArray(tl, tr, br, bl);

        Point[] corners = srd.toArray();

        double top = pd.distance(corners[0], corners[1]);
        double right = pd.distance(corners[1], corners[2]);
        double bottom = pd.distance(corners[2], corners[3]);
        double left = pd.distance(corners[3], corners[0]);

        // Opposite edges are averaged: top 400 and bottom 380 give a width of 390.
        double selectedWidth = (top + bottom) / 2;
        double selectedHeight = (right + left) / 2;

        Mat outputMat = Mat.zeros(new Size(selectedWidth, selectedHeight), inputMat.type());
        Point[] poly = new Point[4];

        // Target rectangle corners, in the same clockwise order as srd.
        poly[0] = new Point(0, 0);
        poly[1] = new Point(outputMat.cols(), 0);
        poly[2] = new Point(outputMat.cols(), outputMat.rows());
        poly[3] = new Point(0, outputMat.rows());

        MatOfPoint2f quad = new MatOfPoint2f();
        quad.fromArray(poly);

        // Perspective transform from the four source corners onto the upright rectangle.
        Mat transformMatrix = Imgproc.getPerspectiveTransform(srd, quad);

        Imgproc.warpPerspective(inputMat, outputMat, transformMatrix, new Size(selectedWidth, selectedHeight));

        return outputMat;
    }
}
