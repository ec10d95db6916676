// Stand-in for OpenCV's org.opencv.core.Core (see Mat.java): the one call the app makes.
package org.opencv.core;

import java.util.List;

public class Core {

    /**
     * Copies channels: fromTo holds pairs (input channel, output channel), both counted across
     * all mats of their list in order, as OpenCV's mixChannels counts them.
     */
    public static void mixChannels(List<Mat> src, List<Mat> dst, MatOfInt fromTo) {
        int[] pairs = fromTo.toArray();
        for (int p = 0; p + 1 < pairs.length; p += 2) {
            int[] in = locate(src, pairs[p]);
            int[] out = locate(dst, pairs[p + 1]);
            Mat s = src.get(in[0]);
            Mat d = dst.get(out[0]);
            for (int r = 0; r < d.rows; r++) {
                for (int c = 0; c < d.cols; c++) {
                    d.set(r, c, out[1], in[1] < 0 ? 0 : s.at(r, c, in[1]));
                }
            }
        }
    }

    // {index of the mat in the list, channel within it}; a negative channel means "fill with 0"
    private static int[] locate(List<Mat> mats, int channel) {
        if (channel < 0) {
            return new int[]{0, -1};
        }
        for (int i = 0; i < mats.size(); i++) {
            int cn = mats.get(i).channels();
            if (channel < cn) {
                return new int[]{i, channel};
            }
            channel -= cn;
        }
        throw new IllegalArgumentException("channel index out of range");
    }
}
