// Stand-in for OpenCV's org.opencv.core.MatOfPoint2f (see Mat.java): n x 1 points with float
// coordinates (CV_32FC2).
package org.opencv.core;

public class MatOfPoint2f extends Mat {

    public MatOfPoint2f() {
        super();
    }

    public MatOfPoint2f(Point... points) {
        fromArray(points);
    }

    public void fromArray(Point... points) {
        create(points.length, 1, CvType.CV_32FC2);
        for (int i = 0; i < points.length; i++) {
            data[i * 2] = (float) points[i].x;
            data[i * 2 + 1] = (float) points[i].y;
        }
    }

    public Point[] toArray() {
        return points();
    }

    public java.util.List<Point> toList() {
        return java.util.Arrays.asList(toArray());
    }
}
