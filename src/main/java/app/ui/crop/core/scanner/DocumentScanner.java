package app.ui.crop.core.scanner;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import l.f.b.d_2;
import l.f.b.e_2;
import l.f.b.f_2;
import l.f.b.g_2;
import l.f.b.i_2;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Class used assist in detecting and processing documents.
 */

public final class DocumentScanner {

    /**
     * Orders contours by area, largest first
     */
    public static final Comparator<e_2> AREA_ORDER =
            (o1, o2) -> (int) Math.ceil(
                    Imgproc.a(o2)
                            - Imgproc.a(o1)
            );

    /**
     * Detects the document and returns the largest quadrilateral contour
     * found, scaled back to the coordinates of the given image.
     * If no such contour is found, null is returned.
     *
     * @param bitmap The image
     */
    public final e_2 detectDocument(Bitmap bitmap) {
        // Type 0 is CV_8UC1
        Mat init = new Mat(Objects.requireNonNull(bitmap).getHeight(), bitmap.getWidth(), 0, new i_2(4D));
        // Works on an ARGB_8888 copy, so the conversion gets 32-bit pixels whatever the source
        // config.
        Bitmap bmp32 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Utils.a(bmp32, init);
        // Resize image
        double ratio = 600d / Math.max(init.a(), init.c());
        // ratio is 600 over the larger of init.a() and init.c(). With 4000 the ratio is 0.15, so
        // both values scale to at most 600, which bounds the work per pass.
        l.f.b.j_2 targetSize = new l.f.b.j_2(init.a() * ratio, init.c() * ratio);
        Mat src = new Mat(targetSize, init.f());
        Imgproc.resize_3(init.a_4, src.a_4, targetSize.a, targetSize.b);
        // Blur source image once
        Mat blurred = new Mat();
        // The median kernel size must be odd. 9 smooths texture while keeping edges.
        Imgproc.medianBlur_0(src.a_4, blurred.a_4, 9);
        // Create destination Mats
        Mat result = new Mat(blurred.d(), 0);
        Mat edges = new Mat();
        ArrayList<f_2> contours = new ArrayList<>();
        ArrayList<e_2> possibleDocuments = new ArrayList<>();
        ArrayList<Mat> inputMats = new ArrayList<>();
        inputMats.add(blurred);
        ArrayList<Mat> outputMats = new ArrayList<>();
        outputMats.add(result);
        // Used for normalising the threshold limits
        int maxLevel = 2;
        // Number of pixels in the image
        int pixels = src.a() * src.c();
        // Runs the search once for each of channels 0, 1 and 2. Each pass copies that channel of
        // blurred into the single-channel result.
        for (int c = 0; c < 3; c++) {
            // From-to pair: source channel c goes to destination channel 0.
            int cc[] = {c, 0};
            d_2 matOfFromTo = new d_2(cc);
            Mat inputMat = k.b_2.a(inputMats);
            Mat outputMat = k.b_2.a(outputMats);
            Core.mixChannels_0(inputMat.a_4, outputMat.a_4, matOfFromTo.a_4);
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    // Canny uses thresholds 10 and 20, then dilation with a 3×3 kernel of ones
                    // joins broken edge segments into closed outlines.
                    Imgproc.Canny_2(result.a_4, edges.a_4, 10.0, 20.0);
                    Mat kernel = new Mat(Mat.n_ones(3d, 3d, 0));
                    Imgproc.dilate_4(edges.a_4, edges.a_4, kernel.a_4);
                } else {
                    // With maxLevel 2 and i = 1 this is 2 × 255 / 2 = 255.
                    int threshold = (i + 1) * 255 / maxLevel;
                    // Type 0 is THRESH_BINARY
                    Imgproc.threshold_0(result.a_4, edges.a_4, threshold, 255.0, 0);
                }
                // 1 is RETR_LIST, 2 is CHAIN_APPROX_SIMPLE
                Imgproc.a(edges, contours, new Mat(), 1, 2);
                for (f_2 mat : contours) {
                    e_2 noCurve = new e_2();
                    Mat.n_convertTo(mat.a_4, noCurve.a_4, l.f.b.c_2.c);
                    // Tolerance is 2% of the closed perimeter, so a 1000-pixel outline may shift
                    // by 20 pixels when simplified.
                    double epsilon = Imgproc.arcLength_0(noCurve.a_4, true) * 0.02D;
                    e_2 approxCurve = new e_2();
                    Imgproc.approxPolyDP_0(noCurve.a_4, approxCurve.a_4, epsilon, true);
                    f_2 cvt = new f_2();
                    // Type 4 is CV_32S
                    Mat.n_convertTo(approxCurve.a_4, cvt.a_4, 4);
                    // Only shapes simplified to exactly four vertices are candidates.
                    if (approxCurve.c() == 4) {
                        double area = Math.abs(Imgproc.contourArea_1(approxCurve.a_4));
                        // Area must lie between 20% and 98% of the resized image. At 450×600
                        // (270000 pixels) that is 54000 to 264600.
                        if (!(area < 0.2 * pixels) && !(area > pixels * 0.98) && Imgproc.isContourConvex_0(cvt.a_4)) {
                            double maxCosine = 0;
                            g_2[] approxPoints = approxCurve.g();
                            // j = 2, 3, 4 measures the angle at vertex j-1, i.e. vertices 1, 2 and
                            // 3, between its neighbours j-2 and j mod 4.
                            for (int j = 2; j < 5; j++) {
                                g_2 p1 = approxPoints[j % 4],
                                        p2 = approxPoints[j - 2],
                                        p0 = approxPoints[j - 1];
                                double dx1 = p1.a_4 - p0.a_4;
                                double dy1 = p1.b - p0.b;
                                double dx2 = p2.a_4 - p0.a_4;
                                double dy2 = p2.b - p0.b;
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
        // AREA_ORDER ceils the difference before the int cast, so values 0.4 apart compare as 1
        // one way and 0 the other. Equal values keep insertion order because the sort is stable.
        Collections.sort(possibleDocuments, AREA_ORDER);
        e_2 biggestDoc = possibleDocuments.get(0);
        // Undoes the resize: with ratio 0.15 each coordinate is multiplied by about 6.67.
        double resizeScale = 1.0f / ratio;

        List<g_2> pointList = biggestDoc.h();
        ArrayList<g_2> list = new ArrayList<>();

        for (g_2 p : pointList) {
            list.add(new g_2(p.a_4 * resizeScale, p.b * resizeScale));
        }
        e_2 originalContour = new e_2();
        originalContour.a(list.toArray(new g_2[0]));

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
        e_2 selectedCorners = new e_2();
        // The order passed here does not matter, because warpPerspective re-sorts the points by y
        // and then x.
        selectedCorners.a(
                new g_2(topLeftX, topLeftY),
                new g_2(topRightX, topRightY),
                new g_2(bottomLeftX, bottomLeftY),
                new g_2(bottomRightX, bottomRightY)
        );
        // Convert bitmap into Mat
        Mat matImage = new Mat(
                Objects.requireNonNull(currentImage).getHeight(),
                currentImage.getWidth(),
                0,
                new i_2(4D)
        );
        Bitmap bmp32 = currentImage.copy(Bitmap.Config.ARGB_8888, true);
        Utils.a(bmp32, matImage);
        // Crop view
        matImage = warpPerspective(matImage, selectedCorners);
        // Finally, convert back and return Bitmap
        Bitmap outputImage = Bitmap.createBitmap(matImage.a(), matImage.c(), Bitmap.Config.ARGB_8888);
        Utils.a(matImage, outputImage);

        return outputImage;
    }

    /**
     * WarpPerspective which takes document contours and applies warpPerspective to it
     */
    private Mat warpPerspective(Mat inputMat, e_2 contour) {
        // Correct the mat orientation, so that it will be always cropped correctly
        PointDistance pd = new PointDistance();

        // Split the corners into a top and a bottom pair by their mean y
        List<g_2> pointList = contour.h();
        // Needs exactly two points above the mean y and two at or below it. Ys 0, 10, 20, 100 give
        // a mean of 32.5 with three top points and one bottom point, so bottomPoints.get(1)
        // throws.
        int size = pointList.size();
        double mean = 0;
        for (g_2 point : pointList) {
            mean += point.b;
        }
        mean /= size;
        List<g_2> contourPointsA = contour.h();
        List<g_2> topPoints = new ArrayList<>();
        List<g_2> bottomPoints = new ArrayList<>();

        for (g_2 ordPoint : contourPointsA) {
            if (ordPoint.b < mean) {
                topPoints.add(ordPoint);
            } else {
                bottomPoints.add(ordPoint);
            }
        }
        // Within each pair the smaller x is the left corner. With equal x, get(0) becomes left and
        // get(1) right.
        g_2 tl = topPoints.get(0).a_4 > topPoints.get(1).a_4 ? topPoints.get(1) : topPoints.get(0);
        g_2 tr = topPoints.get(0).a_4 > topPoints.get(1).a_4 ? topPoints.get(0) : topPoints.get(1);
        g_2 bl = bottomPoints.get(0).a_4 > bottomPoints.get(1).a_4 ? bottomPoints.get(1) : bottomPoints.get(0);
        g_2 br = bottomPoints.get(0).a_4 > bottomPoints.get(1).a_4 ? bottomPoints.get(0) : bottomPoints.get(1);

        e_2 srd = new e_2();
        // Clockwise from top-left, matching the order of poly below so the transform maps each
        // corner to its target.
        srd.a(tl, tr, br, bl);

        g_2[] corners = srd.g();

        double top = pd.distance(corners[0], corners[1]);
        double right = pd.distance(corners[1], corners[2]);
        double bottom = pd.distance(corners[2], corners[3]);
        double left = pd.distance(corners[3], corners[0]);

        // Opposite edges are averaged: top 400 and bottom 380 give a width of 390.
        double selectedWidth = (top + bottom) / 2;
        double selectedHeight = (right + left) / 2;

        Mat outputMat = new Mat(Mat.n_zeros(selectedWidth, selectedHeight, inputMat.f()));
        g_2[] poly = new g_2[4];

        // Target rectangle corners, in the same clockwise order as srd.
        poly[0] = new g_2(0, 0);
        poly[1] = new g_2(outputMat.a(), 0);
        poly[2] = new g_2(outputMat.a(), outputMat.c());
        poly[3] = new g_2(0, outputMat.c());

        e_2 quad = new e_2();
        quad.a(poly);

        // Perspective transform from the four source corners onto the upright rectangle.
        Mat transformMatrix = new Mat(Imgproc.getPerspectiveTransform_1(srd.a_4, quad.a_4));

        Imgproc.warpPerspective_3(inputMat.a_4, outputMat.a_4, transformMatrix.a_4, selectedWidth, selectedHeight);

        return outputMat;
    }
}
