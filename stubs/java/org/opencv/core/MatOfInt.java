// Stand-in for OpenCV's org.opencv.core.MatOfInt (see Mat.java): n x 1 ints (CV_32SC1).
package org.opencv.core;

public class MatOfInt extends Mat {

    public MatOfInt(int... values) {
        create(values.length, 1, CvType.CV_32SC1);
        for (int i = 0; i < values.length; i++) {
            data[i] = values[i];
        }
    }

    public int[] toArray() {
        int[] out = new int[(int) total()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (int) data[i];
        }
        return out;
    }
}
