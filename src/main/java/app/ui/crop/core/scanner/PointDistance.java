/*
 * Computes the straight-line distance between two points, for example (0,0) to (3,4) gives 5.
 */
package app.ui.crop.core.scanner;

import org.opencv.core.Point;

public final class PointDistance {
    public PointDistance() {
    }

    public final double distance(Point a, Point b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        return Math.sqrt(dy * dy + dx * dx);
    }
}
