// Stand-in for OpenCV's org.opencv.core.MatOfPoint (see Mat.java): n x 1 points with integer
// coordinates (CV_32SC2); fromArray truncates as OpenCV's Java binding does.
package org.opencv.core;

public class MatOfPoint extends Mat {

    public MatOfPoint() {
        super();
    }

    public MatOfPoint(Point... points) {
        fromArray(points);
    }

    public void fromArray(Point... points) {
        create(points.length, 1, CvType.CV_32SC2);
        for (int i = 0; i < points.length; i++) {
            data[i * 2] = (int) points[i].x;
            data[i * 2 + 1] = (int) points[i].y;
        }
    }

    public Point[] toArray() {
        return points();
    }

    public java.util.List<Point> toList() {
        return java.util.Arrays.asList(toArray());
    }
}
