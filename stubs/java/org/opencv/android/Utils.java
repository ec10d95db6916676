// Stand-in for OpenCV's org.opencv.android.Utils (OpenCV's Java classes need its native library,
// which is built for Android only): copies between an ARGB_8888 Bitmap and an 8-bit RGBA Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** The bitmap's pixels as a rows x cols CV_8UC4 Mat in R, G, B, A order. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        double[] data = new double[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            data[i * 4] = (c >> 16) & 0xff;
            data[i * 4 + 1] = (c >> 8) & 0xff;
            data[i * 4 + 2] = c & 0xff;
            data[i * 4 + 3] = (c >>> 24) & 0xff;
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /** Writes a CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat into a bitmap of its size. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols(), h = mat.rows(), cn = mat.channels();
        if (bmp.getWidth() != w || bmp.getHeight() != h) {
            throw new IllegalArgumentException("Bitmap and Mat sizes differ");
        }
        double[] data = new double[w * h * cn];
        mat.get(0, 0, data);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int r, g, b, a = 255;
            if (cn == 1) {
                r = g = b = (int) data[i];
            } else {
                r = (int) data[i * cn];
                g = (int) data[i * cn + 1];
                b = (int) data[i * cn + 2];
                if (cn == 4) a = (int) data[i * cn + 3];
            }
            px[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
