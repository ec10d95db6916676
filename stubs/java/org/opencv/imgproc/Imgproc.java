// Stand-in for OpenCV's org.opencv.imgproc.Imgproc (OpenCV's Java classes need its native library,
// which is built for Android only). The operations the document scanner calls, done in plain Java
// on the Mat buffer the way OpenCV defines them: median blur, bilinear resize, Canny, binary threshold, dilation,
// border following (Suzuki-Abe) for contours, Douglas-Peucker polygon approximation, contour
// length/area/convexity, and the perspective and rotation transforms.
package org.opencv.imgproc;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;

public class Imgproc {
    public static final int THRESH_BINARY = 0, THRESH_BINARY_INV = 1, THRESH_TRUNC = 2, THRESH_TOZERO = 3, THRESH_TOZERO_INV = 4;
    public static final int RETR_EXTERNAL = 0, RETR_LIST = 1, RETR_CCOMP = 2, RETR_TREE = 3;
    public static final int CHAIN_APPROX_NONE = 1, CHAIN_APPROX_SIMPLE = 2;

    // ---------------------------------------------------------------------------------------
    // Filters.

    /** Median over a ksize x ksize window of each channel (8-bit), edges replicated. */
    public static void medianBlur(Mat src, Mat dst, int ksize) {
        int rows = src.rows(), cols = src.cols(), cn = src.channels();
        double[] in = buffer(src);
        double[] out = new double[in.length];
        int r = ksize / 2;
        int half = (ksize * ksize) / 2;
        int[] hist = new int[256];
        for (int c = 0; c < cn; c++) {
            for (int y = 0; y < rows; y++) {
                java.util.Arrays.fill(hist, 0);
                for (int dy = -r; dy <= r; dy++) {
                    int yy = clamp(y + dy, rows);
                    for (int dx = -r; dx <= r; dx++) {
                        hist[(int) in[(yy * cols + clamp(dx, cols)) * cn + c]]++;
                    }
                }
                int med = 0, lt = 0;
                while (lt + hist[med] <= half) {
                    lt += hist[med++];
                }
                out[(y * cols) * cn + c] = med;
                for (int x = 1; x < cols; x++) {
                    int xOut = clamp(x - r - 1, cols), xIn = clamp(x + r, cols);
                    for (int dy = -r; dy <= r; dy++) {
                        int yy = clamp(y + dy, rows);
                        int v = (int) in[(yy * cols + xOut) * cn + c];
                        hist[v]--;
                        if (v < med) lt--;
                        v = (int) in[(yy * cols + xIn) * cn + c];
                        hist[v]++;
                        if (v < med) lt++;
                    }
                    while (lt > half) {
                        lt -= hist[--med];
                    }
                    while (lt + hist[med] <= half) {
                        lt += hist[med++];
                    }
                    out[(y * cols + x) * cn + c] = med;
                }
            }
        }
        dst.create(rows, cols, src.type());
        write(dst, out);
    }

    public static double threshold(Mat src, Mat dst, double thresh, double maxval, int type) {
        double[] in = buffer(src);
        double[] out = new double[in.length];
        if (src.depth() == CvType.CV_8U) {
            thresh = Math.floor(thresh);
        }
        for (int i = 0; i < in.length; i++) {
            double v = in[i];
            switch (type & 7) {
                case THRESH_BINARY: out[i] = v > thresh ? maxval : 0; break;
                case THRESH_BINARY_INV: out[i] = v > thresh ? 0 : maxval; break;
                case THRESH_TRUNC: out[i] = v > thresh ? thresh : v; break;
                case THRESH_TOZERO: out[i] = v > thresh ? v : 0; break;
                default: out[i] = v > thresh ? 0 : v; break;
            }
        }
        dst.create(src.rows(), src.cols(), src.type());
        write(dst, out);
        return thresh;
    }

    public static void dilate(Mat src, Mat dst, Mat kernel) {
        dilate(src, dst, kernel, new Point(-1, -1), 1);
    }

    /**
     * Maximum over the kernel's non-zero cells (an empty kernel is a 3x3 square), repeated
     * iterations times; cells outside the image take no part.
     */
    public static void dilate(Mat src, Mat dst, Mat kernel, Point anchor, int iterations) {
        int kr = 3, kc = 3;
        boolean[] on;
        if (kernel == null || kernel.empty()) {
            on = new boolean[]{true, true, true, true, true, true, true, true, true};
        } else {
            kr = kernel.rows();
            kc = kernel.cols();
            on = new boolean[kr * kc];
            for (int i = 0; i < kr; i++) {
                for (int j = 0; j < kc; j++) {
                    on[i * kc + j] = kernel.get(i, j)[0] != 0;
                }
            }
        }
        int ax = anchor.x < 0 ? kc / 2 : (int) anchor.x;
        int ay = anchor.y < 0 ? kr / 2 : (int) anchor.y;
        int rows = src.rows(), cols = src.cols(), cn = src.channels();
        double[] cur = buffer(src);
        for (int it = 0; it < iterations; it++) {
            double[] next = new double[cur.length];
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    for (int c = 0; c < cn; c++) {
                        double best = -Double.MAX_VALUE;
                        for (int i = 0; i < kr; i++) {
                            int yy = y + i - ay;
                            if (yy < 0 || yy >= rows) continue;
                            for (int j = 0; j < kc; j++) {
                                int xx = x + j - ax;
                                if (xx < 0 || xx >= cols || !on[i * kc + j]) continue;
                                best = Math.max(best, cur[(yy * cols + xx) * cn + c]);
                            }
                        }
                        next[(y * cols + x) * cn + c] = best == -Double.MAX_VALUE ? cur[(y * cols + x) * cn + c] : best;
                    }
                }
            }
            cur = next;
        }
        dst.create(rows, cols, src.type());
        write(dst, cur);
    }

    public static void Canny(Mat image, Mat edges, double threshold1, double threshold2) {
        Canny(image, edges, threshold1, threshold2, 3, false);
    }

    /**
     * Canny edges of a one-channel 8-bit image: 3x3 Sobel gradients (edges replicated), L1 or L2
     * magnitude, non-maximum suppression along the quantised gradient direction, and hysteresis
     * between the two thresholds. Edge pixels are 255.
     */
    public static void Canny(Mat image, Mat edges, double threshold1, double threshold2, int apertureSize, boolean L2gradient) {
        int rows = image.rows(), cols = image.cols();
        double[] in = buffer(image);
        double low = Math.min(threshold1, threshold2), high = Math.max(threshold1, threshold2);
        double[] gx = new double[rows * cols], gy = new double[rows * cols], mag = new double[rows * cols];
        for (int y = 0; y < rows; y++) {
            int y0 = clamp(y - 1, rows), y2 = clamp(y + 1, rows);
            for (int x = 0; x < cols; x++) {
                int x0 = clamp(x - 1, cols), x2 = clamp(x + 1, cols);
                double dx = (in[y0 * cols + x2] + 2 * in[y * cols + x2] + in[y2 * cols + x2])
                        - (in[y0 * cols + x0] + 2 * in[y * cols + x0] + in[y2 * cols + x0]);
                double dy = (in[y2 * cols + x0] + 2 * in[y2 * cols + x] + in[y2 * cols + x2])
                        - (in[y0 * cols + x0] + 2 * in[y0 * cols + x] + in[y0 * cols + x2]);
                int i = y * cols + x;
                gx[i] = dx;
                gy[i] = dy;
                mag[i] = L2gradient ? Math.sqrt(dx * dx + dy * dy) : Math.abs(dx) + Math.abs(dy);
            }
        }
        if (L2gradient) {
            low = Math.min(32767, low);
            high = Math.min(32767, high);
        }
        final double tan22 = Math.tan(Math.toRadians(22.5)), tan67 = Math.tan(Math.toRadians(67.5));
        byte[] state = new byte[rows * cols]; // 0 none, 1 weak, 2 strong
        int[] stack = new int[rows * cols];
        int top = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                int i = y * cols + x;
                double m = mag[i];
                if (m <= low) continue;
                double ax = Math.abs(gx[i]), ay = Math.abs(gy[i]);
                double n1, n2;
                if (ay <= ax * tan22) {
                    n1 = magAt(mag, rows, cols, y, x - 1);
                    n2 = magAt(mag, rows, cols, y, x + 1);
                } else if (ay >= ax * tan67) {
                    n1 = magAt(mag, rows, cols, y - 1, x);
                    n2 = magAt(mag, rows, cols, y + 1, x);
                } else {
                    int s = (gx[i] * gy[i] < 0) ? -1 : 1;
                    n1 = magAt(mag, rows, cols, y - 1, x - s);
                    n2 = magAt(mag, rows, cols, y + 1, x + s);
                }
                if (m > n1 && m >= n2) {
                    if (m > high) {
                        state[i] = 2;
                        stack[top++] = i;
                    } else {
                        state[i] = 1;
                    }
                }
            }
        }
        while (top > 0) {
            int i = stack[--top];
            int y = i / cols, x = i % cols;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int yy = y + dy, xx = x + dx;
                    if (yy < 0 || yy >= rows || xx < 0 || xx >= cols) continue;
                    int j = yy * cols + xx;
                    if (state[j] == 1) {
                        state[j] = 2;
                        stack[top++] = j;
                    }
                }
            }
        }
        double[] out = new double[rows * cols];
        for (int i = 0; i < out.length; i++) {
            out[i] = state[i] == 2 ? 255 : 0;
        }
        edges.create(rows, cols, CvType.CV_8UC1);
        write(edges, out);
    }

    private static double magAt(double[] mag, int rows, int cols, int y, int x) {
        return (y < 0 || y >= rows || x < 0 || x >= cols) ? 0 : mag[y * cols + x];
    }

    // ---------------------------------------------------------------------------------------
    // Contours.

    private static final int[] DX = {1, 1, 0, -1, -1, -1, 0, 1};
    private static final int[] DY = {0, -1, -1, -1, 0, 1, 1, 1};

    /**
     * Border following after Suzuki and Abe on the non-zero pixels (the image is taken as framed by
     * zeros). Every outer border and hole border is returned, in raster order of its first pixel;
     * hierarchy gets OpenCV's [next, previous, first child, parent] per contour (CV_32SC4, 1 x n).
     * CHAIN_APPROX_SIMPLE keeps only the end points of straight (horizontal, vertical, diagonal)
     * runs.
     */
    public static void findContours(Mat image, List<MatOfPoint> contours, Mat hierarchy, int mode, int method) {
        int rows = image.rows(), cols = image.cols();
        int w = cols + 2, h = rows + 2;
        int[] f = new int[w * h];
        double[] in = buffer(image);
        int cn = image.channels();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                f[(y + 1) * w + x + 1] = in[(y * cols + x) * cn] != 0 ? 1 : 0;
            }
        }
        List<int[]> found = new ArrayList<>();
        List<Integer> parents = new ArrayList<>();
        List<Boolean> holes = new ArrayList<>();
        int nbd = 1;
        for (int i = 1; i < h - 1; i++) {
            int lnbd = 1;
            for (int j = 1; j < w - 1; j++) {
                int p = f[i * w + j];
                boolean outer = p == 1 && f[i * w + j - 1] == 0;
                boolean hole = !outer && p >= 1 && f[i * w + j + 1] == 0;
                if (outer || hole) {
                    if (hole && p > 1) {
                        lnbd = p;
                    }
                    nbd++;
                    // parent: the border the scan last crossed, or its parent when both are of the
                    // same kind
                    int lnbdIndex = lnbd - 2;
                    int parent;
                    if (lnbdIndex < 0) {
                        parent = -1;
                    } else if (holes.get(lnbdIndex) == hole) {
                        parent = parents.get(lnbdIndex);
                    } else {
                        parent = lnbdIndex;
                    }
                    found.add(follow(f, w, i, j, hole ? j + 1 : j - 1, nbd));
                    parents.add(parent);
                    holes.add(hole);
                }
                int v = f[i * w + j];
                if (v != 0 && v != 1) {
                    lnbd = Math.abs(v);
                }
            }
        }
        int n = found.size();
        List<Integer> kept = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            if (mode == RETR_EXTERNAL && parents.get(k) != -1) continue;
            kept.add(k);
        }
        for (int k : kept) {
            int[] pts = found.get(k);
            if (method == CHAIN_APPROX_SIMPLE) {
                pts = simplify(pts);
            }
            Point[] points = new Point[pts.length / 2];
            for (int q = 0; q < points.length; q++) {
                points[q] = new Point(pts[q * 2] - 1, pts[q * 2 + 1] - 1);
            }
            contours.add(new MatOfPoint(points));
        }
        if (hierarchy != null) {
            int m = kept.size();
            hierarchy.create(m == 0 ? 0 : 1, m, CvType.CV_32SC4);
            for (int a = 0; a < m; a++) {
                int parent = mode == RETR_LIST ? -1 : parents.get(kept.get(a));
                int parentIndex = parent < 0 ? -1 : kept.indexOf(parent);
                int next = -1, prev = -1, child = -1;
                for (int b = a + 1; b < m && next < 0; b++) {
                    if (sameParent(parents, kept, b, parentIndex, mode)) next = b;
                }
                for (int b = a - 1; b >= 0 && prev < 0; b--) {
                    if (sameParent(parents, kept, b, parentIndex, mode)) prev = b;
                }
                for (int b = 0; b < m && child < 0 && mode != RETR_LIST; b++) {
                    if (parents.get(kept.get(b)) == kept.get(a)) child = b;
                }
                hierarchy.put(0, a, next, prev, child, parentIndex);
            }
        }
    }

    private static boolean sameParent(List<Integer> parents, List<Integer> kept, int b, int parentIndex, int mode) {
        if (mode == RETR_LIST) return true;
        int p = parents.get(kept.get(b));
        return (p < 0 ? -1 : kept.indexOf(p)) == parentIndex;
    }

    // follows one border from (i, j), starting the search at column j2 of the same row; returns x,y
    // pairs (padded coordinates)
    private static int[] follow(int[] f, int w, int i, int j, int j2, int nbd) {
        int startDir = dirOf(j2 - j, 0);
        // 3.1: clockwise from (i, j2) for a non-zero pixel
        int d1 = -1;
        for (int k = 0; k < 8; k++) {
            int d = (startDir - k + 8) % 8;
            if (f[(i + DY[d]) * w + j + DX[d]] != 0) {
                d1 = d;
                break;
            }
        }
        if (d1 < 0) {
            f[i * w + j] = -nbd;
            return new int[]{j, i};
        }
        int i1 = i + DY[d1], j1 = j + DX[d1];
        int i2 = i1, j2b = j1, i3 = i, j3 = j;
        int[] pts = new int[16];
        int count = 0;
        while (true) {
            if (count * 2 + 2 > pts.length) pts = java.util.Arrays.copyOf(pts, pts.length * 2);
            pts[count * 2] = j3;
            pts[count * 2 + 1] = i3;
            count++;
            // 3.3: counter-clockwise around (i3, j3), starting after (i2, j2)
            int from = dirOf(j2b - j3, i2 - i3);
            int d4 = -1;
            boolean rightExamined = false;
            for (int k = 1; k <= 8; k++) {
                int d = (from + k) % 8;
                if (d == 0) rightExamined = true;
                if (f[(i3 + DY[d]) * w + j3 + DX[d]] != 0) {
                    d4 = d;
                    break;
                }
            }
            // 3.4
            if (rightExamined && f[i3 * w + j3 + 1] == 0) {
                f[i3 * w + j3] = -nbd;
            } else if (f[i3 * w + j3] == 1) {
                f[i3 * w + j3] = nbd;
            }
            int i4 = i3 + DY[d4], j4 = j3 + DX[d4];
            // 3.5
            if (i4 == i && j4 == j && i3 == i1 && j3 == j1) {
                break;
            }
            i2 = i3;
            j2b = j3;
            i3 = i4;
            j3 = j4;
        }
        return java.util.Arrays.copyOf(pts, count * 2);
    }

    private static int dirOf(int dx, int dy) {
        for (int d = 0; d < 8; d++) {
            if (DX[d] == Integer.signum(dx) && DY[d] == Integer.signum(dy)) return d;
        }
        return 0;
    }

    // drops the points that lie inside a straight run of the closed chain
    private static int[] simplify(int[] pts) {
        int n = pts.length / 2;
        if (n < 3) return pts;
        int[] out = new int[pts.length];
        int m = 0;
        for (int k = 0; k < n; k++) {
            int pk = (k - 1 + n) % n, nk = (k + 1) % n;
            int dx1 = pts[k * 2] - pts[pk * 2], dy1 = pts[k * 2 + 1] - pts[pk * 2 + 1];
            int dx2 = pts[nk * 2] - pts[k * 2], dy2 = pts[nk * 2 + 1] - pts[k * 2 + 1];
            if (dx1 != dx2 || dy1 != dy2) {
                out[m * 2] = pts[k * 2];
                out[m * 2 + 1] = pts[k * 2 + 1];
                m++;
            }
        }
        if (m == 0) {
            return new int[]{pts[0], pts[1]};
        }
        return java.util.Arrays.copyOf(out, m * 2);
    }

    public static double arcLength(MatOfPoint2f curve, boolean closed) {
        Point[] p = curve.toArray();
        double len = 0;
        for (int i = 1; i < p.length; i++) {
            len += Math.hypot(p[i].x - p[i - 1].x, p[i].y - p[i - 1].y);
        }
        if (closed && p.length > 1) {
            len += Math.hypot(p[0].x - p[p.length - 1].x, p[0].y - p[p.length - 1].y);
        }
        return len;
    }

    /**
     * Douglas-Peucker: keeps the points that lie farther than epsilon from the chord of their
     * stretch. A closed curve is first cut at its first point and the point farthest from it.
     */
    public static void approxPolyDP(MatOfPoint2f curve, MatOfPoint2f approxCurve, double epsilon, boolean closed) {
        Point[] p = curve.toArray();
        int n = p.length;
        if (n <= 2) {
            approxCurve.fromArray(p);
            return;
        }
        boolean[] keep = new boolean[n];
        if (closed) {
            int far = 0;
            double best = -1;
            for (int i = 1; i < n; i++) {
                double d = Math.hypot(p[i].x - p[0].x, p[i].y - p[0].y);
                if (d > best) {
                    best = d;
                    far = i;
                }
            }
            keep[0] = true;
            keep[far] = true;
            reduce(p, 0, far, epsilon, keep);
            reduce(p, far, n, epsilon, keep);
        } else {
            keep[0] = true;
            keep[n - 1] = true;
            reduce(p, 0, n - 1, epsilon, keep);
        }
        List<Point> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (keep[i]) out.add(p[i]);
        }
        approxCurve.fromArray(out.toArray(new Point[0]));
    }

    // end may be n (the first point again, for the closing stretch)
    private static void reduce(Point[] p, int start, int end, double eps, boolean[] keep) {
        if (end - start < 2) return;
        Point a = p[start], b = p[end % p.length];
        double dx = b.x - a.x, dy = b.y - a.y, len = Math.hypot(dx, dy);
        int idx = -1;
        double best = -1;
        for (int i = start + 1; i < end; i++) {
            double d = len == 0 ? Math.hypot(p[i].x - a.x, p[i].y - a.y)
                    : Math.abs(dy * (p[i].x - a.x) - dx * (p[i].y - a.y)) / len;
            if (d > best) {
                best = d;
                idx = i;
            }
        }
        if (best > eps) {
            keep[idx] = true;
            reduce(p, start, idx, eps, keep);
            reduce(p, idx, end, eps, keep);
        }
    }

    public static double contourArea(Mat contour) {
        return contourArea(contour, false);
    }

    /** Shoelace area; signed by orientation when oriented is true. */
    public static double contourArea(Mat contour, boolean oriented) {
        Point[] p = points(contour);
        if (p.length < 3) return 0;
        double a = 0;
        Point prev = p[p.length - 1];
        for (Point q : p) {
            a += prev.x * q.y - q.x * prev.y;
            prev = q;
        }
        a *= 0.5;
        return oriented ? a : Math.abs(a);
    }

    /** True when every turn of the closed polygon goes the same way and it winds once. */
    public static boolean isContourConvex(MatOfPoint contour) {
        Point[] p = contour.toArray();
        int n = p.length;
        if (n < 3) return false;
        int sign = 0;
        double turn = 0;
        for (int i = 0; i < n; i++) {
            Point a = p[i], b = p[(i + 1) % n], c = p[(i + 2) % n];
            double cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            if (cross != 0) {
                int s = cross > 0 ? 1 : -1;
                if (sign == 0) sign = s;
                else if (s != sign) return false;
            }
            turn += Math.atan2(cross, (b.x - a.x) * (c.x - b.x) + (b.y - a.y) * (c.y - b.y));
        }
        return sign != 0 && Math.abs(Math.abs(turn) - 2 * Math.PI) < 1e-6;
    }

    // ---------------------------------------------------------------------------------------
    // Geometric transforms.

    /** The 3x3 matrix (CV_64F) that maps the 4 source points onto the 4 destination points. */
    public static Mat getPerspectiveTransform(Mat src, Mat dst) {
        Point[] s = points(src), d = points(dst);
        double[][] a = new double[8][9];
        for (int i = 0; i < 4; i++) {
            a[i][0] = s[i].x; a[i][1] = s[i].y; a[i][2] = 1;
            a[i][6] = -s[i].x * d[i].x; a[i][7] = -s[i].y * d[i].x; a[i][8] = d[i].x;
            a[i + 4][3] = s[i].x; a[i + 4][4] = s[i].y; a[i + 4][5] = 1;
            a[i + 4][6] = -s[i].x * d[i].y; a[i + 4][7] = -s[i].y * d[i].y; a[i + 4][8] = d[i].y;
        }
        double[] h = solve(a);
        Mat m = new Mat(3, 3, CvType.CV_64FC1);
        for (int i = 0; i < 8; i++) {
            m.put(i / 3, i % 3, h[i]);
        }
        m.put(2, 2, 1.0);
        return m;
    }

    public static void warpPerspective(Mat src, Mat dst, Mat M, Size dsize) {
        warpPerspective(src, dst, M, dsize, 1);
    }

    /**
     * Each destination pixel is taken from the source point the inverse transform gives it,
     * bilinearly interpolated (flags 0 picks the nearest pixel); points outside the source are 0.
     */
    public static void warpPerspective(Mat src, Mat dst, Mat M, Size dsize, int flags) {
        double[][] m = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i][j] = M.get(i, j)[0];
            }
        }
        double[][] inv = invert3(m);
        int rows = (int) dsize.height, cols = (int) dsize.width;
        int sr = src.rows(), sc = src.cols(), cn = src.channels();
        double[] in = buffer(src);
        double[] out = new double[rows * cols * cn];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                double w = inv[2][0] * x + inv[2][1] * y + inv[2][2];
                if (w == 0) continue;
                double sx = (inv[0][0] * x + inv[0][1] * y + inv[0][2]) / w;
                double sy = (inv[1][0] * x + inv[1][1] * y + inv[1][2]) / w;
                for (int c = 0; c < cn; c++) {
                    out[(y * cols + x) * cn + c] = (flags & 7) == 0
                            ? pixel(in, sr, sc, cn, (int) Math.round(sy), (int) Math.round(sx), c)
                            : bilinear(in, sr, sc, cn, sx, sy, c);
                }
            }
        }
        dst.create(rows, cols, src.type());
        write(dst, out);
    }

    /** 2x3 matrix (CV_64F) rotating by angle degrees (counter-clockwise on screen) about center. */
    public static Mat getRotationMatrix2D(Point center, double angle, double scale) {
        double rad = Math.toRadians(angle);
        double alpha = Math.cos(rad) * scale, beta = Math.sin(rad) * scale;
        Mat m = new Mat(2, 3, CvType.CV_64FC1);
        m.put(0, 0, alpha);
        m.put(0, 1, beta);
        m.put(0, 2, (1 - alpha) * center.x - beta * center.y);
        m.put(1, 0, -beta);
        m.put(1, 1, alpha);
        m.put(1, 2, beta * center.x + (1 - alpha) * center.y);
        return m;
    }

    /**
     * Bilinear resize to dsize (OpenCV's default INTER_LINEAR): each destination pixel centre maps
     * back to (x + 0.5) * scale - 0.5 in the source, edge pixels replicated.
     */
    public static void resize(Mat src, Mat dst, Size dsize) {
        int rows = (int) dsize.height, cols = (int) dsize.width;
        int sr = src.rows(), sc = src.cols(), cn = src.channels();
        double scaleX = (double) sc / cols, scaleY = (double) sr / rows;
        double[] in = buffer(src);
        double[] out = new double[rows * cols * cn];
        for (int y = 0; y < rows; y++) {
            double fy = (y + 0.5) * scaleY - 0.5;
            int y0 = (int) Math.floor(fy);
            double wy = fy - y0;
            int ya = clamp(y0, sr), yb = clamp(y0 + 1, sr);
            for (int x = 0; x < cols; x++) {
                double fx = (x + 0.5) * scaleX - 0.5;
                int x0 = (int) Math.floor(fx);
                double wx = fx - x0;
                int xa = clamp(x0, sc), xb = clamp(x0 + 1, sc);
                for (int c = 0; c < cn; c++) {
                    out[(y * cols + x) * cn + c] = in[(ya * sc + xa) * cn + c] * (1 - wx) * (1 - wy)
                            + in[(ya * sc + xb) * cn + c] * wx * (1 - wy)
                            + in[(yb * sc + xa) * cn + c] * (1 - wx) * wy
                            + in[(yb * sc + xb) * cn + c] * wx * wy;
                }
            }
        }
        dst.create(rows, cols, src.type());
        write(dst, out);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers.

    private static int clamp(int v, int n) {
        return v < 0 ? 0 : (v >= n ? n - 1 : v);
    }

    private static double pixel(double[] in, int rows, int cols, int cn, int y, int x, int c) {
        return (y < 0 || y >= rows || x < 0 || x >= cols) ? 0 : in[(y * cols + x) * cn + c];
    }

    private static double bilinear(double[] in, int rows, int cols, int cn, double x, double y, int c) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        double fx = x - x0, fy = y - y0;
        return pixel(in, rows, cols, cn, y0, x0, c) * (1 - fx) * (1 - fy)
                + pixel(in, rows, cols, cn, y0, x0 + 1, c) * fx * (1 - fy)
                + pixel(in, rows, cols, cn, y0 + 1, x0, c) * (1 - fx) * fy
                + pixel(in, rows, cols, cn, y0 + 1, x0 + 1, c) * fx * fy;
    }

    // Gaussian elimination with partial pivoting on an n x (n+1) augmented matrix
    private static double[] solve(double[][] a) {
        int n = a.length;
        for (int col = 0; col < n; col++) {
            int piv = col;
            for (int r = col + 1; r < n; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[piv][col])) piv = r;
            }
            double[] t = a[col];
            a[col] = a[piv];
            a[piv] = t;
            if (a[col][col] == 0) continue;
            for (int r = 0; r < n; r++) {
                if (r == col) continue;
                double factor = a[r][col] / a[col][col];
                for (int k = col; k <= n; k++) {
                    a[r][k] -= factor * a[col][k];
                }
            }
        }
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = a[i][i] == 0 ? 0 : a[i][n] / a[i][i];
        }
        return x;
    }

    private static double[][] invert3(double[][] m) {
        double det = m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
        double[][] r = new double[3][3];
        if (det == 0) return r;
        r[0][0] = (m[1][1] * m[2][2] - m[1][2] * m[2][1]) / det;
        r[0][1] = (m[0][2] * m[2][1] - m[0][1] * m[2][2]) / det;
        r[0][2] = (m[0][1] * m[1][2] - m[0][2] * m[1][1]) / det;
        r[1][0] = (m[1][2] * m[2][0] - m[1][0] * m[2][2]) / det;
        r[1][1] = (m[0][0] * m[2][2] - m[0][2] * m[2][0]) / det;
        r[1][2] = (m[0][2] * m[1][0] - m[0][0] * m[1][2]) / det;
        r[2][0] = (m[1][0] * m[2][1] - m[1][1] * m[2][0]) / det;
        r[2][1] = (m[0][1] * m[2][0] - m[0][0] * m[2][1]) / det;
        r[2][2] = (m[0][0] * m[1][1] - m[0][1] * m[1][0]) / det;
        return r;
    }

    // the Mat's elements as a flat array
    private static double[] buffer(Mat m) {
        double[] out = new double[m.rows() * m.cols() * m.channels()];
        m.get(0, 0, out);
        return out;
    }

    private static void write(Mat m, double[] values) {
        m.put(0, 0, values);
    }

    private static Point[] points(Mat m) {
        int n = (int) m.total();
        Point[] out = new Point[n];
        for (int i = 0; i < n; i++) {
            double[] v = m.cols() == 1 ? m.get(i, 0) : m.get(0, i);
            out[i] = new Point(v[0], v[1]);
        }
        return out;
    }
}
