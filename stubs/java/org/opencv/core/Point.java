// Stand-in for OpenCV's org.opencv.core.Point (OpenCV's Java classes need its native library,
// which is built for Android only). A 2-D point with double coordinates; it is a
// geometry.DoublePoint so the crop overlay can hold detected corners directly.
package org.opencv.core;

import geometry.DoublePoint;

public class Point extends DoublePoint {

    public Point() {
        super(0.0, 0.0);
    }

    public Point(double x, double y) {
        super(x, y);
    }

    public Point clone() {
        return new Point(x, y);
    }

    public double dot(Point p) {
        return x * p.x + y * p.y;
    }
}
