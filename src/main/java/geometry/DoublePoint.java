package geometry;

/**
 * A point with double coordinates. The crop overlay (DocumentScannerView) keeps its corners as
 * these; OpenCV's Point (stubs/java/org/opencv/core/Point) is one, so detected corners can be
 * handed to the overlay as they are.
 */
public class DoublePoint {
    public double x;
    public double y;

    public DoublePoint() {
        this(0.0, 0.0);
    }

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoublePoint)) return false;
        DoublePoint p = (DoublePoint) o;
        return x == p.x && y == p.y;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + "}";
    }
}
