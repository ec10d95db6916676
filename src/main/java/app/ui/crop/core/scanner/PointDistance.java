package app.ui.crop.core.scanner;

import l.f.b.g_2;

public final class PointDistance {
    public PointDistance() {
    }

    /**
     * Euclidean distance between the two points: offsets of 3 and 4 give 5.
     */
    public final double distance(g_2 a, g_2 b) {
        double dx = b.a_4 - a.a_4;
        double dy = b.b - a.b;
        return Math.sqrt(dy * dy + dx * dx);
    }
}
