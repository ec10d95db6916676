// Stand-in for OpenCV's org.opencv.core.Scalar (see Point.java for why): four doubles, one per
// channel; the ones not given are 0.
package org.opencv.core;

public class Scalar {
    public double[] val;

    public Scalar(double v0) {
        val = new double[]{v0, 0, 0, 0};
    }
}
