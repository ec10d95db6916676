// Stand-in for OpenCV's org.opencv.core.Mat (OpenCV's Java classes need its native library, which
// is built for Android only). A plain row-major pixel buffer: rows x cols elements of 1-4
// channels, held as doubles and saturated to the depth of the type on every write, as OpenCV does.
package org.opencv.core;

public class Mat {
    int rows;
    int cols;
    int type;
    double[] data = new double[0];

    public Mat() {
    }

    public Mat(int rows, int cols, int type) {
        create(rows, cols, type);
    }

    public Mat(Size size, int type) {
        create((int) size.height, (int) size.width, type);
    }

    /** Every element set to the scalar, channel c to s.val[c], saturated to the depth. */
    public Mat(int rows, int cols, int type, Scalar s) {
        create(rows, cols, type);
        int cn = channels();
        for (int i = 0; i < data.length; i++) {
            data[i] = saturate(i % cn < s.val.length ? s.val[i % cn] : 0, depth());
        }
    }

    public static Mat zeros(int rows, int cols, int type) {
        return new Mat(rows, cols, type);
    }

    public static Mat zeros(Size size, int type) {
        return new Mat(size, type);
    }

    /** The first channel of every element 1, the others 0 (as OpenCV's ones). */
    public static Mat ones(Size size, int type) {
        Mat m = new Mat(size, type);
        int cn = m.channels();
        for (int i = 0; i < m.data.length; i += cn) {
            m.data[i] = 1;
        }
        return m;
    }

    /**
     * The elements converted into m, saturated to rtype's depth; the channel count stays (rtype
     * gives the depth only), and a negative rtype keeps this type.
     */
    public void convertTo(Mat m, int rtype) {
        int t = rtype < 0 ? type : CvType.makeType(CvType.depth(rtype), channels());
        double[] values = data.clone();
        m.create(rows, cols, t);
        for (int i = 0; i < values.length; i++) {
            m.data[i] = saturate(values[i], CvType.depth(t));
        }
    }

    /** Makes the buffer rows x cols of the type; kept (not cleared) when it already is. */
    public void create(int rows, int cols, int type) {
        if (this.rows == rows && this.cols == cols && this.type == type && data.length == rows * cols * CvType.channels(type)) {
            return;
        }
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        this.data = new double[rows * cols * CvType.channels(type)];
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int type() {
        return type;
    }

    public int channels() {
        return CvType.channels(type);
    }

    public int depth() {
        return CvType.depth(type);
    }

    public Size size() {
        return new Size(cols, rows);
    }

    public long total() {
        return (long) rows * cols;
    }

    public boolean empty() {
        return total() == 0;
    }

    public double[] get(int row, int col) {
        int cn = channels();
        double[] out = new double[cn];
        System.arraycopy(data, (row * cols + col) * cn, out, 0, cn);
        return out;
    }

    /** Copies elements from (row, col) on, row by row, into out; returns the count copied. */
    public int get(int row, int col, double[] out) {
        int start = (row * cols + col) * channels();
        int n = Math.min(out.length, data.length - start);
        System.arraycopy(data, start, out, 0, n);
        return n;
    }

    /** Writes values from element (row, col) on, row by row, saturated to the depth. */
    public int put(int row, int col, double... values) {
        int cn = channels();
        int start = (row * cols + col) * cn;
        for (int i = 0; i < values.length && start + i < data.length; i++) {
            data[start + i] = saturate(values[i], depth());
        }
        return values.length;
    }

    public Mat clone() {
        Mat m = new Mat();
        copyTo(m);
        return m;
    }

    public void copyTo(Mat m) {
        m.rows = rows;
        m.cols = cols;
        m.type = type;
        m.data = data.clone();
    }

    public void release() {
        rows = 0;
        cols = 0;
        data = new double[0];
    }

    /** One element's first channel, read and written through getV/setV. */
    public <T> Atable<T> at(Class<T> clazz, int row, int col) {
        final int index = (row * cols + col) * channels();
        return new Atable<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T getV() {
                double v = data[index];
                if (clazz == Double.class) return (T) Double.valueOf(v);
                if (clazz == Float.class) return (T) Float.valueOf((float) v);
                if (clazz == Integer.class) return (T) Integer.valueOf((int) v);
                if (clazz == Short.class) return (T) Short.valueOf((short) v);
                return (T) Byte.valueOf((byte) v);
            }

            @Override
            public void setV(T v) {
                data[index] = saturate(((Number) v).doubleValue(), depth());
            }
        };
    }

    public interface Atable<T> {
        T getV();

        void setV(T v);
    }

    // channel c of element (row, col)
    double at(int row, int col, int c) {
        return data[(row * cols + col) * channels() + c];
    }

    void set(int row, int col, int c, double v) {
        data[(row * cols + col) * channels() + c] = saturate(v, depth());
    }

    static double saturate(double v, int depth) {
        switch (depth) {
            case CvType.CV_8U:
                return Math.max(0, Math.min(255, Math.rint(v)));
            case CvType.CV_8S:
                return Math.max(-128, Math.min(127, Math.rint(v)));
            case CvType.CV_16U:
                return Math.max(0, Math.min(65535, Math.rint(v)));
            case CvType.CV_16S:
                return Math.max(-32768, Math.min(32767, Math.rint(v)));
            case CvType.CV_32S:
                return Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.rint(v)));
            case CvType.CV_32F:
                return (float) v;
            default:
                return v;
        }
    }

    /** The elements of a 2-channel point matrix (n x 1 or 1 x n) as points. */
    Point[] points() {
        int n = (int) total();
        Point[] out = new Point[n];
        for (int i = 0; i < n; i++) {
            out[i] = new Point(data[i * 2], data[i * 2 + 1]);
        }
        return out;
    }

    @Override
    public String toString() {
        return "Mat [ " + rows + "*" + cols + "*CV_" + depth() + "C" + channels() + " ]";
    }
}
